/*
 * Holds the three integers getFormatId reads from one model row, in serializable form.
 */
package com.pelvitor.smart.util;

import java.io.Serializable;

public class ModelTableData implements Serializable
{
	private static final long serialVersionUID = -7021436133885413808L;
	public int m_format_id;	//格式ID

    public int m_keyfile;   //键值文件
    public int m_key_sequence;	//按键顺序
}
