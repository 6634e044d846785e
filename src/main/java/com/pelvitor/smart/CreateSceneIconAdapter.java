/*
 * Supplies the CreateScene icon strip with one cell per entry in AppState.sceneIcons. Each cell is
 * an item_create view with the matching scene icon as its background. getItem and getItemId both
 * return the position, so listeners turn a position back into an icon themselves.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvitor.smart.util.AppState;

final class CreateSceneIconAdapter extends BaseAdapter {
	final CreateScene owner;

	private Context context;

	public CreateSceneIconAdapter(final CreateScene scene, Context context) {
		this.owner = scene;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The cell count follows the shared scene icon array.
		return AppState.sceneIcons.length;
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh item view is inflated each time and convertView is ignored.
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_create, null);
		((ImageView) view.findViewById(R.id.imageItem)).setBackgroundResource(AppState.sceneIcons[position]);
		return view;
	}
}
