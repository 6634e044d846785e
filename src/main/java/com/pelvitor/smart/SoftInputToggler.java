package com.pelvitor.smart;

import android.view.inputmethod.InputMethodManager;

final class SoftInputToggler implements Runnable {
  final CustomInput owner;
  
  private final boolean show;
  
  SoftInputToggler(final CustomInput input, boolean show) {
    this.owner = input;
    this.show = show;
  }
  
  @Override
  public final void run() {
    // "input_method" is the input method service name.
    InputMethodManager manager = (InputMethodManager)this.owner.inputView.getContext().getSystemService("input_method");
    if (this.show) {
      // This toggles the keyboard, so if it is already showing it hides. 2 is HIDE_NOT_ALWAYS.
      manager.toggleSoftInput(0, 2);
    } else {
      manager.hideSoftInputFromWindow(this.owner.inputView.getWindowToken(), 0);
    }
  }
}
