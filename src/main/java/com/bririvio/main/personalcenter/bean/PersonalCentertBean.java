/*
 * Only wraps the inner class PersonalCentert, which holds one menu entry's id, name, image path,
 * order number, creation time, state and two further flags, all as strings with getters and
 * setters.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 个人中心菜单
 */
public class PersonalCentertBean {

	/**
	 * An inner class, not static, so creating one needs an instance of the outer class, as in
	 * bean.new PersonalCentert().
	 */
	public class PersonalCentert {

		private String menuId;
		private String menuName;
		private String imgPath;
		private String orderNumber;
		private String createTime;
		private String state;
		private String stmenu;
		private String isHandleAssociative;

		public String getMenuId() {
			return menuId;
		}

		public void setMenuId(String menuId) {
			this.menuId = menuId;
		}

		public String getMenuName() {
			return menuName;
		}

		public void setMenuName(String menuName) {
			this.menuName = menuName;
		}

		public String getImgPath() {
			return imgPath;
		}

		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public void setOrderNumber(String orderNumber) {
			this.orderNumber = orderNumber;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getStmenu() {
			return stmenu;
		}

		public void setStmenu(String stmenu) {
			this.stmenu = stmenu;
		}

		public String getIsHandleAssociative() {
			return isHandleAssociative;
		}

		public void setIsHandleAssociative(String isHandleAssociative) {
			this.isHandleAssociative = isHandleAssociative;
		}
	}
}
