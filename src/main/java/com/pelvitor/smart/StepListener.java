package com.pelvitor.smart;

/**
 * Implemented by code that must be told a step begins. It carries no data.
 */
public interface StepListener {
    void onStepStart();
}
