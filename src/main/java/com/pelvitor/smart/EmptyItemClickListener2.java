/*
 * Item click listener with an empty handler, so taps on the list it is attached to do nothing.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener2 implements AdapterView.OnItemClickListener {
    final DevicesTab tab;

    EmptyItemClickListener2(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
