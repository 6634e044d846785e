/*
 * Pages exactly like ScrollLayout, but keeps its page index in Configure.curentPageChoose and
 * reports each stop to a StepListener.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选择界面的分页容器：与ScrollLayout相同，当前页保存在Configure.curentPageChoose，翻页停下后通知
 * StepListener
 */
public class ScrollLayoutChoose extends ScrollLayout {

	private StepListener stepListener;

	public ScrollLayoutChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads rather than overrides the base setter; stepDone reads only stepListener, so
	 * this is the one to set.
	 */
	public void setRefreshListener(StepListener listener) {
		stepListener = listener;
	}

	@Override
	int page() {
		return Configure.curentPageChoose;
	}

	@Override
	void setPage(int page) {
		Configure.curentPageChoose = page;
	}

	@Override
	void stepDone() {
		stepListener.onStepDone();
	}
}
