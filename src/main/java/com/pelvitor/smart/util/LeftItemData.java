/*
 * Holds one scene panel entry, set as a whole through setData from either constructor.
 */
package com.pelvitor.smart.util;

/*
 * 场景面板面板数据结构
 */
public class LeftItemData
{
	public int id;	//面板ID
	public int icon;	//图标ID
	public String name;	//面板名称
	public int type;	//面板类型
	public int pages;	//面板所占有的格子数
	public byte addr;	//模块地址
	public int bg;	//面板背景ID
	public int theme;
	public int sequence;
	
	public LeftItemData()
	{
		setData(0, 0, 0, null, 0, (byte)0, 0, 0, 0);
	}
	
	public LeftItemData(int new_id, int new_type, int new_icon, String new_name, int new_pages, byte new_addr, int new_bg, int new_theme, int new_sequence)
	{
		setData(new_id, new_type, new_icon, new_name, new_pages, new_addr, new_bg, new_theme, new_sequence);
	}
	
	/**
	 * Parameters come in the order id, type, icon, unlike the field order, so callers must pass
	 * type second.
	 */
	public void setData(int new_id, int new_type, int new_icon, String new_name, int new_pages, byte new_addr, int new_bg, int new_theme, int new_sequence)
	{
		id = new_id;
		icon = new_icon;
		type = new_type;
		name = new_name;
		pages = new_pages;
		addr = new_addr;
		bg = new_bg;
		theme = new_theme;
		sequence = new_sequence;
	}
}
