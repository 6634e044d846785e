/*
 * Seven scene-learning stages; ordinals follow declaration order, so STUDY_INTRODUCE is 0.
 */
package com.pelvitor.smart;

enum SceneStudyStep {
    /**
     * 介绍学习场景按键功能
     */
    STUDY_INTRODUCE,
    /**
     * 第一次提示
     */
    STUDY_FIRST_TIP,
    STUDY_TIP,
    STUDY_SUCCESS_TIP,
    STUDY_CONTINUE_TIP,
    /**
     * 输入间隔
     */
    STUDY_INPUT_INTERVA,
    STUDY_TERMINAL
}
