/*
 * Closes the shared LoadingDialog when the cancel button of the edit-group dialog is pressed,
 * leaving every group field as it was.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.view.LoadingDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final EditGroupClickListener outer;

    CancelDialogClickListener(EditGroupClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.dismiss();
    }
}
