/*
 * Dialog fragment whose onCreateView hands back the contentView field as its view rather than
 * inflating a layout.
 */
package com.cl.jhws2.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SampleFragment extends DialogFragment{

	private View contentView;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return contentView;
	}
	
}
