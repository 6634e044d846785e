package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.SceneStep;

/**
 * Handles a pick in the terminal popup. Position indexes study.tipStrings, and position 0 is the
 * "no terminal" entry, which also sets the address to 0.
 */
final class SceneStudyItemClickListener implements
        AdapterView.OnItemClickListener {
    final SceneStudy study;

    SceneStudyItemClickListener(SceneStudy study) {
        this.study = study;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
        /**=============================
         * 终端被点击，记录被选中的终端
         */
        ((SceneStep) study.sceneItems.get(study.currentIndex))
                .setLabel(study.tipStrings[position]);
        // The step targets the address of the first listed node with that label. If no node
        // matches, the target stays as it was.
        for (int i = 0; i < study.slaveNodes.size(); i++) {
            NodeInfo node = (NodeInfo) study.slaveNodes.get(i);
            if (node.label.equals(study.tipStrings[position])) {
                ((SceneStep) study.sceneItems.get(study.currentIndex)).setAddress(node.address);
                break;
            }
        }
        /**
         * 处理选择"无终端"按钮
         */
        if (position == 0) {
            ((SceneStep) study.sceneItems.get(study.currentIndex)).setAddress(0);
        }
        // The list is refreshed and the popup closed before the study is told, so it sees the
        // updated step.
        study.adapter.notifyDataSetChanged();
        study.popupWindow.dismiss();
        SceneStudy.clearPopupWindow(study);
    }
}
