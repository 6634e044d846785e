/*
 * Same shape as StepCallback: one no-argument onStepDone method.
 */
package com.pelvitor.smart;

public interface StepListener {
    void onStepDone();
}
