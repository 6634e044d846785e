package com.pelvitor.smart;

import android.view.View;

/**
 * Asks with dialog 1 before the study screen closes without writing any steps.
 */
final class SceneStudyCancelClickListener implements View.OnClickListener {
    final SceneStudy study;

    SceneStudyCancelClickListener(SceneStudy study) {
        this.study = study;
    }

    @Override
    public final void onClick(View view) {
        study.showDialog(1);
    }
}
