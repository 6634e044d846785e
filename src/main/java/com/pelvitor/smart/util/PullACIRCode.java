/*
 * Packs air-conditioner settings into row indexes for the P3000 and P15000 tables and builds byte
 * codes from hex text. Each setting gets its own stride in the index. codeTranslate overwrites
 * chosen entries of a base list with data entries taken in order, then parses every entry as hex.
 */
package com.pelvitor.smart.util;

public class PullACIRCode
{
	// 开关
	public static final int AC_KVALUE_SW = 0;
	public static final int AC_KVALUE_MODE = 1;
	public static final int AC_KVALUE_TEMP = 2;
	public static final int AC_KVALUE_WIND = 3;
	public static final int AC_KVALUE_WIND_DIR = 4;
	
	public static final int AC_SW_OPEN = 0;
	public static final int AC_SW_CLOSE = 1;
	
	public static final int AC_MODE_AUTO = 0;
	public static final int AC_MODE_COLD = 1;
	public static final int AC_MODE_CLEARWET = 2;
	public static final int AC_MODE_WIND = 3;
	public static final int AC_MODE_HEAT = 4;
	
	public static final int AC_WIND_SPEED_AUTO = 0;
	public static final int AC_WIND_SPEED_1 = 1;
	public static final int AC_WIND_SPEED_2 = 2;
	public static final int AC_WIND_SPEED_3 = 3;
	
	public static final int AC_WIND_DIR_AUTO = 0;
	public static final int AC_WIND_DIR_1 = 1;
	public static final int AC_WIND_DIR_2 = 2;
	public static final int AC_WIND_DIR_3 = 3;
	public static final int AC_WIND_DIR_4 = 4;
	
	public static int getP15000ACIndex(ACIRCodePointData point)
	{
		// Strides fit cKey and cWinddir 0–4, cWind 0–3, cTemp 16–30, cMode 0–4 and cOnoff 0–1,
		// giving 1 to 15000; settings 0,1,26,2,1 with key 3 give 1500+1000+50+5+3+1 = 2559.
		int index = point.cOnoff * 7500 + point.cMode * 1500 + (point.cTemp - 16) * 100 + point.cWind * 25 + point.cWinddir * 5 + point.cKey + 1;

		return index;
	}

	public static int getP3000ACIndex(ACIRCodePointData point)
	{
		// The same settings 0,1,26,2,1 give 300+200+10+1+1 = 512, within 1 to 3000.
		int index = point.cOnoff * 1500 + point.cMode * 300 + (point.cTemp - 16) * 20 + point.cWind * 5 + point.cWinddir + 1;
		
		return index;
	}

	public static byte[] codeTranslate(String str, String data, String rule)
	{
		String[] list = str.split(",");
		byte[] code = new byte[list.length];
		String[] ruleList = rule.split("\\|");
		int dataPos = 0;
		
		if(ruleList.length > 0)
		{
			for(int i=0; i<ruleList.length; i++)
			{	
				String r = ruleList[i];
				System.out.println("one rule : " + r);
				
				// A rule 3-2 with data a,b puts a and b at positions 3 and 4 and moves dataPos on
				// by 2.
				String[] oneRule = r.split("\\-");
				if(oneRule.length >= 2)
				{
					String[] byteList = data.split(",");
					
					int startIndex = Integer.parseInt(oneRule[0]);
					int count = Integer.parseInt(oneRule[1]);
					
					System.out.println("codeTranslate : " + startIndex + "," + count);
					for(int j=startIndex; j<startIndex+count; j++)
					{
						list[j] = byteList[dataPos + j - startIndex];
					}
					
					dataPos += count;
				}
				else
				{
					// 规则格式不正确时返回未填充的数组
					return code;
				}
			}
		}
		
		for(int i=0; i<code.length; i++)
		{
			// Each entry is parsed as base 16 and narrowed to a byte, so FF becomes -1.
			code[i] = (byte) Integer.parseInt(list[i], 16);
		}
		
		return code;
	}
}
