/*
 * Holds one brand row's brandname and model_list text, both null until set.
 */
package com.pelvitor.smart.util;

public class IRLibBrandData
{
	public String brandName;
	public String modelList;
	
	public IRLibBrandData()
	{
		this.brandName = null;
		this.modelList = null;
	}
}
