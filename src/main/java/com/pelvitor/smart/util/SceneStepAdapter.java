/*
 * List adapter for the scene-study screen: each SceneStep becomes a scene_study_item row, filled
 * from the step and with buttons coloured by its flags. Every bind attaches fresh listeners that
 * carry the current position. Clicks, row removal and touch points reach the owner through the
 * shared handler as Message codes: 3 delete, 4 remove, 5 IR, 6 RF, 7 slave and 8 codec. The
 * interval and description fields write their text back into the step on focus change.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitor.smart.R;

import java.util.List;

public class SceneStepAdapter extends BaseAdapter {
    private static final String TAG = SceneStepAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * These codes must match the literals hardcoded in the click listener classes, which send 8,
     * 3, 5, 6 and 7 directly.
     */
    private final byte msgCodec = 8;
    private final byte msgDelete = 3;
    private final byte msgIr = 5;
    private final byte msgRf = 6;
    private final byte msgRemove = 4;
    private final byte msgSlave = 7;
    List items;
    Handler handler;
    /**
     * Shared by every row: TouchPointListener overwrites it with raw screen coordinates on each
     * slave-button touch, and SlaveClickListener sends this same object, not a copy, with message
     * 7.
     */
    PointF touchPoint = new PointF();

    public SceneStepAdapter() {
    }

    public SceneStepAdapter(Context context, Handler handler, List items) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the item from the shared list in place, then posts message 4 so the owner can
     * refresh. The index must be in range, or List.remove throws before anything is posted.
     */
    public final void removeItem(int index) {
        this.items.remove(index);
        Message message = new Message();
        message.what = msgRemove;
        this.handler.sendMessage(message);
    }

    @Override
     public int getCount() {
        return this.items.size();
    }

    @Override
     public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
     public long getItemId(int position) {
        return position;
    }

    @Override
     public int getViewTypeCount() {
        return 2;
    }

    @Override
     public int getItemViewType(int position) {
        // Type 0 for dirty steps and 1 otherwise, so recycled views are reused only between steps
        // with the same dirty flag.
        return ((SceneStep) this.items.get(position)).isDirty() ? 0 : 1;
    }

    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        SceneStep item = (SceneStep) this.items.get(position);
        SceneStepViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.scene_study_item, null);
            viewHolder = new SceneStepViewHolder(this);
            viewHolder.interval = (EditText) convertView.findViewById(R.id.edittext_interval);
            viewHolder.description = (EditText) convertView.findViewById(R.id.edittext_decription_text);
            viewHolder.labelUp = (TextView) convertView.findViewById(R.id.textview_label_up);
            viewHolder.labelDown = (TextView) convertView.findViewById(R.id.textview_label_down);
            viewHolder.codecButton = (Button) convertView.findViewById(R.id.button_choose_codec);
            viewHolder.irButton = (Button) convertView.findViewById(R.id.button_ir);
            viewHolder.rfButton = (Button) convertView.findViewById(R.id.button_rf);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.button_del);
            viewHolder.number = (TextView) convertView.findViewById(R.id.textview_number);
            viewHolder.slaveTip = (TextView) convertView.findViewById(R.id.textview_slave_tip);
            viewHolder.slaveName = (TextView) convertView.findViewById(R.id.textview_slave_name);
            viewHolder.slaveButton = (Button) convertView.findViewById(R.id.button_choose_slave);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SceneStepViewHolder) convertView.getTag();
        }
        // Positions are shown one-based, e.g. position 0 is labelled "1.".
        viewHolder.number.setText(String.format("%d.", position + 1));
        viewHolder.interval.setText(item.getInterval());
        viewHolder.description.setText(item.getDescription());
        viewHolder.slaveName.setText(item.getLabel());
        // At most one of IR and RF is red: finished IR steps get a red IR button, finished non-IR
        // steps get a red RF button, and unfinished steps are all black.
        if (item.isFinished() && item.isIr()) {
            viewHolder.irButton.setTextColor(Color.RED);
            viewHolder.rfButton.setTextColor(Color.BLACK);
            viewHolder.codecButton.setTextColor(Color.BLACK);
        } else if (!item.isFinished() || item.isIr()) {
            viewHolder.rfButton.setTextColor(Color.BLACK);
            viewHolder.irButton.setTextColor(Color.BLACK);
            viewHolder.codecButton.setTextColor(Color.BLACK);
        } else {
            viewHolder.rfButton.setTextColor(Color.RED);
            viewHolder.irButton.setTextColor(Color.BLACK);
            viewHolder.codecButton.setTextColor(Color.BLACK);
        }
        viewHolder.codecButton.setOnClickListener(new CodecClickListener(this, position));
        // Applied after the IR/RF colouring, so a codec step overrides it. E.g. a finished non-IR
        // codec step first turns RF red, then here RF goes black and codec goes red.
        if (item.isCodec()) {
            viewHolder.codecButton.setTextColor(Color.RED);
            viewHolder.rfButton.setTextColor(Color.BLACK);
            viewHolder.irButton.setTextColor(Color.BLACK);
        } else {
            viewHolder.codecButton.setTextColor(Color.BLACK);
        }
        viewHolder.irButton.setOnClickListener(new IrClickListener(this, position));
        viewHolder.rfButton.setOnClickListener(new RfClickListener(this, position));
        // Listeners are replaced on every bind, so a recycled row's listeners always carry the
        // position the row now shows.
        viewHolder.interval.setOnTouchListener(new EditTouchListener(this));
        viewHolder.interval.setOnFocusChangeListener(new IntervalFocusListener(this, position));
        viewHolder.description.setOnTouchListener(new DescriptionTouchListener(this));
        viewHolder.description.setOnFocusChangeListener(new DescriptionFocusListener(this, position));
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        viewHolder.slaveButton.setOnClickListener(new SlaveClickListener(this, position));
        // The touch listener records the point before the click fires, so message 7 carries where
        // the slave button was pressed.
        viewHolder.slaveButton.setOnTouchListener(new TouchPointListener(this));
        return convertView;
    }
}
