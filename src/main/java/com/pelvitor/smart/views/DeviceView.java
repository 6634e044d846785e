package com.pelvitor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.pelvitor.smart.util.ComponentData;
import com.pelvitor.smart.util.OnRefreshListener;
import com.pelvitor.smart.util.OnViewActionListener;
import com.pelvitor.smart.util.OnViewClickListener;

/**
 * 页面上的一个设备控件：面板组件表(RC_n)中的一行，画成一个带按键名的色块
 */
public class DeviceView extends View {

	/*** 正被按住的控件 ***/
	private static DeviceView heldView;

	/*** 组件ID，KEY_和DATA_表名中的组件号 ***/
	public int deviceId;
	/*** 按键序号(KEY_表的state) ***/
	public int keyIndex;
	/*** 学习步骤 ***/
	public int step;
	/*** 组件类型 ***/
	public int typeIndex;
	/*** 帧数 ***/
	public int frameCount;
	/*** 数据版本 ***/
	public int version;
	/*** 页面上的位置 ***/
	public Rect bounds = new Rect();
	/*** 所在页 ***/
	public int pageIndex;
	public boolean draggable;
	/*** 按键名 ***/
	public String name;

	private OnViewClickListener clickListener;
	private OnViewActionListener actionListener;
	private OnRefreshListener refreshListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DeviceView(Context context) {
		super(context);
		setClickable(true);
		setLongClickable(true);
	}

	/**
	 * Forgets the view that was held down, before the views are placed again.
	 */
	public static void reset() {
		heldView = null;
	}

	/**
	 * Takes the component's id, type, page and its portrait rect.
	 */
	public void setData(ComponentData data) {
		deviceId = data.id;
		typeIndex = data.type;
		pageIndex = data.page;
		bounds = data.prect;
		invalidate();
	}

	public void setOnViewClickListener(OnViewClickListener listener) {
		clickListener = listener;
	}

	public void setOnViewActionListener(OnViewActionListener listener) {
		actionListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * A tap reports the key index to the click listener.
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		if (clickListener != null) {
			clickListener.onViewClick(this, keyIndex);
		}
		return true;
	}

	/**
	 * Holding the key reports ACTION_DOWN to the action listener; letting go of it reports
	 * ACTION_UP, and the listener is asked to refresh.
	 */
	@Override
	public boolean performLongClick() {
		super.performLongClick();
		heldView = this;
		if (actionListener != null) {
			actionListener.onViewAction(this, MotionEvent.ACTION_DOWN);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && heldView == this) {
			heldView = null;
			if (actionListener != null) {
				actionListener.onViewAction(this, MotionEvent.ACTION_UP);
			}
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
		boolean handled = super.onTouchEvent(event);
		invalidate();
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(isPressed() ? Color.rgb(0x1E, 0x5A, 0x9C) : Color.rgb(0x3C, 0x8D, 0xDC));
		canvas.drawRoundRect(new RectF(2, 2, w - 2, h - 2), h / 6, h / 6, paint);
		if (name != null) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(Math.min(h / 3, 16 * getResources().getDisplayMetrics().density));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(name, w / 2, (h - paint.ascent() - paint.descent()) / 2, paint);
		}
	}
}
