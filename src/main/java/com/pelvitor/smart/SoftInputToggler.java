/*
 * Runnable that shows or hides the soft keyboard for CustomInput's inputView, depending on the
 * flag given at construction. Being a Runnable, it can be posted so it runs once the view is laid
 * out.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SoftInputToggler implements Runnable {
  final CustomInput owner;
  
  /**
   * true asks for the keyboard to appear; false hides it.
   */
  private final boolean show;
  
  SoftInputToggler(final CustomInput owner, boolean show) {
    this.owner = owner;
    this.show = show;
  }
  
  @Override
  public final void run() {
    InputMethodManager manager = (InputMethodManager)this.owner.inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (this.show) {
      // This toggles the keyboard, so if it is already showing it hides.
      manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    } else {
      // Hiding needs the view's window token, so inputView must be attached to a window when this
      // runs.
      manager.hideSoftInputFromWindow(this.owner.inputView.getWindowToken(), 0);
    }
  }
}
