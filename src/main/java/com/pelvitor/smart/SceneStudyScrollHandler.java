/*
 * On message 0, selects the last row of study.listView, which scrolls the list to its end. Other
 * message codes are ignored.
 */
package com.pelvitor.smart;

import android.os.Handler;
import android.os.Message;

/**
 * 将列表滚动到最后一项的Handler
 */
final class SceneStudyScrollHandler extends Handler{
   final SceneStudy study;
	 public SceneStudyScrollHandler(SceneStudy study) {
		     this.study = study;
		}
	
		@Override
		public final void handleMessage(Message msg) {
			  switch (msg.what) {
			  case 0: 
				  study.listView.setSelection(study.listView.getCount() - 1);
				  break;
			  }
		}
};
