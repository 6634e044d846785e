/*
 * Confirm button for CustomInput. It reads the name field, warns with a toast when the field is
 * empty, and otherwise returns the text to the calling activity and closes the screen. The result
 * uses code 3 with extras INPUT_TYPE and INPUT_TEXT; TimeActivity.onActivityResult checks for
 * result code 3 and reads INPUT_TEXT.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputConfirmListener implements View.OnClickListener {
  final CustomInput owner;
  
  InputConfirmListener(final CustomInput input) {
    this.owner = input;
  }
  
  @Override
  public final void onClick(View view) {
    EditText editText = (EditText)this.owner.findViewById(R.id.input_act_edit_name);
    // Only an empty string is refused, so whitespace-only input passes.
    if (editText.getText().toString().equals("")) {
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT).show();
    } else {
      Bundle bundle = new Bundle();
      // INPUT_TYPE carries the owner's inputType back next to the text.
      bundle.putInt("INPUT_TYPE", this.owner.inputType);
      bundle.putString("INPUT_TEXT", editText.getText().toString());
      Intent intent = new Intent();
      intent.putExtras(bundle);
      // Result code 3 is what the caller tests; the request code plays no part.
      this.owner.setResult(3, intent);
      this.owner.finish();
    }
  }
}
