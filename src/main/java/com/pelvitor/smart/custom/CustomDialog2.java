/*
 * Menu item holding a string id and a row layout id. DialogHelper.showMenu links the item to its
 * menu, so the base onConfirm can dismiss it.
 */
package com.pelvitor.smart.custom;

import android.app.Dialog;

/**
 * 菜单中的一项：文字和行布局。子类覆盖onConfirm执行动作，基类的onConfirm关闭菜单
 */
public class CustomDialog2 {
	public final int textResId;
	public final int layoutResId;
	/*** 显示本项的菜单，由DialogHelper.showMenu设置 ***/
	Dialog menu;

	public CustomDialog2(int textResId, int layoutResId) {
		this.textResId = textResId;
		this.layoutResId = layoutResId;
	}

	public void onConfirm() {
		if (menu != null) {
			menu.dismiss();
		}
	}
}
