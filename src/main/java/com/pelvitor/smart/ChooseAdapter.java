/*
 * List adapter that draws one row per entry of the choose fragment's scenes list, reading that
 * list on every call so a notifyDataSetChanged shows its current contents. Row 0 always gets the
 * add icon, other rows a built-in icon or a stored image, and every row view takes its scene id as
 * its view id.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;

public final class ChooseAdapter extends BaseAdapter {

	private Context context;

	final RightFragmentChoose fragment;

	public ChooseAdapter(RightFragmentChoose f, Context context) {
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
		ChooseViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.right_list_item, null);
			viewHolder = new ChooseViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		}
		// The holder is read back from the tag on both paths, so a freshly inflated view and a
		// recycled one are filled the same way.
		viewHolder = (ChooseViewHolder) convertView.getTag();
		viewHolder.label.setText(fragment.scenes.get(position).name);
		// Row 0 is the add entry, so its own icon field is never read.
		if(position > 0) {
			int iconId =
				fragment.scenes.get(position).icon;
			// negative ids refer to built-in icons, others to stored images
			if(iconId < 0) {
				// Built-in icons are indexed by icon + 100: icon -100 maps to sceneIcons[0] and -1
				// to sceneIcons[99].
				viewHolder.icon.setImageResource(
						AppState.sceneIcons[fragment.scenes.get(position).icon
												+ 100]);
			} else {
				viewHolder.icon.setImageBitmap(AppState.imageDatabase.getImage(iconId));
			}
		}else {
			viewHolder.icon.setImageResource(R.drawable.add);
		}
		// The scene id becomes the view id, while getItemId returns 0 for every row.
		convertView.setId(fragment.scenes.get(position).id);
		return convertView;
	}
}
