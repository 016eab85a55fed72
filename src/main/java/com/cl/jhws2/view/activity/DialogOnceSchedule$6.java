/*
 * Keeps the day field of DialogOnceSchedule at 31 or below. A larger number is replaced by 31, and
 * a toast is shown when the check runs after an edit.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.cl.jhws2.R;

class DialogOnceSchedule$6
  implements TextWatcher
{
  final DialogOnceSchedule dialog;

  DialogOnceSchedule$6(DialogOnceSchedule dialog)
  {
    this.dialog = dialog;
  }

  public void afterTextChanged(Editable editable)
  {
    if ((editable != null) && (!editable.equals("")))
    {
      int i = 0;
      try
      {
        // Text that does not parse, such as an emptied field, throws and leaves i at 0, so no cap
        // applies.
        i = Integer.parseInt(editable.toString());
      }
      catch (NumberFormatException e)
      {
      }
      // dayInput is private to DialogOnceSchedule, so the replacement looks the field up again by
      // the same id that initDateViews uses.
      if (i > 31)
      {
        Toast.makeText(this.dialog.activity.getBaseContext(), "天数不能超过31", 0).show();
        ((EditText) this.dialog.findViewById(R.id.ET_sechedule_day)).setText(String.valueOf(31));
      }
    }
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Runs only when the edit starts at index 2 or later; for example, appending 5 to 12 gives
    // 125, which is replaced by 31.
    if (start > 1)
    {
      int i = Integer.parseInt(s.toString());
      if (i > 31)
      {
        String str = String.valueOf(31);
        ((EditText) this.dialog.findViewById(R.id.ET_sechedule_day)).setText(str);
      }
      else if (i < 0)
      {
        String.valueOf(0);
      }
    }
  }
}
