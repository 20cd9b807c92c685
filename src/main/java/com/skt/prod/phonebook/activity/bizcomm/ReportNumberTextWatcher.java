/*
 * Text watcher for the report number field that enforces the maximum length through its base
 * class. Any edit resets the number check. The check button is enabled only while the text has
 * non-blank content.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.text.Editable;
import android.widget.EditText;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.widget.MaxLengthTextWatcher;

final class ReportNumberTextWatcher extends MaxLengthTextWatcher {

  public ReportNumberTextWatcher(BizcommReportNumberCheckActivity activity, EditText editText, int maxLength, String message) {
    super(editText, maxLength, message);
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    super.afterTextChanged(editable);
    // Every edit resets the check state and clears validNumber, so a number checked earlier must
    // be checked again after any change.
    activity.applyCheckState(-1, null, 0L);
    activity.validNumber = null;
    // Text that is empty or only whitespace disables the check controls; otherwise the check
    // button, if present, is enabled.
    if (TextUtils2.isTrimEmpty(editable.toString())) {
      BizcommReportNumberCheckActivity.disableCheckControls(activity);
      return;
    }
    if (activity.checkButton != null) {
      activity.checkButton.setEnabled(true);
    }
  }

  final BizcommReportNumberCheckActivity activity;
}
