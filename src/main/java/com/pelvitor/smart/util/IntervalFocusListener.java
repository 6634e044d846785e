/*
 * Writes an interval EditText's raw text into the SceneStep at its position on every focus change,
 * gained or lost. The text is stored unparsed, and any exception is printed and dropped.
 */
package com.pelvitor.smart.util;

import android.view.View;
import android.widget.EditText;

final class IntervalFocusListener implements View.OnFocusChangeListener {
    final SceneStepAdapter adapter;
    private final int position;

    IntervalFocusListener(SceneStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            ((SceneStep) this.adapter.items.get(this.position)).setInterval(((EditText) view).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
