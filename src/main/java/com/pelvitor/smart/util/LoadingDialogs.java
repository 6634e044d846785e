/*
 * Builds two styled, full-window waiting dialogs from layouts, each with a spinning image and a
 * message. Neither method shows its dialog, so the caller must call show. The second adds an end
 * button and an optional continue button; these report back through the caller's handler as
 * message codes 25 and 24, sent by EndClickListener and ContinueClickListener.
 */
package com.pelvitor.smart.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelvitor.smart.R;

/**
 * 加载数据时显示的等待对话框
 *
 */
public final class LoadingDialogs {
	/**
	 * 创建一个等待对话框
	 * @param context 上下文
	 * @param text 提示文字
	 * @param onTouchOutside 是否可以取消
	 * @return 对话框
	 */
	public static Dialog createLoadingDialog(Context context, String text, boolean onTouchOutside){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
	
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		//加载动画
		Animation rotateAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		// 使用ImageView显示动画
		loadingImage.startAnimation(rotateAnimation);
		// Any text, even empty, replaces the layout's default tip.
		tipTextView.setText(text);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog		
		// setCancelable(false) also blocks cancelling by touching outside, so this one flag
		// controls both the back key and outside touches.
		loadingDialog.setCancelable(onTouchOutside);// 是否可以按“返回键”消失
		// FILL_PARENT makes the layout fill the dialog window in both directions.
		loadingDialog.setContentView(layout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
	
	/**
	 * 创建一个可以取消的对话框
	 * @param context 上下文
	 * @param handler Handler对象
	 * @param dialogText 对话框文字
	 * @param showContinue 是否显示继续按钮
	 * @return 对话框
	 */
	public static Dialog createCancelableLoadingDialog(Context context, Handler handler, String dialogText, boolean showContinue){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog_ex, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		//加载动画
		Animation rotateAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		// 使用ImageView显示动画
		loadingImage.startAnimation(rotateAnimation);
		tipTextView.setText(dialogText);
		//区域一的按钮事件
		Button btnCancel = (Button) v.findViewById(R.id.button_end);
		// The end button is always wired; pressing it sends message 25 to the handler but does not
		// close the dialog, so the handler's owner must dismiss it.
		btnCancel.setOnClickListener(new EndClickListener(handler));
		// Without showContinue the button becomes INVISIBLE rather than GONE, so it keeps its
		// space and the end button stays where the layout put it.
		if(showContinue) {			
			//区域二的按钮事件
			Button btnContinue = (Button) v.findViewById(R.id.button_continue);
			btnContinue.setOnClickListener(new ContinueClickListener(handler));
		}
		else {
			Button btnContinue = (Button) v.findViewById(R.id.button_continue);
			btnContinue.setVisibility(View.INVISIBLE);
		}
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// Always cancelable with the back key, unlike the first method; cancelling this way sends
		// no message to the handler.
		loadingDialog.setCancelable(true);//按返回时是否可以取消
		loadingDialog.setContentView(layout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));//设置布局
		return loadingDialog;
	}
}
