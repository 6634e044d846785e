/*
 * Closes the CustomInput screen without setting a result, so the caller receives no text.
 */
package com.pelvitor.smart;

import android.view.View;

final class InputCancelListener implements View.OnClickListener {
  final CustomInput owner;
  
  InputCancelListener(final CustomInput input) {
    this.owner = input;
  }
  
  @Override
  public final void onClick(View view) {
    this.owner.finish();
  }
}
