/*
 * Runs a looper thread for scene study and hands its handler to other threads. getHandler blocks
 * on a latch until run has created the handler.
 */
package com.pelvitor.smart;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * 场景学习的工作线程：在自己的Looper上运行SceneStudyStepHandler。The name is not used.
 */
final class SceneStudyWrapper implements Runnable {

	final SceneStudy study;
	private Handler handler;
	private final CountDownLatch ready = new CountDownLatch(1);

	SceneStudyWrapper(SceneStudy study, String threadName) {
		this.study = study;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new SceneStudyStepHandler(this);
		ready.countDown();
		Looper.loop();
	}

	/**
	 * Waits until the thread has made its handler.
	 */
	Handler getHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			// If the wait is interrupted it ends early, and the returned handler may still be
			// null.
			e.printStackTrace();
		}
		return handler;
	}
}
