/*
 * Maps rows of FRAME_ROLE_RES, each row pairing one role id with one resource id; granting a role
 * several resources takes one row per pair.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 角色资源表(FRAME_ROLE_RES)的表映射类
 */
@Table(tableName="FRAME_ROLE_RES",keyColumn="",sequenceName="")
public class FrameRoleRes implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 2878345812747976374L;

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

	/** 资源标识 */
	private Integer res_id;

	/** 资源标识 */
	public Integer getRes_id() {
		return this.res_id;
	}

	/** 资源标识 */
	public void setRes_id(Integer res_id) {
		this.res_id = res_id;
	}
}
