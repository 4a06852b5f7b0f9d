package cn.ixvito.frame.constants;

/**
 * 框架相关的SEQUENCE 定义
 */
public final class FrameSeqName {

	// 基础框架相关
	/** 操作员流水 */
	public static final String FrameOptrId ="FRAME_OPTR_ID";

	/** 操作员登录流水 */
	public static final String FrameOptrLoginId = "FRAME_OPTR_LOGIN_ID";
	
	/** 操作员日志流水号 */
	public static final String FrameOptrLogId = "FRAME_OPTR_LOG_ID";

	/** 部门流水 */
	public static final String FrameDeptId = "FRAME_DEPT_ID";

	/** 角色流水 */
	public static final String FrameRoleId = "FRAME_ROLE_ID";

	/** 定时任务日志流水 */
	public static final String FrameTimerLogId = "FRAME_TIMER_LOG_ID";

	/** 模块ID */
	public static final String FrameModuleId = "FRAME_MODULE_ID";
}
