/*
 * A dialog with cancel and sure buttons for choosing a communication type. Either button records a
 * result, closes the dialog, then sends an empty message to the creator's Handler. Its width is
 * set to 80% of the screen before its content is set.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cl.jhws2.R;

public class DialogInquiryCommunicationType extends Dialog{
	private Activity activity;
	private TextView cancelButton, sureButton; //取消，确定
	/**
	 * Supplied by the creator and used for every completion message, so it must not be null.
	 */
	private Handler handler;
	
	private int result;	//返回结果
	/**
	 * 根据屏幕宽度修改对话框宽度
	 */
	private void setDialogWidth(){
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a display 1080 px wide, for example, the dialog becomes 864 px wide.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Result is 1 for cancel and 0 for sure. The message sent carries no data; only the stored
	 * field holds the choice.
	 */
	final void finishWithResult(int result){
		this.result = result;
		dismiss();
		Message msg = handler.obtainMessage();
		//通知选择完成
		handler.sendMessage(msg);
	}
	
	private void initViews(){
		cancelButton = (TextView)findViewById(R.id.info_dialog_cancel);
		sureButton = (TextView)findViewById(R.id.info_dialog_sure);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(1);
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(0);
			}
		});
	}
	
    protected DialogInquiryCommunicationType(Activity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setDialogWidth();
		setContentView(R.layout.dialog_inquiry_communication_type);
		// Runs after setContentView because findViewById searches the content just set.
		initViews();
	}
}
