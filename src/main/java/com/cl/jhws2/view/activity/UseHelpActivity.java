/*
 * Shows the usage help screen: after the swipe-back base setup, it sets the help layout as the
 * content view.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;

public class UseHelpActivity extends BaseSwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_help);
		
		TextView helpTxtView = (TextView) findViewById(R.id.help_txt);
		
	}

}
