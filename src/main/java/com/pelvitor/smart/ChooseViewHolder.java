/*
 * Holds a choose row's label and icon views so recycled rows skip the view lookups.
 */
package com.pelvitor.smart;

import android.widget.ImageView;
import android.widget.TextView;

final class ChooseViewHolder {
	public TextView label;
	public ImageView icon;

	ChooseViewHolder() {
	}
}
