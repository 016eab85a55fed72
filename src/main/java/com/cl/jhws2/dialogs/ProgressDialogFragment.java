/*
 * Builds a progress dialog whose optional indeterminate drawable and message come from the
 * fragment arguments.
 */
package com.cl.jhws2.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment{

	int drawableRes;
	String message;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		drawableRes = getArguments().getInt("indeterminateDrawable");
		message = getArguments().getString("message");
		
		ProgressDialog dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		
		// A missing "indeterminateDrawable" argument reads as 0, so the dialog keeps its default
		// spinner.
		if(drawableRes > 0) 
			dialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(drawableRes));
		
		if(message != null) dialog.setMessage(message);
		
		return dialog;
	}
	
}
