/*
 * Edits the background picture of the panel in AppState.primaryGroup. onCreate previews the stored
 * picture, and a tap on the preview opens a menu to pick a gallery image or return to the system
 * background. onActivityResult decodes the pick into image and sets changed. Only the tick with
 * changed set runs save, which swaps the picture row in the image database and writes the new id
 * to RC_MAIN and to the matching home-screen groups; the back arrow discards everything.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.LeftItemData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前面板(AppState.primaryGroup)的背景：点预览弹出菜单，从图库选一张图片(请求13)，或用系统背景
 * (BackgroundResetAction清掉图片)。确认后图片存进ImageDatabase，id存为面板的bg(RC_MAIN.extra)，
 * 主界面SmartMain显示它；bg为0时显示主题的背景
 */
public class ChangeBackgroud extends Activity implements View.OnClickListener {

	ImageView previewImage;
	/*** 选好的图片，null为系统背景 ***/
	private Bitmap image;
	/**
	 * Set by a new pick or by clearImage; while it is false the tick closes without writing
	 * anything.
	 */
	private boolean changed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_backgroud);
		previewImage = (ImageView) findViewById(R.id.background_preview);
		// Ids above 0 name a row in the image database; 0 means no picture, so a plain bg_color
		// fill is shown instead.
		if (AppState.primaryGroup.bg > 0) {
			image = AppState.imageDatabase.getImage(AppState.primaryGroup.bg);
			previewImage.setImageBitmap(image);
		} else {
			previewImage.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
		previewImage.setOnClickListener(this);
		findViewById(R.id.image_header_back).setOnClickListener(this);
		findViewById(R.id.image_header_tick).setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view == previewImage) {
			List<CustomDialog2> items = new ArrayList<CustomDialog2>();
			items.add(new CustomDialog2(R.string.custom_image_local, R.layout.custom_dialog_normal) {
				@Override
				public void onConfirm() {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 13);
					super.onConfirm();
				}
			});
			items.add(new BackgroundResetAction(this));
			items.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));
			DialogHelper.showMenu(this, items);
			return;
		}
		if (view.getId() == R.id.image_header_tick && changed) {
			save();
		}
		finish();
	}

	/*** 不用图片，显示系统背景 ***/
	void clearImage() {
		image = null;
		changed = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 13 && resultCode == RESULT_OK) {
			try {
				image = decode(data.getData());
				changed = true;
				previewImage.setImageBitmap(image);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The picture scaled down to about the screen's width: it is stored whole in one database row.
	 */
	private Bitmap decode(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and spends the stream, which is why the stream is
		// opened again for the real decode.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// For example, a 4000-pixel-wide photo on a 1080-pixel screen gives 4000 / 1080 = 3; any
		// picture narrower than the screen keeps 1.
		options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Stores the picture (or none) as the panel's background, in the database and in the home
	 * screen's panel list.
	 */
	private void save() {
		LeftItemData group = AppState.primaryGroup;
		// The old row is deleted before any insert, so a replaced or cleared picture does not stay
		// in the database.
		if (group.bg > 0) {
			AppState.imageDatabase.deleteImage(group.bg);
		}
		group.bg = 0;
		if (image != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			group.bg = AppState.imageDatabase.insertImage(stream);
		}
		AppState.deviceManager.updateRC_MAIN(group.id, group.name, group.icon, group.type, group.addr,
				group.bg, group.theme);
		// The home screen keeps its own copies of the groups, so the new id is copied into every
		// copy with the same id.
		for (LeftItemData each : AppState.smartHome.groupHolder.groups) {
			if (each.id == group.id) {
				each.bg = group.bg;
			}
		}
	}
}
