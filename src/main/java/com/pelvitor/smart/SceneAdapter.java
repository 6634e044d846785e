package com.pelvitor.smart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;

/**
 * List adapter for the scene fragment that draws one row per entry of its scenes list, read on
 * every call. Row 0 is always the add icon; other rows pick a built-in icon for negative ids or a
 * stored image otherwise, and each row view takes its scene id as its view id.
 */
public final class SceneAdapter extends BaseAdapter {

	private Context context;

	final RightFragment fragment;

	public SceneAdapter(RightFragment f, Context context) {
		super();
		fragment = f;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return fragment.scenes.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SceneViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.right_list_item, null);
			viewHolder = new SceneViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		}
		// The tag is read back on both paths, so new and recycled views are filled the same way.
		viewHolder = (SceneViewHolder) convertView.getTag();
		viewHolder.label.setText(fragment.scenes.get(position).name);
		// Position 0 is the add entry, whose icon field is never read.
		if(position > 0) {
			int iconId =
				fragment.scenes.get(position).icon;
			// negative ids refer to built-in icons, others to stored images
			if(iconId < 0) {
				// Built-in icon ids are shifted by 100 to index sceneIcons, so -100 maps to index
				// 0 and -1 to index 99.
				viewHolder.icon.setImageResource(
						AppState.sceneIcons[fragment.scenes.get(position).icon
												+ 100]);
			} else {
				viewHolder.icon.setImageBitmap(AppState.imageDatabase.getImage(iconId));
			}
		}else {
			viewHolder.icon.setImageResource(R.drawable.add);
		}
		// Each row's view id is its scene id; getItemId returns 0 for every row.
		convertView.setId(fragment.scenes.get(position).id);
		return convertView;
	}
}
