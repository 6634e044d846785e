/*
 * Closes the SceneStudy screen on a view click through finish(), without setting a result or
 * stopping learning.
 */
package com.pelvitor.smart;

import android.view.View;

final class SceneStudyCancelClickListener implements View.OnClickListener {
    final SceneStudy study;

    SceneStudyCancelClickListener(SceneStudy study) {
        this.study = study;
    }

    @Override
    public final void onClick(View view) {
        study.finish();
    }
}
