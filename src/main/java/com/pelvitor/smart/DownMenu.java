/*
 * Builds a dropdown menu from the downmenu layout. The constructor inflates the view, attaches a
 * DownMenuAdapter given this menu, and wraps the view in a PopupWindow of fixed pixel width and
 * wrapped height. Callers fill the menu with addItem or addItems, attach a click listener, call
 * showAt to drop it below an anchor, and call hide to dismiss it.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

// Popup dropdown menu
public final class DownMenu {
    Context context;
    /**
     * Raw list of menu strings. Each add or clear calls notifyDataSetChanged on the adapter so the
     * list view follows; the initial capacity of 5 grows as needed.
     */
    ArrayList items;
    private ListView listView;
    private DownMenuAdapter adapter;
    private PopupWindow popup;

    public DownMenu(Context context) {
        this.context = context;
        this.items = new ArrayList(5);
        View root = LayoutInflater.from(context).inflate(R.layout.downmenu, (ViewGroup)null);
        this.listView = (ListView)root.findViewById(R.id.listView);
        this.adapter = new DownMenuAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        this.popup = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that dismissal by a touch outside the popup, enabled in
        // showAt, can take effect.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
    }

    public final void clear() {
        this.items.clear();
        this.adapter.notifyDataSetChanged();
    }

    public final void showAt(View anchor) {
        int yOff = this.context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
        // The popup is placed 10 pixels right of the anchor's left edge and popmenu_yoff pixels
        // below its bottom. Focus and outside-touch are changed after it is shown, so update() is
        // called to apply them to the visible popup.
        this.popup.showAsDropDown(anchor, 10, yOff);
        this.popup.setFocusable(true);
        this.popup.setOutsideTouchable(true);
        this.popup.update();
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }

    public final void addItem(String item) {
        this.items.add(item);
        this.adapter.notifyDataSetChanged();
    }

    public final void addItems(String[] arr) {
        for (String str : arr) {
            this.items.add(str);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void hide() {
        this.popup.dismiss();
    }
}
