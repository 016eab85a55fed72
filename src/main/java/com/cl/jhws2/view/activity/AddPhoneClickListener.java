/*
 * Opens the add-phone screen for the group being viewed, handing it the current group and the full
 * group list as Intent extras so that screen has both.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.view.View;

class AddPhoneClickListener implements View.OnClickListener {
    final GroupsPhonesActivity activity;

    AddPhoneClickListener(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra(GroupsSetActivity.EXTRA_GROUP_DETAIL, activity.group);
        intent.putExtra(GroupsSetActivity.EXTRA_GROUP_LIST, activity.groupList);
        // Starts the screen from the activity stored in the static appContext, which onCreate
        // sets.
        intent.setClass(GroupsPhonesActivity.appContext, ActivityAddAntiHarassmentGroupPhone.class);
        GroupsPhonesActivity.appContext.startActivity(intent);
    }
}
