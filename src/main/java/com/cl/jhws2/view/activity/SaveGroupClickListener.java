/*
 * Checks the edit-group dialog and sends a group update when something changed. The checks run in
 * order and the first failure stops the save: blank name, no weekday, an empty hour field, then
 * nothing changed.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.utils.ToastUtils;

class SaveGroupClickListener implements View.OnClickListener {
    final EditGroupClickListener outer;

    SaveGroupClickListener(EditGroupClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        String title = outer.activity.nameInput.getText().toString();
        // A name made only of spaces fails the trim check and, like an empty name, only sets a
        // hint on the field.
        if (!(TextUtils.isEmpty(title)) && !(TextUtils.isEmpty(title.trim()))) {
            int day = outer.activity.weekView.getSelectedWeekDays();
            // A value of 0 from the week selector is rejected with a toast, and nothing is sent.
            if (day == 0) {
                ToastUtils.showToastWithDuration(GroupsPhonesActivity.appContext, R.string.groups_day_not_null, Toast.LENGTH_SHORT);
            } else {
                if (!outer.activity.startTimeInput.getText().toString().equals("") && !outer.activity.endTimeInput.getText().toString().equals("")) {
                    // Both hours are parsed here with no range check of their own; the hour
                    // watchers cap each field at 24.
                    int startTime = Integer.parseInt(outer.activity.startTimeInput.getText().toString());
                    int endTime = Integer.parseInt(outer.activity.endTimeInput.getText().toString());
                    if (outer.activity.group.getTitle().equals(title)
                            && outer.activity.group.getDay() == day
                            && outer.activity.group.getBeginTime() == startTime
                            && outer.activity.group.getEndTime() == endTime) {
                        ToastUtils.showToastWithDuration(GroupsPhonesActivity.appContext, R.string.groups_modify_nothing, Toast.LENGTH_SHORT);
                    } else {
                        String groupTitle;
                        // 如果名称相同，说明用户只修改其它条件
                        if (title.equals(outer.activity.group.title)) {
                            groupTitle = "";
                        } else {
                            groupTitle = title;
                        }
                        // SaveDoneHandler closes the dialog and the screen when the request
                        // reports success.
                        GroupsSetActivity.postAddGroup(GroupsPhonesActivity.appContext, 1, 2, outer.activity.group.title, groupTitle, startTime, endTime, day, new SaveDoneHandler(this));
                    }
                } else {
                    ToastUtils.showToastWithDuration(GroupsPhonesActivity.appContext, R.string.groups_time_not_null, Toast.LENGTH_SHORT);
                }
            }
        } else {
            outer.activity.nameInput.setHint(R.string.groups_name_not_be_null);
        }
    }
}
