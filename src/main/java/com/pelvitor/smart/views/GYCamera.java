/*
 * Shows a resizable camera area that paints either a camera image filling its w×h size or, after
 * showText(true), a centred caption in its place. The first onMeasure takes the size from defaults
 * or viewRect, and later passes report w and h. In edit mode, dragging the barSize handle at the
 * bottom-right corner grows or shrinks that size. Unlike GYAButton, touches here call no
 * listeners; they only reset ScrollLayout.mTouchState and drive the resize.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jeremyfeinstein.slidingmenu.lib.DensityUtil;
import com.pelvitor.smart.R;
import com.pelvitor.smart.ScrollLayout;

public class GYCamera extends BaseView {
    private Context mContext;
    private boolean isLongClick;
    private Rect moveRectRB = new Rect();
    private Drawable upDrawable;
    private Drawable nostudyDrawable;
    private Drawable downDrawable;
    private boolean canClick;
    private int buttonWidth;
    private int buttonHeight;
    private int buttonDWidth;
    private int buttonDHeight;
    /**
     * Caption text, loaded from a string resource in the constructor; it is public, so callers can
     * replace it.
     */
    public String mText;
    private int w;
    private int h;
    private Drawable resize;
    private boolean isFirst;
    private int imgW = 0;
    private int imgH = 0;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastMotionXX;
    private float mLastMotionYY;
    private Rect playRect;
    private boolean canMoveRB;

    private Paint mPaint;
    private int textWidth;
    private int textHeight;
    private boolean isShowText;

    public GYCamera(Context context, AttributeSet attrs) {
        super(context);
    }

    /**
     * size becomes barSize, which sets both the handle's side and the smallest allowed width and
     * height.
     */
    public GYCamera(Context context, boolean canClick, int size) {
            super(context);
            mContext = context;
            isLongClick = false;
            this.canClick = canClick;
            this.barSize = size;
        viewName = "";
        upDrawable = (context.getResources().getDrawable(R.drawable.gy_camera));
        nostudyDrawable = (context.getResources().getDrawable(R.drawable.gy_camera));
        downDrawable = (context.getResources().getDrawable(R.drawable.gy_camera));
        mText = getResources().getString(R.string.text_connecting_camera);
            resize = (context.getResources().getDrawable(R.drawable.icon_resize));
            viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
            canMoveRB = false;
        }

        /**
         * An imgId of 0 reloads all three drawables from the camera image; any other value only
         * repaints.
         */
        @Override
        public void refresh(int imgId) {
            if (imgId == 0) {
                upDrawable = (mContext.getResources().getDrawable(R.drawable.gy_camera));
                nostudyDrawable = (mContext.getResources().getDrawable(R.drawable.gy_camera));
                downDrawable = (mContext.getResources().getDrawable(R.drawable.gy_camera));
                invalidate();
            } else {
                invalidate();
            }
    }

    @Override
    public void refreshFont() {
        invalidate();
    }

    @Override
    public void refreshBackground() {
    }
    
        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        public void setVibrate(boolean isVibrate) {
            this.feelVibrate = isVibrate;
        }

    /**
     * Only stores the flag; the change appears on the next redraw.
     */
    public void showText(boolean showText) {
        isShowText = showText;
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
         * When canClick is false, every event is still consumed, but nothing changes.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (canClick) {
                float x = event.getX();
                float y = event.getY();
                float xx = event.getRawX();
                float yy = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Resetting the shared touch state on every press.
                        ScrollLayout.mTouchState = 0;
                        if (isEditState) {
                            if (isInRect(x, y, moveRectRB))
                                canMoveRB = true;
                        }
                        this.mLastMotionX = x;
                        this.mLastMotionY = y;
                        mLastMotionXX = xx;
                        mLastMotionYY = yy;
                        break;
                    // Release ends a resize, so the next press resizes only from the handle.
                    case MotionEvent.ACTION_UP:
                        canMoveRB = false;
                        break;
                    // The finger's travel since the last step is added to w and h, and both are
                    // clamped to barSize. Example: w = 300, h = 200, barSize 40, a move of
                    // -280/+10 gives w clamped to 40, h 210, and the handle at (0,170)-(40,210).
                    case MotionEvent.ACTION_MOVE:
                        mLastMotionXX = xx;
                        mLastMotionYY = yy;
                        if (isEditState && canMoveRB) {
                            imgW = (int) (x - mLastMotionX);
                            imgH = (int) (y - mLastMotionY);
                            w = w + imgW;
                            h = h + imgH;
                            if (w <= barSize)
                                w = barSize;
                            if (h <= barSize)
                                h = barSize;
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
            // On the first pass the reported size is the camera drawable's intrinsic size; later
            // passes report w and h.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (isFirst) {
                buttonHeight = upDrawable.getMinimumHeight();
                buttonWidth = upDrawable.getMinimumWidth();
                w = defaultWidth;
                h = defaultHeight;

                // A non-empty viewRect holds a stored placement that replaces the default size.
                if (viewRect.right > 0 || viewRect.bottom > 0) {
                    w = viewRect.right - viewRect.left;
                    h = viewRect.bottom - viewRect.top;
                }

                // Keeps the handle in the bottom-right corner; w = 300, h = 200, barSize 40 gives
                // (260,160)-(300,200).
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

        }

        /**
         * Returns {baseline, fontSize} for a band from 31% to 71% of h. With h = 200 the band runs
         * from 62 to 142, so the height is 80, the baseline is 62 + 64 = 126 and the size is 60.
         */
        public int[] calculateFontPosAndSize() {
            int topLine = (int) Math.rint(0.31f * h);
            int bottomLine = (int) Math.rint(0.71f * h);
            int deltaHeight = bottomLine - topLine;
            int baseLine = ((int) Math.rint(deltaHeight * 0.795)) + topLine;
            int fontSize = (int) Math.rint(deltaHeight * 0.753);
            int[] result = { baseLine, fontSize };
            return result;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The image and the caption are drawn in turn, never together; with text shown, the
            // image is left out.
            if (!isShowText) {
                upDrawable.setBounds(0, 0, w, h);
                upDrawable.draw(canvas);
            }

            if (isShowText) {
                mPaint = new Paint();
                mPaint.setColor(Color.WHITE);
                Rect bounds = new Rect();
                mPaint.setAntiAlias(true);
                // The text size is 5% of the height, passed through DensityUtil.dip2px, so it
                // grows as the view is resized.
                mPaint.setTextSize(DensityUtil.dip2px(mContext,
                        (float) (h * 0.05)));
                mPaint.getTextBounds(mText, 0, mText.length(), bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                int posX = (w - textWidth) / 2;
                // Places the baseline so the text's measured block is centred vertically; h = 200
                // with a text height of 30 gives 85 + 30 = 115.
                int posY = (h - textHeight) / 2 + textHeight;
                mPaint.setColor(Color.WHITE);
                canvas.drawText(mText, posX, posY, mPaint);
            }

            // In edit mode the resize icon is drawn over the handle area.
            if (isEditState) {
                canvas.save();
                canvas.translate(moveRectRB.left, moveRectRB.top);
                resize.setBounds(0, 0, barSize, barSize);
                resize.draw(canvas);
                canvas.restore();
            }
        }
    }
