/*
 * On each item selection in CreateScene, scrolls the owner's scroll view one step toward the new
 * item and records the new position. The previous position is read from key "p" in the private
 * "position" preferences, which defaults to 0 the first time.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * CreateScene的SharedPreferrences
 */
final class CreateScenePositionListener implements AdapterView.OnItemSelectedListener {
	final CreateScene owner;

	CreateScenePositionListener(final CreateScene scene) {
		this.owner = scene;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The last selected position is stored under "p" in the "position" file.
		this.owner.preferences = this.owner.getSharedPreferences("position", Context.MODE_PRIVATE);
		this.owner.preferences.getInt("p", 0);
		// Example: stored 4 and new 6 scrolls +65; new 3 or new 4 scrolls −65.
		if (this.owner.preferences.getInt("p", 0) < position) {
			this.owner.scrollView.smoothScrollBy(65, 0);
		} else if (this.owner.preferences.getInt("p", 0) >= position) {
			this.owner.scrollView.smoothScrollBy(-65, 0);
		}
		// The owner's editor must already exist, since this listener only reassigns preferences.
		this.owner.editor.putInt("p", position);
		this.owner.editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
