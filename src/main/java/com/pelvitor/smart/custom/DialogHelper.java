package com.pelvitor.smart.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 从底部弹出的菜单，每项一行
 */
public final class DialogHelper {

	/**
	 * Each row shows its item's text in the item's own row layout (a TextView); a tap calls the
	 * item's onConfirm, whose base closes the menu.
	 */
	public static void showMenu(Activity activity, List<CustomDialog2> items) {
		Dialog menu = new Dialog(activity);
		menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (final CustomDialog2 item : items) {
			TextView row = (TextView) LayoutInflater.from(activity).inflate(item.layoutResId, rows, false);
			row.setText(item.textResId);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					item.onConfirm();
				}
			});
			item.menu = menu;
			rows.addView(row);
		}
		menu.setContentView(rows);
		Window window = menu.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menu.show();
	}
}
