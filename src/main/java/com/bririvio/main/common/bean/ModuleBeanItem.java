/*
 * One home-page module stored locally through LitePal's DataSupport, which saves its fields as
 * table columns. It keeps the server's moduleId separate from the local id. It also holds the
 * name, icon, file path, version, sort order, and flags for display, deletion, selection and a hot
 * marker.
 */
package com.bririvio.main.common.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页模块，本地保存一份
 */
public class ModuleBeanItem extends DataSupport {

	/**
	 * LitePal uses this as the row key when the item is saved or loaded, so it has no setter here
	 * and is unrelated to moduleId.
	 */
	private int id;
	private int moduleId; // 服务端的模块id
	private String name;
	private String lastName;
	private String oldFileName;
	private String icon;
	private String filePath;
	private String type;
	private int version;
	private int sortId;
	private int isShow;
	private int client_show; // 1 在首页显示
	private int isCanDelete; // 0 不可删除
	private boolean isSelect;
	private boolean isShowHotRed;

	public int getId() {
		return id;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOldFileName() {
		return oldFileName;
	}

	public String getIcon() {
		return icon;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setClient_show(int client_show) {
		this.client_show = client_show;
	}

	public int getIsCanDelete() {
		return isCanDelete;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isShowHotRed() {
		return isShowHotRed;
	}
}
