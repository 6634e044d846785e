/*
 * Caches the views of one inflated scene_study_item row. SceneStepAdapter stores it as the row's
 * tag and reads it back for recycled rows instead of repeating findViewById.
 */
package com.pelvitor.smart.util;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class SceneStepViewHolder {
    public Button codecButton;
    public Button deleteButton;
    public EditText description;
    public Button irButton;
    public EditText interval;
    public TextView labelDown;
    public TextView labelUp;
    public TextView number;
    public Button rfButton;
    public TextView slaveName;
    public TextView slaveTip;
    public Button slaveButton;
    final SceneStepAdapter adapter;

    public SceneStepViewHolder(SceneStepAdapter adapter) {
        this.adapter = adapter;
    }
}
