/*
 * Holds one update-check result as plain strings: version id and number, download path, update
 * type, description and the old-file flag, each with a getter and setter. toString prints all six
 * fields in declaration order.
 */
package com.bririvio.main.personalcenter.bean;

public class UpdateInfo {
	// 版本Id
	private String versionId;
	// 版本号
	private String versionNum;
	// 新软件下载地址
	private String filePath;
	// 更新类型
	private String updatType;
	// 升级版本描述
	private String introduce;
	// 更新后是否删除旧版本文件
	private String oldUse;

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUpdatType() {
		return updatType;
	}

	public void setUpdatType(String updatType) {
		this.updatType = updatType;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getOldUse() {
		return oldUse;
	}

	public void setOldUse(String oldUse) {
		this.oldUse = oldUse;
	}

	/**
	 * Concatenation turns any unset field into the text null, for example versionId=null.
	 */
	@Override
	public String toString() {
		return "UpdateInfo [versionId=" + versionId + ", versionNum="
				+ versionNum + ", filePath=" + filePath + ", updatType="
				+ updatType + ", introduce=" + introduce + ", oldUse=" + oldUse
				+ "]";
	}

}
