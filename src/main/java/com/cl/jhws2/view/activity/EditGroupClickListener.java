/*
 * Opens the edit-group dialog built from the activity's dialogView, whose inputs initData has
 * already filled. The save and cancel listeners get this listener so they can reach the activity
 * through outer.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.R;
import com.cl.jhws2.view.LoadingDialog;

class EditGroupClickListener implements View.OnClickListener {
    final GroupsPhonesActivity activity;

    EditGroupClickListener(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(GroupsPhonesActivity.appContext, activity.getString(R.string.modify_antiharassment_group_title), activity.dialogView, new SaveGroupClickListener(this), new CancelDialogClickListener(this));
    }
}
