/*
 * Panel entry whose only constructor sets all four fields.
 */
package com.pelvitor.smart.util;

/*
 * 场景面板面板数据结构
 */
public class RightItemData
{
	public int id;	//面板ID
	public int icon;	//图标ID
	public String name;	//面板名称
	public int sequence;
	
	public RightItemData(int new_id, int new_icon, String new_name, int new_sequence)
	{		
		id = new_id;
		icon = new_icon;
		name = new_name;
		sequence = new_sequence;
	}
}
