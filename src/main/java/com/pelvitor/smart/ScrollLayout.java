/*
 * Lays its children side by side, each one container width wide, and scrolls between them as
 * pages. A touch is intercepted once a drag passes the touch slop; dragging then scrolls directly,
 * and lifting the finger snaps with the Scroller to the flung or nearest page. The page index
 * lives in a static Configure field, reached through page and setPage. computeScroll drives the
 * animation and calls stepDone once it stops; subclasses override page, setPage and stepDone.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 主界面的分页容器：每个子视图占一整页，左右滑动翻页，当前页保存在Configure.curentPage
 * (选择界面的ScrollLayoutChoose保存在Configure.curentPageChoose)
 */
public class ScrollLayout extends ViewGroup {

	/*** 0 静止，1 正在滑动 ***/
	public static int mTouchState = 0;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	/**
	 * Must be set before any snap finishes, because stepDone calls it without a null check.
	 */
	private StepCallback refreshListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The listener is told when a page turn has come to rest.
	 */
	public void setRefreshListener(StepCallback listener) {
		refreshListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children get the parent's own measure specs, so each page is as large as the
			// container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with a width of 1080, page 2 starts at 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Only done when no animation is running, so a layout pass during a snap does not cut it
		// short.
		if (scroller.isFinished()) {
			scrollTo(page() * width, 0);
		}
	}

	/**
	 * Shows the page at once, without telling the listener.
	 */
	public void scrollToPage(int page) {
		// The page is clamped to the existing pages; for example, 5 with three children becomes 2.
		setPage(Math.max(0, Math.min(page, getChildCount() - 1)));
		scroller.forceFinished(true);
		scrollTo(page() * getWidth(), 0);
	}

	/*** 当前页 ***/
	int page() {
		return Configure.curentPage;
	}

	void setPage(int page) {
		Configure.curentPage = page;
	}

	/*** 翻页停下后通知 ***/
	void stepDone() {
		refreshListener.onStepDone();
	}

	private void snapToPage(int page) {
		setPage(Math.max(0, Math.min(page, getChildCount() - 1)));
		// The snap takes 2 ms per pixel. From scrollX 1300 to page 1 at width 1080, delta is -220
		// and the snap lasts 440 ms.
		int delta = page() * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (scroller.isFinished()) {
				// Told after this drawing pass, as the listener may rebuild the pages.
				post(new Runnable() {
					public void run() {
						stepDone();
					}
				});
			}
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands during a snap is treated as a drag at once.
			mTouchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				mTouchState = 1;
			}
			break;
		default:
			// Up or cancel ends the drag. While a drag is on, returning true takes the touch from
			// the children.
			mTouchState = 0;
			break;
		}
		return mTouchState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running snap, so the finger takes over at the current offset.
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left scrolls the content by the same number of pixels.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second. A positive value means a rightward fling,
			// which goes back one page.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// A fast fling turns one page; otherwise the nearest page is shown.
			if (velocity > 600) {
				snapToPage(page() - 1);
			} else if (velocity < -600) {
				snapToPage(page() + 1);
			} else {
				// Rounds to the nearest page: width 1080 and scrollX 1700 give (1700+540)/1080 =
				// 2. The max guards against a zero width.
				snapToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			mTouchState = 0;
			break;
		}
		return true;
	}
}
