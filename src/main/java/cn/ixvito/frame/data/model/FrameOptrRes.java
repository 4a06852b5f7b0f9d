/*
 * Maps one FRAME_OPTR_RES row linking an operator id to a resource id with a type string. The
 * annotation gives an empty key column and no sequence.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 操作员记录表(FRAME_OPTR_RES)的表映射类
 */
@Table(tableName="FRAME_OPTR_RES",keyColumn="",sequenceName="")
public class FrameOptrRes implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -508269073832216352L;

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

	/** 资源类别 */
	private String type;

	/** 资源类别 */
	public String getType() {
		// The type is free text; no allowed values are checked here.
		return this.type;
	}

	/** 资源类别 */
	public void setType(String type) {
		this.type = type;
	}
}
