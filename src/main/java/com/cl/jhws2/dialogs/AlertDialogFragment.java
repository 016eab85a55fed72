/*
 * Builds an alert dialog from fragment arguments "icon", "title" and "message", plus an optional
 * custom view and button listener held in static fields. Because those two fields are static,
 * every instance sees whatever was last set, so they must be assigned before the dialog is
 * created.
 */
package com.cl.jhws2.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class AlertDialogFragment extends DialogFragment {

	int iconRes;
	String title;
	String message;
	static View customView;
	
	static DialogActionListener actionListener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getInt yields 0 when "icon" is absent, which the check below treats as no icon.
		iconRes = getArguments().getInt("icon");
		title = getArguments().getString("title");
		message = getArguments().getString("message");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		
		if(iconRes > 0) builder.setIcon(iconRes);
		if(title != null) builder.setTitle(title);
		if(message != null) builder.setMessage(message);
		if(customView != null) builder.setView(customView);
		
		// Confirm and cancel buttons are added only if a listener is set when the dialog is built.
		if(actionListener != null)
		{
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Rechecked at click time because the static listener may have been cleared
					// after creation.
					if(actionListener != null)
						actionListener.onPositiveClick();
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(actionListener != null)
						actionListener.onNegativeClick();
				}
			});
		}
		
		return builder.create();
	}
	
}
