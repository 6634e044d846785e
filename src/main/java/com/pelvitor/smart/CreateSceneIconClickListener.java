package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.AppState;

final class CreateSceneIconClickListener implements AdapterView.OnItemClickListener {
	final CreateScene owner;

	CreateSceneIconClickListener(final CreateScene scene) {
		this.owner = scene;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Stores the position minus 100, so position 3 gives -97.
		this.owner.iconId = (position - 100);
		this.owner.iconView.setImageResource(AppState.sceneIcons[position]);
		this.owner.scrollView.startAnimation(this.owner.hideAnimation);
		// Records that the icon strip was last sent hideAnimation. SystemImageOption reads this
		// flag to toggle.
		this.owner.iconStripHidden = true;
	}
}
