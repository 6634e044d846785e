/*
 * Adapts a list of IrFrame records to rows of the offline_list_item layout. For each record,
 * getView fills three text lines, the name, the repeat days and the run time, and sets a checkbox
 * from the record's mode. Checkbox clicks go to a CheckBoxClickListener built from this adapter,
 * the checkbox and the row position.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvitor.smart.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class OfflineAdapter extends BaseAdapter
{
	Context context;
	List<IrFrame> listData;
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	Handler handler;

	public OfflineAdapter(Context context, Handler handler,
			List<IrFrame> listData)
	{
		this.context = context;
		this.listData = listData;
		this.handler = handler;
	}

	public void setData(List<IrFrame> listData)
	{
		// Only the reference changes; getCount and getView read the new list from then on.
		this.listData = listData;
	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, so every field below is set again for this position.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.offline_list_item, null);

		TextView name = (TextView) convertView.findViewById(R.id.offline_name);
		try
		{
			// The name bytes are decoded as UTF-8 and appended after the timer_name label.
			name.setText(context.getResources().getString(
					R.string.timer_name)
					+ new String(listData.get(position).name, "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// 星期几
		TextView day = (TextView) convertView.findViewById(R.id.offline_day);
		String daysOfWeek = "";

		// Bits 0 to 6 mean Monday to Sunday; 0x05, for example, adds the Monday and Wednesday
		// labels, each followed by a comma.
		byte days = listData.get(position).repeat;
		if ((days & 0x01) == 0x01) { // 星期一
			daysOfWeek += context.getResources().getString(
					R.string.monday_dot)
					+ ",";
		}
		if ((days & 0x02) == 0x02) { // 星期二
			daysOfWeek += context.getResources().getString(
					R.string.tuesday_dot)
					+ ",";
		}
		if ((days & 0x04) == 0x04) { // 星期三
			daysOfWeek += context.getResources().getString(
					R.string.wednesday_dot)
					+ ",";
		}
		if ((days & 0x08) == 0x08) { // 星期四
			daysOfWeek += context.getResources().getString(
					R.string.thursday_dot)
					+ ",";

		}
		if ((days & 0x10) == 0x10) { // 星期五
			daysOfWeek += context.getResources().getString(
					R.string.friday_dot)
					+ ",";
		}
		if ((days & 0x20) == 0x20) { // 星期六
			daysOfWeek += context.getResources().getString(
					R.string.saturday_dot)
					+ ",";
		}
		if ((days & 0x40) == 0x40) { // 星期日
			daysOfWeek += context.getResources().getString(
					R.string.sunday_dot)
					+ ",";
		}

		// With no bit set the today/tomorrow text is shown; otherwise the last comma is cut, so
		// 0x05 gives two labels joined by one comma.
		if (daysOfWeek.equals(""))
		{
			day.setText(context.getResources().getString(
					R.string.timer_repeat)
					+ context.getResources().getString(
							R.string.timer_today_tomorrow));
		} else
		{
			day.setText(context.getResources().getString(
					R.string.timer_repeat)
					+ daysOfWeek.substring(0, daysOfWeek.length() - 1));
		}

		// 执行时间
		TextView time = (TextView) convertView.findViewById(R.id.offline_time);
		String timeFormat = context.getResources().getString(
				R.string.timer_time)
				+ "%02d:%02d";
		// Two digits with a leading zero: 9:05 shows as "09:05".
		String timeString = String.format(timeFormat, listData.get(position).hour, listData.get(position).minute);
		time.setText(timeString);

		final CheckBox check = (CheckBox) convertView
				.findViewById(R.id.checkbox_open);
		// A fresh listener on each bind makes a recycled checkbox report this row's position.
		check.setOnClickListener(new CheckBoxClickListener(this, check, position));
		check.setClickable(true);

		// Modes 1 and 3 check the box, 0 and 2 clear it, and any other mode leaves it unchanged.
		if (listData.get(position).mode == 1
				|| listData.get(position).mode == 3)
		{
			check.setChecked(true);
		} else if (listData.get(position).mode == 0
				|| listData.get(position).mode == 2)
		{
			check.setChecked(false);
		}

		// The tag holds the record's index field, not the list position.
		convertView.setTag(listData.get(position).index);
		return convertView;
	}
}
