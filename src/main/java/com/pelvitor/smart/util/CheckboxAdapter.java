/*
 * Fills a list view with one inflated row per NodeInfo, showing its address, label, online state,
 * temperature, type flags and lock flag. The list comes in by reference through the constructor or
 * setData. getCount, getItem and getView then index into it by position. getView reuses any
 * recycled row it is given and rewrites that row's texts and lock icon. Position 0 is treated as
 * the host row and every other position as a slave row. Only slave rows that are online get
 * temperature and type text.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitor.smart.R;
import com.pelvitor.smart.services.NodeInfo;

import java.util.HashMap;
import java.util.List;

public class CheckboxAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so changes made by the caller show up here, and the list
     * must be non-null before getCount or getView runs.
     */
    List<NodeInfo> listData;
    Context context;
    //加入保存选择状态的HashMap
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();


    public CheckboxAdapter(Context c, List<NodeInfo> l) {
        context = c;
        listData = l;
    }

    /**
     * Only swaps the reference; with BaseAdapter the caller must still call notifyDataSetChanged
     * before the list redraws.
     */
    public void setData(List<NodeInfo> l) {
        listData = l;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than node identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        // A recycled row still holds the previous node's texts and icon, which is why every field
        // below is set again on each call.
        if (convertView == null)// 如果没有复用的view
            view = LayoutInflater.from(context).inflate(R.layout.slavelist_item, null);
        else
            view = convertView;

        TextView key = (TextView) view.findViewById(R.id.device_key);
        // Keeps only the low byte of the address: 0x1234 & 0x00ff gives 0x34, shown as 52. Any
        // state of 0, 1 or 2 then replaces this text with the status string.
        key.setText(String.format("%d", listData.get(position).address & 0x00ff));

        TextView name = (TextView) view.findViewById(R.id.device_name);
        name.setText(listData.get(position).label);

        TextView online = (TextView) view.findViewById(R.id.device_type);
        // Cleared first, so a host row drawn into a recycled slave row keeps no slave type text.
        online.setText("");
        Resources resources = context.getResources();
        String line_status_text = "";
        String temp_text = "";

        byte lineStatus = listData.get(position).state; // 0:offline, 1:local, 2:remote
        if (lineStatus == 0) {
            key.setTextColor(Color.RED);
            line_status_text = resources.getString(R.string.text_status_offline);
            key.setText(line_status_text);
            // Position 0 is the host row, and any later position is labelled as a slave.
            if (position > 0) {
                line_status_text = resources.getString(R.string.text_slave_type);
                online.setText(line_status_text);
            } else {
                line_status_text = resources.getString(R.string.text_slave_host);
                online.setText(line_status_text);
            }
        } else if (lineStatus == 1) {
            key.setTextColor(Color.GREEN);
            line_status_text = resources.getString(R.string.text_status_local);
            key.setText(line_status_text);
            // The host row gets no temperature or type here, so its type text stays cleared.
            if (position > 0) {
                // The node reports whole degrees.
                temp_text = String.format("%d", listData.get(position).level);
                name.setText(listData.get(position).label + "(" + temp_text + resources.getString(R.string.temperature) + ")");
                byte slaveType = listData.get(position).flags;
                // A flags value of 4 picks the panel label and 5 picks the power label. Any other
                // byte value, negatives included, falls through to the normal label.
                if (slaveType == 4) {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slave_panel);
                } else if (slaveType == 5) {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slava_power);
                } else {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slave_normal);
                }
                online.setText(line_status_text);
            }
        } else if (lineStatus == 2) {
            // Builds the same row as the local case; only the key colour and the status string
            // differ.
            key.setTextColor(context.getResources().getColor(R.color.tuhao_yellow));
            line_status_text = resources.getString(R.string.text_status_remote);
            key.setText(line_status_text);
            if (position > 0) {
                temp_text = String.format("%d", listData.get(position).level);
                name.setText(listData.get(position).label + "(" + temp_text + resources.getString(R.string.temperature) + ")");
                byte slaveType = listData.get(position).flags;
                if (slaveType == 4) {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slave_panel);
                } else if (slaveType == 5) {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slava_power);
                } else {
                    line_status_text = resources.getString(R.string.text_slave_type) + resources.getString(R.string.text_slave_normal);
                }
                online.setText(line_status_text);
            }
        }

        ImageView imageview = (ImageView) view.findViewById(R.id.lock_status);
        boolean lock_status = listData.get(position).locked;
        // One of the two icons is set on every call, so a recycled row never keeps the previous
        // node's lock icon.
        if (lock_status) {
            imageview.setBackgroundResource(R.drawable.lock);
        } else {
            imageview.setBackgroundResource(R.drawable.unlock);
        }

        return view;
    }

}
