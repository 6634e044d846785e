/*
 * Lets the user add a new scene or edit the current one by choosing a name and an icon, then
 * returns both to the caller with result code 4. The name comes back from CustomInput as result
 * code 3. A custom icon goes through the platform crop intent (request 14), is stored as JPEG in
 * imageDatabase, and its id replaces iconId. Negative ids stand for built-in icons in
 * AppState.sceneIcons, offset by 100. Any touch slides the icon strip out with hideAnimation, and
 * the tick handler checks the name against deviceManager before finishing.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelvitor.smart.custom.CustomDialog;
import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.CustomDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class CreateScene extends Activity implements OnClickListener, OnTouchListener {

	private GridView gridView;
	HorizontalScrollView scrollView;
	TranslateAnimation hideAnimation;
	TranslateAnimation showAnimation;
	/**
	 * True while the icon strip is out of view; onCreate and onTouch both set it to true.
	 */
	boolean iconStripHidden;
	private TextView nameView;
	ImageView iconView;
	private ImageView tickView;
	private CreateSceneIconAdapter adapter;
	private int unusedCounter;
	
	SharedPreferences.Editor editor; 
	SharedPreferences preferences;

	/**
	 * Icon id returned to the caller. Zero or more is an imageDatabase id; a negative value is a
	 * sceneIcons index minus 100, so -97 means sceneIcons[3].
	 */
	int iconId;
	private String sceneName;
	/**
	 * Name the scene had when editing began, so the edit path can accept an unchanged name that
	 * already exists in the store.
	 */
	private String originalName;
	/**
	 * 1 means edit the current scene; any other value, including -1 when the extra is absent,
	 * means add.
	 */
	private int action;
	
	
	/**
	 * Starts the crop activity for the given image. Because return-data is set, the cropped bitmap
	 * comes back in the result extras under "data", which the request-14 branch of
	 * onActivityResult reads.
	 */
	private void cropImage(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, mimeType);
		intent.putExtra("crop", "true");
		//设置宽高比例  
		intent.putExtra("aspectX",1); 
		intent.putExtra("aspectY",1); 
		//设置裁切图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 14);
	}
	
	/**
	 * Plays a 200 ms fade from full to zero opacity. Fill-after is not set, so the view is fully
	 * visible again once the fade ends.
	 */
	public void fadeOut(View v){

		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(200);
		animSet.addAnimation(alphaAnim);
		v.startAnimation(animSet);
	}
	
	/**
	 * Entries shown by DialogHelper.showMenu when the icon is tapped: capture, local image, system
	 * image and cancel, added in that order in onCreate.
	 */
	private ArrayList menuItems = new ArrayList();
	
	/**
	 * Path under external storage for the captured image. Request 12 reads it, and a crop result
	 * deletes it.
	 */
	String tempFileName;
	
	public final String mimeType = "image/*";
	
	private final int galleryRequestCode = 1;
	private final int cameraRequestCode = 2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 is CustomInput returning text under INPUT_TEXT. It updates both the shown
		// name and sceneName, whatever the request code.
		if(resultCode == 3){
			Bundle bundle = data.getExtras();
			String name = bundle.getString("INPUT_TEXT");
			nameView.setText(name);
			sceneName = name;
		}
		// Request 12 reads the image from tempFileName under external storage, so it runs before
		// the null check on data, and only when the camera returned RESULT_OK (wrote the file).
		if(requestCode == 12 && resultCode == RESULT_OK){	
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + tempFileName)); 
			cropImage(uri);	
		}
		if(data != null){
			// Request 13 carries the content Uri of a picked image, which is passed on to the crop
			// step.
			if(requestCode == 13){
				Uri artUri = data.getData();
				cropImage(artUri);			
			}
			if(requestCode == 14){
				Bundle extras = data.getExtras();		            				
				if (extras != null) {		                    
					/**                     
					 * 获取裁剪后的图像,                     
					 * 显示在ImageView当中                    
					 */
					Bitmap photo = extras.getParcelable("data");		                    
					ByteArrayOutputStream baos = new ByteArrayOutputStream();				           
					// Stored as JPEG at quality 85. The id insertImage returns becomes iconId, and
					// onCreate reads any id of zero or more from imageDatabase.
					photo.compress(Bitmap.CompressFormat.JPEG, 85, baos); //85 is the image quality		                    			                    
					iconId = com.pelvitor.smart.util.AppState.imageDatabase.insertImage(baos);
					iconView.setImageBitmap(photo);
					/**
					 * delete temp file 
					 */
					File file = new File(Environment.getExternalStorageDirectory() + tempFileName);
		    		if(file.exists()){
		    			file.delete();
		    		}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch(v.getId()){
		case R.id.image_header_back:finish();break;
		case R.id.image_header_tick:
			
			// Both global flags are cleared on every confirm, before any check below, so they are
			// reset even when a dialog then rejects the name.
			com.pelvitor.smart.util.AppState.isBound = false;
			com.pelvitor.smart.util.AppState.isDebugMode = false;
			
			// Edit path: the result also carries ACTION, which the add path leaves out. A
			// duplicate name is rejected only when it differs from originalName, so saving with
			// the name unchanged passes.
			if(action == 1){
				bundle = new Bundle();
				bundle.putInt("ACTION", action);
				bundle.putInt("SCENE_ICON_ID", iconId);
				bundle.putString("SCENE_NAME", sceneName);
				
				if(com.pelvitor.smart.util.AppState.deviceManager.isSceneExist(sceneName) > 0
					&& !sceneName.equals(originalName)){
					showDialog(2);
				}else{
					Intent data = new Intent();
					data.putExtras(bundle);				
					setResult(4, data);
					finish();
				}
				break;
			}
			
			bundle = new Bundle();
			// An untouched iconId of 0 becomes -100, which the edit branch of onCreate decodes as
			// sceneIcons[0], the first built-in icon.
			if(iconId == 0){
				iconId -= 100;
			}
			// A null name shows dialog 1 and an existing name shows dialog 2. Only a new, non-null
			// name is returned with result code 4.
			if(sceneName == null){				
				showDialog(1);
			}else if(com.pelvitor.smart.util.AppState.deviceManager.isSceneExist(sceneName) > 0){
				showDialog(2);
			}else{
				bundle.putInt("SCENE_ICON_ID", iconId);
				bundle.putString("SCENE_NAME", sceneName);
				Intent data = new Intent();
				data.putExtras(bundle);				
				setResult(4, data);
				finish();
			}
			break;
		case R.id.image_icon:
			com.pelvitor.smart.custom.DialogHelper.showMenu(CreateScene.this, menuItems);
			break;
		// Opens CustomInput with input type 0 and the current text prefilled; its reply arrives as
		// result code 3 in onActivityResult.
		case R.id.textview_name:
			bundle.putInt("INPUT_TYPE", 0);
			bundle.putString("INPUT_CONTEXT", ((TextView)v).getText().toString());
			Intent createSceneIntent = new Intent();
			createSceneIntent.putExtras(bundle);
			createSceneIntent.setClass(CreateScene.this, CustomInput.class);
			startActivityForResult(createSceneIntent, 3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = View.inflate(this, R.layout.activity_creat_scene, null);
		setContentView(view);
		view.setOnTouchListener(this);
		ImageView backView = (ImageView)findViewById(R.id.image_header_back);
		backView.setOnClickListener(this);
		tickView = (ImageView)findViewById(R.id.image_header_tick);
		tickView.setOnClickListener(this);
		iconView = (ImageView)findViewById(R.id.image_icon);
		iconView.setOnClickListener(this);
		iconView.setOnTouchListener(this);
		nameView = (TextView)findViewById(R.id.textview_name);
		nameView.setOnClickListener(this);
		nameView.setOnTouchListener(this);
		iconStripHidden = true;
		
		gridView = (GridView)findViewById(R.id.gridview_create);
		// One column per built-in icon, so the grid lays every icon out in a single row inside the
		// horizontal scroll view.
		gridView.setNumColumns(com.pelvitor.smart.util.AppState.sceneIcons.length);//set number of columns.
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollview_create);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LayoutParams params = (LayoutParams)gridView.getLayoutParams();
		int count = com.pelvitor.smart.util.AppState.sceneIcons.length; 
		int paddingLeft = 10;
		// Each column is a third of the screen width less 10 px of padding on each side. On a 720
		// px screen with 9 icons: (700 / 3) * 9 = 233 * 9 = 2097 px, so three icons fit per screen
		// width.
		params.width = ((metrics.widthPixels - paddingLeft * 2) / 3) * count;
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER);
		adapter = new CreateSceneIconAdapter(this, this);
		gridView.setAdapter(adapter);
		editor = this.getSharedPreferences("position", Context.MODE_PRIVATE).edit();
		gridView.setOnItemSelectedListener(new CreateScenePositionListener(CreateScene.this));
		gridView.setOnItemClickListener(new CreateSceneIconClickListener(CreateScene.this));
		// The icon strip starts hidden. hideAnimation carries the hide listener and keeps its
		// end position because fill-after is set.
		scrollView.setVisibility(View.GONE);
		hideAnimation = new TranslateAnimation(0,Configure.screenWidth,0,0);
		hideAnimation.setDuration(600);
		hideAnimation.setFillBefore(true);
		hideAnimation.setFillAfter(true);
		hideAnimation.setAnimationListener(new CreateSceneHideListener(CreateScene.this));
		// showAnimation slides the strip back in from the right edge over 600 ms and, unlike
		// hideAnimation, has no listener.
		showAnimation = new TranslateAnimation(Configure.screenWidth,0,0,0);
		showAnimation.setDuration(600);
		showAnimation.setFillBefore(true);
		showAnimation.setFillAfter(true);
		menuItems.add(new CaptureImageOption(this));
		menuItems.add(new LocalImageOption(this));
		menuItems.add(new SystemImageOption(this));
		menuItems.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));
		this.unusedCounter = 0;
		//get action code, add action or edit action.
		this.action = getIntent().getIntExtra("ACTION", -1);
		if(this.action == 1){
			// Edit path: the scene is read from the app-wide selection, and its icon is decoded
			// the same way onClick encodes it.
			com.pelvitor.smart.util.RightItemData scene = com.pelvitor.smart.util.AppState.smartHome.selection.currentScene;
			int iconId = scene.icon;
			String sceneName = scene.name;
			originalName = sceneName;
			if(iconId < 0){
				// A negative id maps back by adding 100, so -98 gives sceneIcons[2].
				int iconResourceId = com.pelvitor.smart.util.AppState.sceneIcons[iconId + 100];
				iconView.setImageResource(iconResourceId);
			}else{				
				iconView.setImageBitmap(com.pelvitor.smart.util.AppState.imageDatabase.getImage(iconId));
			}
			this.sceneName = originalName;
			this.iconId = iconId;
			nameView.setText(sceneName);
		}else{
			// Add path: the default name is the scene string followed by one more than the stored
			// scene count, so 4 stored scenes give a name ending in 5.
			String sceneName = new StringBuilder().append(getResources().getString(R.string.scene)).append(com.pelvitor.smart.util.AppState.deviceManager.getAllFromSCENE_MAIN().size() + 1).toString();
			nameView.setText(sceneName);
			this.sceneName = sceneName;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id){
		CustomDialog dialog = null;
		CustomDialogBuilder builder = new CustomDialogBuilder(CreateScene.this);
		switch(id){
		case 1:
			builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.scene_name_blank));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new CreateSceneDismissListener(CreateScene.this));
			dialog = builder.create();
			break;
		case 2:
			builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.scene_name_same));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new CreateSceneDismissListener2(CreateScene.this));
			dialog = builder.create();
			break;
		default:break;
		}
		return dialog;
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
		// Every touch replays the hide animation on the strip. Returning false lets the click
		// listeners still fire.
		scrollView.startAnimation(hideAnimation);
		iconStripHidden = true;
		// fadeOut runs only on the press-down event for the icon, name or type views, so it plays
		// once per touch.
		if((v.getId() == R.id.image_icon
				|| v.getId() == R.id.textview_name
				|| v.getId() == R.id.textview_type)
				&& event.getAction() == MotionEvent.ACTION_DOWN){
			fadeOut(v);
		}
		return handled;
	}
}
