/*
 * Click listener that moves the tab's view pager to the page index fixed at construction; index 1
 * shows the second page.
 */
package com.pelvitor.smart;

import android.view.View;

public final class TabSwitchClickListener implements View.OnClickListener {
    private int index;
    final DevicesTab tab;

    public TabSwitchClickListener(DevicesTab tab, int index) {
        this.tab = tab;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.tab.viewPager.setCurrentItem(this.index);
    }
}
