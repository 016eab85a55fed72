/*
 * Keeps the hour field of DialogOnceSchedule at 23 or below. A larger number is replaced by 23,
 * and a toast is shown when the check runs after an edit.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class DialogOnceSchedule$3
  implements TextWatcher
{
  final DialogOnceSchedule dialog;

  DialogOnceSchedule$3(DialogOnceSchedule dialog)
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
      if (i > 23)
      {
        Toast.makeText(this.dialog.activity.getBaseContext(), "小时数不能超过23", 0).show();
        this.dialog.hourInput.setText(String.valueOf(23));
      }
    }
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Runs only when the edit starts at index 2 or later; for example, appending 5 to 12 gives
    // 125, which is replaced by 23.
    if (start > 1)
    {
      int i = Integer.parseInt(s.toString());
      if (i > 23)
      {
        String str = String.valueOf(23);
        this.dialog.hourInput.setText(str);
      }
      else if (i < 0)
      {
        String.valueOf(0);
      }
    }
  }
}
