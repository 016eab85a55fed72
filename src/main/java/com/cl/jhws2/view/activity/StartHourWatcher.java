/*
 * Keeps the start-hour field of the edit dialog at 24 or below, rewriting larger values to 24
 * while the user types.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class StartHourWatcher implements TextWatcher {
    final GroupsPhonesActivity activity;

    StartHourWatcher(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (!s.equals("")) {
                int start = 0;
                // A value that fails to parse, including an empty field, leaves start at 0 and
                // changes nothing.
                try {
                    start = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                }
                if (start > 24) {
                    Toast.makeText(GroupsPhonesActivity.appContext, "小时数不能超过24", Toast.LENGTH_SHORT).show();
                    // The setText call fires this watcher again with 24, which passes, so entering
                    // 99 ends as 24 after one toast.
                    activity.startTimeInput.setText(String.valueOf(24));
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only when the change starts at index 2 or later, such as a third digit typed after
        // two.
        if (start > 1) {
            int startInt = Integer.parseInt(s.toString());
            if (startInt > 24) {
                s = String.valueOf(24);
                activity.startTimeInput.setText(s);
            } else if (startInt < 0) {
                String start0 = String.valueOf(0);
            }
        }
    }
}
