/*
 * Carries one FRAME_RES row describing a node whose res_pid holds a parent's res_id, with
 * res_level and res_order placing it. The @Table annotation gives RES_ID as key column and an
 * empty sequence name. Accessors only read and write fields, so nothing here checks that the
 * parent exists or that level and order agree.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

@Table(tableName = "FRAME_RES", keyColumn = "RES_ID", sequenceName = "")
public class FrameRes implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible; altering it breaks reading objects written
	 * with the old value.
	 */
	private static final long serialVersionUID = -595131547248242917L;
	private Integer res_id;// 节点标识
	private String res_name;// 节点名称
	private String res_alias;// 节点别名
	private String res_url;// 访问路径
	private Integer res_pid;// 父节点
	private Integer res_level;// 节点层级
	private String res_type;// 节点类型
	private String res_css;// 样式
	private String res_status;// 节点状态
	private Integer res_order;// 节点顺序
	private String res_desc;// 节点说明
	/**
	 * Unlike the other fields this one is protected, so subclasses can set it directly without
	 * going through setType_status. The setter accepts any string, not only H or L.
	 */
	protected String type_status;//菜单类型,H：横排菜单, L侧栏菜单

	public Integer getRes_id() {
		return res_id;
	}
	public void setRes_id(Integer res_id) {
		this.res_id = res_id;
	}
	public String getRes_name() {
		return res_name;
	}
	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}
	public String getRes_alias() {
		return res_alias;
	}
	public void setRes_alias(String res_alias) {
		this.res_alias = res_alias;
	}
	public String getRes_url() {
		return res_url;
	}
	public void setRes_url(String res_url) {
		this.res_url = res_url;
	}
	public Integer getRes_pid() {
		return res_pid;
	}
	public void setRes_pid(Integer res_pid) {
		this.res_pid = res_pid;
	}
	public Integer getRes_level() {
		return res_level;
	}
	public void setRes_level(Integer res_level) {
		this.res_level = res_level;
	}
	public String getRes_type() {
		return res_type;
	}
	public void setRes_type(String res_type) {
		this.res_type = res_type;
	}
	public String getRes_css() {
		return res_css;
	}
	public void setRes_css(String res_css) {
		this.res_css = res_css;
	}
	public String getRes_status() {
		return res_status;
	}
	public void setRes_status(String res_status) {
		this.res_status = res_status;
	}
	public Integer getRes_order() {
		return res_order;
	}
	public void setRes_order(Integer res_order) {
		this.res_order = res_order;
	}
	public String getRes_desc() {
		return res_desc;
	}
	public void setRes_desc(String res_desc) {
		this.res_desc = res_desc;
	}
	public String getType_status() {
        return type_status;
    }
    public void setType_status(String type_status) {
        this.type_status = type_status;
    }
}
