/*
 * Caches a scene row's label and icon views for reuse by SceneAdapter.
 */
package com.pelvitor.smart;

import android.widget.ImageView;
import android.widget.TextView;

final class SceneViewHolder {
	public TextView label;
	public ImageView icon;

	SceneViewHolder() {
	}
}
