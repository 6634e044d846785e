/*
 * Collects one line of text on a dialog-style screen. The prompt is chosen by the INPUT_TYPE
 * extra, the field is prefilled from INPUT_CONTEXT when present, and the confirm and cancel
 * buttons hand off to InputConfirmListener and InputCancelListener. Soft keyboard handling is left
 * to a SoftInputToggler posted 100 ms after the field requests focus.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CustomInput extends Activity implements OnTouchListener {
	
	int inputType;
	View inputView;
	
	@Override
	public void onAttachedToWindow(){
		this.getWindow().setType(2004);
		super.onAttachedToWindow();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.input_activity);
		// getExtras is used without a null check, so callers must start this screen with a bundle
		// that holds INPUT_TYPE.
		Bundle bundle = getIntent().getExtras();
		inputType = bundle.getInt("INPUT_TYPE");
		String name = bundle.getString("INPUT_CONTEXT");
		if(name != null){
			EditText edit = (EditText)findViewById(R.id.input_act_edit_name);
			edit.setText(name);
		}
		String prompt;
		// Types 3 and 8 share the password prompt. Type 0, and any type outside 3 to 8, falls back
		// to the generic title.
		if(inputType == 3){
			prompt = this.getResources().getString(R.string.input_ykb_passwd_tip);
		}else if(inputType == 4){
			prompt = this.getResources().getString(R.string.set_ykb_passwd_tip);
		}else if(inputType == 5){
			prompt = this.getResources().getString(R.string.get_ykb_permission_tip);
		}else if(inputType == 6){
			prompt = this.getResources().getString(R.string.input_ykb_old_password_tip);
		}else if(inputType == 7){
			prompt = this.getResources().getString(R.string.input_ykb_new_password_tip);
		}else if(inputType == 8){
			prompt = this.getResources().getString(R.string.input_ykb_passwd_tip);
		}else{
			prompt = this.getResources().getString(R.string.input_title);
		}
		TextView textView = (TextView)findViewById(R.id.input_context_text);
		textView.setText(prompt);
		Button confirmButton = (Button) this.findViewById(R.id.exit_button_yes);
		confirmButton.setOnClickListener(new InputConfirmListener(CustomInput.this));
		Button cancelButton = (Button) this.findViewById(R.id.exit_button_no);
		cancelButton.setOnClickListener(new InputCancelListener(CustomInput.this));
		inputView = findViewById(R.id.input_act_edit_name);
		inputView.setFocusable(true);
		inputView.requestFocus();
		// isFocused is read right after requestFocus and passed to the toggler, which runs on this
		// thread's looper 100 ms later.
		boolean focused = inputView.isFocused();
		Handler handler = new Handler();
		handler.postDelayed(new SoftInputToggler(CustomInput.this, focused), 100);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_HOME){
			handled = true;
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				finish();
			}
			handled = false;
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
		return handled;
	}

}
