/*
 * Outer shape of a module list reply: data holds items, the list of ModuleBeanItem entries, with
 * read-only access at each level.
 */
package com.bririvio.main.common.bean;

import java.util.List;

/**
 * 模块列表
 */
public class ModuleBean {

	private ModuleBeanData data;

	public ModuleBeanData getData() {
		return data;
	}

	public static class ModuleBeanData {

		private List<ModuleBeanItem> items;

		public List<ModuleBeanItem> getItems() {
			return items;
		}
	}
}
