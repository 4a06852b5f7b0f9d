/*
 * Maps one FRAME_OPTR_ROLE row pairing an operator id with a role id. The annotation gives an
 * empty key column and no sequence.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 操作员角色表(FRAME_OPTR_ROLE)的表映射类
 */
@Table(tableName="FRAME_OPTR_ROLE",keyColumn="",sequenceName="")
public class FrameOptrRole implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 4675054587696735288L;

	/** 操作员标识 */
	private Integer optr_id;

	/** 操作员标识 */
	public Integer getOptr_id() {
		return this.optr_id;
	}

	/** 操作员标识 */
	public void setOptr_id(Integer optr_id) {
		this.optr_id = optr_id;
	}

	/** 角色标识 */
	private Integer role_id;

	/** 角色标识 */
	public Integer getRole_id() {
		return this.role_id;
	}

	/** 角色标识 */
	public void setRole_id(Integer role_id) {
		this.role_id = role_id;
	}
}
