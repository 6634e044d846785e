/*
 * Long presses in the choose list do nothing; returning false leaves the event unconsumed, so no
 * menu appears.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

final class SceneChooseLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final RightFragmentChoose fragment;

	SceneChooseLongClickListener(RightFragmentChoose f) {
		fragment = f;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		return false;
	}

}
