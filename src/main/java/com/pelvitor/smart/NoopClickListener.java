/*
 * View click listener whose handler is empty, so clicks on its view do nothing.
 */
package com.pelvitor.smart;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    final DevicesTab tab;

    NoopClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
    }
}
