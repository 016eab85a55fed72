/*
 * Keeps the month field of DialogOnceSchedule at 12 or below. A larger number is replaced by 12,
 * and a toast is shown when the check runs after an edit.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.cl.jhws2.R;

class DialogOnceSchedule$5
  implements TextWatcher
{
  final DialogOnceSchedule dialog;

  DialogOnceSchedule$5(DialogOnceSchedule dialog)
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
      // monthInput is private to DialogOnceSchedule, so the replacement looks the field up again
      // by the same id that initDateViews uses.
      if (i > 12)
      {
        Toast.makeText(this.dialog.activity.getBaseContext(), "月份数不能超过12", 0).show();
        ((EditText) this.dialog.findViewById(R.id.ET_sechedule_mouth)).setText(String.valueOf(12));
      }
    }
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Runs only when the edit starts at index 2 or later; for example, appending 5 to 10 gives
    // 105, which is replaced by 12.
    if (start > 1)
    {
      int i = Integer.parseInt(s.toString());
      if (i > 12)
      {
        String str = String.valueOf(12);
        ((EditText) this.dialog.findViewById(R.id.ET_sechedule_mouth)).setText(str);
      }
      else if (i < 0)
      {
        String.valueOf(0);
      }
    }
  }
}
