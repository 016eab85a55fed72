/*
 * Keeps the end-hour field of the edit dialog at 24 or below by rewriting larger values to 24 as
 * the user types.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class EndHourWatcher implements TextWatcher {
    final GroupsPhonesActivity activity;

    EndHourWatcher(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (!s.equals("")) {
                int end = 0;
                // Text that does not parse, such as an empty field, leaves end at 0, so nothing is
                // rewritten.
                try {
                    end = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                }
                if (end > 24) {
                    Toast.makeText(GroupsPhonesActivity.appContext, "小时数不能超过24", Toast.LENGTH_SHORT).show();
                    // Calling setText runs this watcher again, but 24 is not above 24, so it stops
                    // there; typing 30 ends as 24 with one toast.
                    activity.endTimeInput.setText(String.valueOf(24));
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A start above 1 means the change began at the third character or later, as when a third
        // digit is typed after two.
        if (start > 1) {
            int endInt = Integer.parseInt(s.toString());
            if (endInt > 24) {
                s = String.valueOf(24);
                activity.endTimeInput.setText(s);
            } else if (endInt < 0) {
                String end0 = String.valueOf(0);
            }
        }
    }
}
