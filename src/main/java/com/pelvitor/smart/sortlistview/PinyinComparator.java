/*
 * Orders rows by their sortLetters string, but any "#" group goes after every letter group; two
 * "#" rows compare as equal.
 */
package com.pelvitor.smart.sortlistview;

import java.util.Comparator;

/**
 * 按字母分组排序，"#"分组排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
			return 1;
		} else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
