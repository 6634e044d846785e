/*
 * Draws 27 labels, A to Z and then "#", in rows of equal height, and maps a touch's y to a row
 * index. The chosen index, -1 when none, colours its label and is kept until release or cancel.
 * The letter box and the listener, given through the setters, are told of each newly touched row.
 */
package com.pelvitor.smart.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的A-Z字母条：按住或滑过一个字母时通知监听者，并在提示框中显示该字母
 */
public class SideBar extends View {
	public static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A height of 540 gives rows of 20 px, and text at most 16 px high unless the width is
		// narrower.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.6f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x19, 0x76, 0xD2) : Color.rgb(0x61, 0x61, 0x61));
			float x = getWidth() / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits a fifth of a row above the row's bottom: with 20 px rows, row 0 is
			// drawn at y 16 and row 1 at 36.
			canvas.drawText(letters[i], x, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
		}
	}

	/**
	 * The letter under the finger is reported once each time it changes; letting go hides the
	 * letter box.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Truncation picks the row: y 105 on a height of 540 gives 105 / 540 * 27 = 5.25, row 5,
		// "F". A y far enough outside the view gives an index outside 0 to 26, which is ignored.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			mTextDialog.setVisibility(View.INVISIBLE);
		} else if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			listener.onTouchingLetterChanged(letters[c]);
			mTextDialog.setText(letters[c]);
			mTextDialog.setVisibility(View.VISIBLE);
		}
		invalidate();
		// Returning true keeps the whole gesture, so the moves keep arriving here.
		return true;
	}
}
