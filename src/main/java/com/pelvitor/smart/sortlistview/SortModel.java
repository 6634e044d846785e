/*
 * Plain data holder. SortAdapter and PinyinComparator read sortLetters, whose first character
 * names the row's group; "#" sorts last.
 */
package com.pelvitor.smart.sortlistview;

/**
 * 品牌列表的一行：品牌名、型号列表和所在字母分组
 */
public class SortModel {
	private String name;
	private String modelList;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelList() {
		return modelList;
	}

	public void setModelList(String modelList) {
		this.modelList = modelList;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
