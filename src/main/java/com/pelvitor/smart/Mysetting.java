package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;

/**
 * 设置：主题(AppState.lastStatus，存在SETTING.last)、按键振动、按键音、按键边框、屏幕晃动、字体大小，
 * 都存在SETTING表里，改动即保存；面板背景由ChangeBackgroud设置。返回时主界面按新的设置重画(请求20)
 */
public class Mysetting extends Activity implements RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/*** 主题0/1/2、字体大小0/1/2对应的选项 ***/
	static final int[] THEMES = { R.id.setting_theme_0, R.id.setting_theme_1, R.id.setting_theme_2 };
	static final int[] TEXT_SIZES = { R.id.setting_textsize_0, R.id.setting_textsize_1,
			R.id.setting_textsize_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysetting);
		DBHelper settings = AppState.deviceManager;
		RadioGroup themes = (RadioGroup) findViewById(R.id.setting_theme);
		themes.check(THEMES[settings.getSettingLast()]);
		themes.setOnCheckedChangeListener(this);
		RadioGroup sizes = (RadioGroup) findViewById(R.id.setting_textsize);
		sizes.check(TEXT_SIZES[settings.getSettingTextsize()]);
		sizes.setOnCheckedChangeListener(this);
		int[] values = { settings.getSettingVibrate(), settings.getSettingDing(), settings.getSettingFrame(),
				settings.getSettingShake() };
		int[] boxes = { R.id.setting_vibrate, R.id.setting_ding, R.id.setting_frame, R.id.setting_shake };
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) findViewById(boxes[i]);
			box.setChecked(values[i] == 1);
			box.setOnCheckedChangeListener(this);
		}
		findViewById(R.id.image_header_back).setOnClickListener(this);
		findViewById(R.id.setting_background).setOnClickListener(this);
		setResult(RESULT_OK);
	}

	private static int indexOf(int[] ids, int id) {
		int index = 0;
		while (ids[index] != id) {
			index++;
		}
		return index;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.setting_theme) {
			int theme = indexOf(THEMES, checkedId);
			AppState.lastStatus = (byte) theme;
			AppState.deviceManager.updateSettingLast(theme);
		} else {
			AppState.deviceManager.updateSettingTextsize(indexOf(TEXT_SIZES, checkedId));
		}
	}

	public void onCheckedChanged(CompoundButton box, boolean checked) {
		int value = checked ? 1 : 0;
		switch (box.getId()) {
		case R.id.setting_vibrate:
			AppState.deviceManager.updateSettingVibrate(value);
			break;
		case R.id.setting_ding:
			AppState.deviceManager.updateSettingDing(value);
			break;
		case R.id.setting_frame:
			AppState.deviceManager.updateSettingFrame(value);
			break;
		default:
			AppState.deviceManager.updateSettingShake(value);
			break;
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.setting_background) {
			startActivity(new Intent(this, ChangeBackgroud.class));
		} else {
			finish();
		}
	}
}
