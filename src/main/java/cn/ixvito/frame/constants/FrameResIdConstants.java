/*
 * Resource IDs for department, role and operator management, numbered 101x, 102x and 103x so that
 * each group shares a prefix.
 */
package cn.ixvito.frame.constants;

/**
 * 基本框架资源ID
 */
public class FrameResIdConstants {

	// 部门管理
	public static final int Dept_Page = 1011;
	public static final int Dept_Manage = 1012;

	// 角色管理
	public static final int Role_Page = 1021;
	public static final int Role_Manage = 1022;
	public static final int Role_Res = 1023;

	// 操作员管理
	public static final int Optr_Page = 1031;
	public static final int Optr_Manage = 1032;
}
