/*
 * Confirming flips iconStripHidden and animates scrollView to match. Showing makes it visible,
 * scrolls to the top and plays showAnimation; hiding plays hideAnimation.
 */
package com.pelvitor.smart;

import android.view.View;

import com.pelvitor.smart.custom.CustomDialog2;

/*
 * 隐藏/展开侧滑标签
 */
final class CreateRCPanelToggleDialog extends CustomDialog2
{
	/**
	 * Toggles the icon strip. iconStripHidden must match what is on screen.
	 */
	final CreateRC activity;
	
	CreateRCPanelToggleDialog(CreateRC activity)
	{
		super(R.string.custom_image_system, R.layout.custom_dialog_normal);
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{
		if (activity.iconStripHidden)
		{
			activity.scrollView.setVisibility(View.VISIBLE); // 设定面板可见
			activity.scrollView.scrollTo(0, 0); // 跳至最顶部
			
			activity.scrollView.startAnimation(activity.showAnimation); // 显示动画效果
			
			activity.iconStripHidden = false;
		}
		else
		{
			// Hiding leaves visibility as it is; because the flag is now true, the next confirm
			// takes the show branch.
			activity.scrollView.startAnimation(activity.hideAnimation); // 隐藏动画效果
			activity.iconStripHidden = true;
		}
		super.onConfirm();
	}
}
