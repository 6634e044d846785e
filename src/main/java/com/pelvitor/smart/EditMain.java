/*
 * Lays out the controls of the panel in AppState.primaryGroup on side-by-side pages, each one
 * screen wide, and lets each control be dragged within its page. The bounds held by each
 * DeviceView are the shared state: they are loaded from the RC_<id> component table, changed by
 * MoveListener and written back by the tick, which also saves the page in view. The back arrow
 * closes without saving or setting a result.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.ComponentData;
import com.pelvitor.smart.views.DeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板编辑：当前面板(AppState.primaryGroup)的控件按保存的位置分页显示，拖动控件改变位置。
 * 确定时把新位置存回面板的组件表(RC_n)，记下所在页(Configure.curentEditPage)，返回结果2
 */
public class EditMain extends Activity implements OnClickListener {

	private final List<DeviceView> views = new ArrayList<DeviceView>();
	private HorizontalScrollView pageScroll;
	private String table;
	private int pageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_main);
		findViewById(R.id.image_header_back).setOnClickListener(this);
		findViewById(R.id.image_header_tick).setOnClickListener(this);
		((TextView) findViewById(R.id.text_header_name)).setText(AppState.primaryGroup.name);
		pageScroll = (HorizontalScrollView) findViewById(R.id.edit_scroll);
		if (AppState.primaryGroup.bg > 0) {
			pageScroll.setBackgroundDrawable(new BitmapDrawable(getResources(),
					AppState.imageDatabase.getImage(AppState.primaryGroup.bg)));
		}
		Configure.countEditPages = AppState.deviceManager.getPagesFromRC_MAIN(AppState.primaryGroup.id);
		// A group with no stored page count still gets the default number of pages.
		if (Configure.countEditPages == 0) {
			Configure.countEditPages = Configure.defaultPages;
		}
		// Each page is one screen wide, side by side.
		pageWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout pages = (LinearLayout) findViewById(R.id.edit_pages);
		List<RelativeLayout> pageLayouts = new ArrayList<RelativeLayout>();
		for (int i = 0; i < Configure.countEditPages; i++) {
			RelativeLayout page = new RelativeLayout(this);
			pageLayouts.add(page);
			pages.addView(page, new LinearLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		table = "RC_" + AppState.primaryGroup.id;
		// A panel whose table was never created opens with empty pages.
		if (AppState.deviceManager.isTableExist(table)) {
			for (ComponentData data : AppState.deviceManager.getAllFromComponentTable(table)) {
				DeviceView view = new DeviceView(this);
				view.setData(data);
				view.name = AppState.deviceManager.getKeyName("KEY_" + AppState.primaryGroup.id + "_"
						+ view.deviceId, view.keyIndex);
				view.draggable = true;
				view.setOnTouchListener(new MoveListener());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						view.bounds.right - view.bounds.left, view.bounds.bottom - view.bounds.top);
				params.leftMargin = view.bounds.left;
				params.topMargin = view.bounds.top;
				// Each control's pageIndex must be below the page count; the margins place it at
				// its stored bounds.
				pageLayouts.get(view.pageIndex).addView(view, params);
				views.add(view);
			}
		}
		// Posted so the scroll runs after layout, once the pages have their width; it reopens the
		// page saved last.
		pageScroll.post(new Runnable() {
			public void run() {
				pageScroll.scrollTo(Configure.curentEditPage * pageWidth, 0);
			}
		});
	}

	/**
	 * Drags a control inside its page; the page scroller does not take the touch meanwhile.
	 */
	private final class MoveListener implements View.OnTouchListener {
		private int startX, startY;

		public boolean onTouch(View v, MotionEvent event) {
			DeviceView view = (DeviceView) v;
			int x = (int) event.getRawX(), y = (int) event.getRawY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Stops the page scroller from taking the drag as a page swipe.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// This offset between the finger and the control's corner is kept for the whole
				// drag; a finger at x 500 over a control with left 300 gives 200.
				startX = x - view.bounds.left;
				startY = y - view.bounds.top;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				View page = (View) v.getParent();
				// Clamped so the control stays inside its page; with a page width of 1080 and a
				// control width of 200, left ranges from 0 to 880.
				int left = Math.max(0, Math.min(x - startX, page.getWidth() - v.getWidth()));
				int top = Math.max(0, Math.min(y - startY, page.getHeight() - v.getHeight()));
				view.bounds.offsetTo(left, top);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
				params.leftMargin = left;
				params.topMargin = top;
				v.setLayoutParams(params);
			}
			// Returning true consumes the touch so the drag goes on; false lets the touch pass on
			// and no drag follows.
			return view.draggable;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_header_tick) {
			for (DeviceView view : views) {
				// Every control's bounds are written, whether it was moved or not.
				AppState.deviceManager.updateComponentRect(table, view.deviceId, view.bounds);
			}
			// Rounds to the nearest page: scrollX 1700 with a width of 1080 gives (1700 + 540) /
			// 1080 = 2.
			Configure.curentEditPage = (pageScroll.getScrollX() + pageWidth / 2) / pageWidth;
			setResult(2);
		}
		finish();
	}
}
