/*
 * Shows the about screen: onCreate inflates the layout, looks up the three views, fills in this
 * app's version name and a fixed underlined website, then attaches a click listener to the
 * user-guide button. initViews must run first, since showVersionInfo and bindListeners use the
 * fields it sets.
 */
package com.cl.jhws2.view.activity;

import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseSwipeBackActivity {
	private TextView versionInfoView;//版本号
	private TextView websiteView;//官网网址
	private Button userguideButton;//用户手册


	private void initViews() {
		userguideButton=(Button)this.findViewById(R.id.userguide_button);
		versionInfoView = (TextView) this.findViewById(R.id.version_info);
		websiteView = (TextView) this.findViewById(R.id.website);
	}

	private void showVersionInfo() {
		String versionInfo = getVersionName();
		versionInfoView.setText(versionInfo);
		websiteView.setText("www.vendor.example");
		CharSequence text = websiteView.getText();
		// setFlags replaces the paint's whole flag set with only the underline flag. The text is
		// then set again so the view redraws with the underline.
		websiteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		websiteView.setText(text);
		ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.blue );
		// The blue colour is applied only when the resource lookup returns a list; otherwise the
		// default text colour stays.
		if( colorStateList != null) {
			websiteView.setTextColor(colorStateList);
		}
	}
	
	private void bindListeners() {
		//用户手册
		userguideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public String getVersionName() {
		// Reads versionName for this app's own package. Any exception, such as the package not
		// being found, is printed and turned into the fixed text "无", so the caller always gets a
		// string.
		try {
		// 获取packagemanager的实例
		 PackageInfo packInfo = getPackageManager().getPackageInfo(this.getPackageName(),0);
		String version = packInfo.versionName;
		return version;
		} 
		catch (Exception e) {
			e.printStackTrace();
		return "无";
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
		showVersionInfo();
		bindListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
