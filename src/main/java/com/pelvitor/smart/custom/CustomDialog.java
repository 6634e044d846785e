/*
 * A Dialog with no behaviour of its own; the builder's create sets its window feature and its
 * layout.
 */
package com.pelvitor.smart.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框，由CustomDialogBuilder创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
