/*
 * Waits 450 ms off the UI thread, then sends empty message 2 to study.handler; an interruption is
 * printed, ends the wait early, and the message is still sent.
 */
package com.pelvitor.smart;

final class SceneStudyDelayThread extends Thread {
    final SceneStudy study;

    SceneStudyDelayThread(SceneStudy study) {
        this.study = study;
    }

     @Override
     public final void run() {
         try {
              sleep(450);
         } catch (InterruptedException e) {
             e.printStackTrace();
         }
         study.handler.sendEmptyMessage(2);
     }
 }
