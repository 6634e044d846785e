/*
 * Draws a pad background, a centred inner button that switches between a normal and a selected
 * image, and a caption below it. In edit mode the view can also be resized by dragging a corner
 * handle. onMeasure fixes w and h once, from defaults or viewRect, and rebuilds the inner button's
 * hit rectangle on every pass. onTouchEvent turns touches into single-click, long-click and
 * release callbacks, or into resize steps, and onDraw paints from the same w, h, aButtonW/aButtonH
 * and isaButtonDown state. A tap only reports the requested next state through viewState; the
 * shown state changes through refreshState, and long-press status is mirrored into
 * GlobalVars.isLongClick.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelvitor.smart.R;
import com.pelvitor.smart.ScrollLayout;
import com.pelvitor.smart.util.GlobalVars;

public class GYAButton extends BaseView {
	private Context mContext;
	private boolean isPlayDown;
	private boolean isaOnView;
	private boolean isLongClick;
	private boolean isaButtonDown;
	private boolean isaButtonShake;
	/**
	 * Square of side barSize at the view's bottom-right corner; a press inside it in edit mode
	 * starts a resize, and onDraw paints the resize icon over it.
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * Fraction of the view size used for the inner button's sides; with h = 200 the button is 100
	 * px square.
	 */
	private float buttonP = 0.5f;
	/**
	 * Fraction of h between the view's top and the inner button's top; with h = 200 the button
	 * starts 20 px down.
	 */
	private float deltaTop = 0.1f;
	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private boolean canClick;
	private int aButtonHeight;
	private int aButtonWidth;
	/**
	 * Built in onMeasure; touch handling reads it, so it expects a measure pass to have run first.
	 */
	private Rect aButtonRect;
	private int aButtonH;
	private int aButtonW;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	/**
	 * Current drawn size, changed by resize drags and reported as the measured size after the
	 * first measure pass.
	 */
	private int w;
	private int h;

	/**
	 * View-local coordinates of the last resize step; the XX/YY pair holds raw screen coordinates
	 * for the long-press movement check.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private Drawable resize;
	private boolean isFirst;

	private Rect playRect;
	private boolean canMoveRB;
	private Paint mPaint;
	private int textWidth;
	private int textHeight;
	private boolean isMoved;
	private boolean isNotShake;

	public GYAButton(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * canClick gates all touch handling, and size becomes barSize, which is both the handle's side
	 * and the smallest allowed width and height.
	 */
	public GYAButton(Context context, boolean canClick, int size) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isaOnView = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaButtonShake = false;
		this.canClick = canClick;
		barSize = size;
		aButtonDrawable = (context.getResources()
				.getDrawable(R.drawable.gy_a_normal));

		aButtonDrawable = (context.getResources()
				.getDrawable(R.drawable.gy_a_normal));
		downaButtonDrawable = (context.getResources()
				.getDrawable(R.drawable.gy_a_select));

		upDrawable = (context.getResources().getDrawable(R.drawable.gy_a_pad));
		nostudyDrawable = (context.getResources()
				.getDrawable(R.drawable.gy_a_pad));
		downDrawable = (context.getResources().getDrawable(R.drawable.gy_a_pad));

		resize = (context.getResources().getDrawable(R.drawable.icon_resize));
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * 12 shows the selected image and 13 the normal one; any other value leaves the state as it is
	 * but still repaints, and postInvalidate allows calls from off the UI thread.
	 */
	@Override
	public void refreshState(int state) {
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	/**
	 * Clears the selection only when the last tap requested state 13 while the selected image is
	 * still shown.
	 */
	@Override
	public void refreshBackground() {
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public void setVibrate(boolean isVibrate) {
		this.feelVibrate = isVibrate;
	}

	/**
	 * Edges count as inside: for a rect (10,10,20,20), the point (20,20) is a hit.
	 */
	public boolean isInRect(float mx, float my, Rect rect) {
		int x = (int) mx;
		int y = (int) my;
		if (x >= rect.left && y >= rect.top && x <= rect.right
				&& y <= rect.bottom)
			return true;
		else
			return false;
	}

	/**
	 * 长按
	 */
	public Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = true;
			if (longClickListener != null && !isEditState){
				longClickListener.myLongClick(GYAButton.this, viewState, 0);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When canClick is false, every event is still consumed because the method returns true,
		// but nothing changes.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ScrollLayout.mTouchState = 0;
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}
				// Records that the press began on the inner button; a tap counts only when both
				// the press and the release fall inside aButtonRect.
				if (isInRect(x, y, aButtonRect))
					isaOnView = true;

				this.mLastMotionX = x;
				this.mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;

				isMoved = false;
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());

				break;
			case MotionEvent.ACTION_UP:
                // Removing the pending runnable first keeps a short tap from turning into a long
                // press after release.
                removeCallbacks(mLongPressRunnable);

                if (isLongClick){
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState){
                        longClickReleaseListener.myLongClickRelease(GYAButton.this, viewState, 0);
                    }
                } else {
                    // The reported state is the opposite of the shown one: not selected gives 12,
                    // selected gives 13, and isaButtonDown itself is left for refreshState to
                    // change.
                    if (isInRect(x, y, aButtonRect) && isaOnView){
                        if (!isaButtonDown) {
                            viewState = 12;
                            if (singleClickListener != null && !isEditState){
                                singleClickListener.mySingleClick(GYAButton.this, viewState, 0);
                            }
                        } else {
                            viewState = 13;
                            if (singleClickListener != null && !isEditState){
                                singleClickListener.mySingleClick(GYAButton.this, viewState, 0);
                            }
                        }
                    }
                }

                // Outside edit mode, every release gets here, including long-click releases and
                // releases that land outside the inner button.
                if (!isEditState) {
                    // The vibration needs both the global setting and setVibrate's flag, and it runs
                    // on a separate thread.
                    if (GlobalVars.vibrate && feelVibrate) {
                        new Thread() {
                            @Override
                            public void run() {
                                // 获取系统震动服务
                                Vibrator vibrator = (Vibrator) mContext
                                        .getSystemService(Context.VIBRATOR_SERVICE);
                                // The pattern starts with a 200 ms wait, vibrates for 100 ms and
                                // then stays off for 200 ms; -1 plays it once without repeating.
                                vibrator.vibrate(new long[] {200, 100, 200 }, -1);
                            }
                        }.start();
                    }
                }

                // Reset so the next gesture must begin on the inner button again.
                isaOnView = false;

                if (isEditState) {
                    canMoveRB = false;
                }

				break;

			case MotionEvent.ACTION_MOVE:
                // The 40 px limit is measured against the previous event, because the reference
                // point is updated on every move.
                if (Math.abs(mLastMotionXX - xx) > 40) {
                    removeCallbacks(mLongPressRunnable);
                }
                if (Math.abs(mLastMotionYY - yy) > 40) {
                    removeCallbacks(mLongPressRunnable);
                }
                mLastMotionXX = xx;
                mLastMotionYY = yy;

                // Each step adds the finger's travel to w and h, clamps both to barSize, and moves
                // the handle. Example: w = h = 300, barSize 40, finger moves +20/-10 gives w 320,
                // h 290, inner button 160×145, handle (280,250)-(320,290).
                if (isEditState && canMoveRB) {
                    imgW = (int) (x - mLastMotionX);
                    imgH = (int) (y - mLastMotionY);
                    w = w + imgW;
                    h = h + imgH;
                    if (w <= barSize)
                        w = barSize;
                    if (h <= barSize)
                        h = barSize;
                    aButtonW = (int) Math.rint(w * buttonP);
                    aButtonH = (int) Math.rint(h * buttonP);
                    moveRectRB.left = w - barSize;
                    moveRectRB.top = h - barSize;
                    moveRectRB.right = moveRectRB.left + barSize;
                    moveRectRB.bottom = moveRectRB.top + barSize;
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
				break;
			default:
				break;
			}
			// Repaints after every handled event, so the selection and resize changes show at
			// once.
			postInvalidate();
		}
		return true;
	}

    /*
    * Measure the whole View
    *
    * (non-Javadoc)
    *
    * @see android.view.View#onMeasure(int, int)
    */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the first pass the reported size is the pad drawable's intrinsic size; later passes
        // report w and h.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirst) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;

            aButtonHeight = aButtonDrawable.getMinimumHeight();
            aButtonWidth = aButtonDrawable.getMinimumWidth();
            aButtonW = aButtonWidth;
            aButtonH = aButtonHeight;
            // The inner button is made square from the height, replacing the drawable's intrinsic
            // size; with h = 200 it is 100×100.
            aButtonW = (int) Math.rint(h * buttonP);
            aButtonH = (int) Math.rint(h * buttonP);
            // A non-empty viewRect holds a stored placement that replaces the default size.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
                aButtonW = (int) Math.rint(h * buttonP);
                aButtonH = (int) Math.rint(h * buttonP);
            }

            // With w = 300, h = 200 and barSize 40, the handle becomes (260,160)-(300,200).
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();
            setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;
            playRect = new Rect(0, 0, w, h);

        } else {
            setMeasuredDimension(w, h);
        }

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;

        // Uses the same offsets onDraw translates by, so hits line up with the image; w = 300, h =
        // 200, aButtonW 100 gives (100,20)-(200,120).
        aButtonRect = new Rect((w - aButtonW) / 2, (int) Math.rint(deltaTop * h),
                               (w - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));

    }

    /**
     * Places the caption in a band from 71% to 91% of h and returns {baseline, fontSize}. With h =
     * 200 the band runs from 142 to 182, so the height is 40, the baseline is 142 + 32 = 174 and
     * the size is 30.
     */
    public int[] calculateFontPosAndSize() {
        int topLine = (int) Math.rint(0.71f * h);
        int bottomLine = (int) Math.rint(0.91f * h);
        int deltaHeight = bottomLine - topLine;
        int baseLine = ((int) Math.rint(deltaHeight * 0.795)) + topLine;
        int fontSize = (int) Math.rint(deltaHeight * 0.753);
        int[] result = { baseLine, fontSize };
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The pad image is stretched over the whole w×h area.
        if (!isPlayDown) {
            upDrawable.setBounds(0, 0, w, h);
            upDrawable.draw(canvas);
        } else {
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas);
        }

        // The image is bounded at the origin and the canvas is translated to the button's
        // position; save/restore keeps the translation from reaching the caption and the handle.
        if (!isaButtonDown) {
            aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
            canvas.save();
            canvas.translate((w - aButtonW) / 2, deltaTop * h);
            aButtonDrawable.draw(canvas);
            canvas.restore();

        } else {
            downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
            canvas.save();
            canvas.translate((w - aButtonW) / 2, deltaTop * h);
            downaButtonDrawable.draw(canvas);
            canvas.restore();
        }

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        if (GlobalVars.textSize == 2)
            mPaint.setTextSize(40);
        else if (GlobalVars.textSize == 1)
            mPaint.setTextSize(32);
        else if (GlobalVars.textSize == 0)
            mPaint.setTextSize(24);

        String mText = viewName;
        if (mText == null)
            mText = "";
        Rect bounds = new Rect();
        mPaint.setAntiAlias(true);

        // Both the font size and the baseline scale with h, so the caption grows with the view.
        int[] result = calculateFontPosAndSize();
        mPaint.setTextSize(result[1]);

        mPaint.getTextBounds(mText, 0, mText.length(), bounds);

        textWidth = bounds.width();
        textHeight = bounds.height();
        // Centred horizontally by the measured text bounds; the vertical position comes from the
        // computed baseline.
        int posX = (w - textWidth) / 2;
        int posY = result[0];

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int fontTotalHeight = (int) (fm.bottom - fm.top);

        // Draws the pad into an offscreen bitmap and then draws the text with DST_OUT, which cuts
        // the caption out of the pad as transparent letters before the result goes onto the real
        // canvas.
        if (isPlayDown) {
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvasT = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(result[1]);
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvasT);
		/***********画文字*******************/
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvasT.drawText(mText, posX, posY, paint);
            canvas.drawBitmap(output, 0, 0, mPaint);
        } else {
            if (!isStudy)
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            else
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            canvas.drawText(mText, posX, posY, mPaint);
        }
        // In edit mode the resize icon is drawn at the handle's position so the user can see where
        // to drag.
        if (isEditState) {
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
    }
}
