/*
 * Lets the user pick one of three themes and opens the panel-background screen. onCreate checks
 * the radio button for the stored theme index. Each later change maps the button id back to its
 * index, sets AppState.theme and saves the index, so the choice takes effect at once.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.pelvitor.smart.util.AppState;

/**
 * 设置：主题(AppState.theme，存在SETTING表的last里)，改动即保存；面板背景由ChangeBackgroud设置。
 * 返回时主界面按新的设置重画(请求20)
 */
public class Mysetting extends Activity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/*** 主题0/1/2对应的选项 ***/
	static final int[] THEMES = { R.id.setting_theme_0, R.id.setting_theme_1, R.id.setting_theme_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysetting);
		RadioGroup themes = (RadioGroup) findViewById(R.id.setting_theme);
		// The stored index picks the button, so it must be 0, 1 or 2. The listener is attached
		// only afterwards, so this first check is not saved again.
		themes.check(THEMES[AppState.deviceManager.getSettingLast()]);
		themes.setOnCheckedChangeListener(this);
		findViewById(R.id.image_header_back).setOnClickListener(this);
		findViewById(R.id.setting_background).setOnClickListener(this);
		// The result is set up front, so leaving by the back key or by the header button both
		// return RESULT_OK.
		setResult(RESULT_OK);
	}

	private static int indexOf(int[] ids, int id) {
		// This is a linear search, and the id must be in the array; for example, setting_theme_2
		// yields 2.
		int index = 0;
		while (ids[index] != id) {
			index++;
		}
		return index;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int theme = indexOf(THEMES, checkedId);
		AppState.theme = (byte) theme;
		AppState.deviceManager.updateSettingLast(theme);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.setting_background) {
			startActivity(new Intent(this, ChangeBackgroud.class));
		} else {
			finish();
		}
	}
}
