/*
 * Collects a dialog's title, message, content view and two buttons through chained setters, each
 * returning the builder, and reads them only in create. create inflates one layout, fills or hides
 * each part, and wires both buttons to pass the dialog and DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to their listeners. Setters called after create do not change a dialog already
 * made.
 */
package com.pelvitor.smart.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitor.smart.R;

/**
 * 自定义对话框的构建类：标题、提示文字或内容视图，以及确定和取消按钮
 */
public class CustomDialogBuilder {
	private Context context;
	private String title;
	private String message;
	private View contentView;
	private String positiveText, negativeText;
	private DialogInterface.OnClickListener positiveListener, negativeListener;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder noTitle() {
		this.title = null;
		return this;
	}

	public CustomDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public CustomDialogBuilder setContentView(View view) {
		this.contentView = view;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/**
	 * Parts that were not set are hidden. A button hands the dialog to its listener, which closes it.
	 */
	public CustomDialog create() {
		final CustomDialog dialog = new CustomDialog(context);
		// The layout carries its own title text, so the window's title bar is turned off; this has
		// to happen before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_box, null);
		// Title and message are hidden with GONE when null, so noTitle after setTitle removes the
		// title row.
		showText((TextView) layout.findViewById(R.id.dialog_title), title);
		showText((TextView) layout.findViewById(R.id.dialog_message), message);
		if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(contentView);
		}
		showButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
				positiveListener, DialogInterface.BUTTON_POSITIVE);
		showButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
				negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * Only null hides the view; an empty string still shows it and takes its space.
	 */
	private static void showText(TextView view, String text) {
		if (text == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	private static void showButton(final CustomDialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		showText(button, text);
		// The listener is wired even for a hidden button; which lets one listener tell the two
		// buttons apart.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(dialog, which);
			}
		});
	}
}
