/*
 * Lets a logged-in user set a new password. The confirm click checks the two entries and compares
 * them with the stored password, then changePassword sends a masked request to the user-manager
 * URL. On server state 1 the new password is written to preferences and the current pupil record,
 * both cached configs are cleared, and the app config is fetched again. A successful fetch saves
 * the guardian list and opens Main, closing this screen.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.GalbsAllData.GetGalbsAllDataCallBack;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.KeyValuePacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.ServerStatus;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 修改密码
 * */
public class activity_mod_pwd extends BaseSwipeBackActivity
{

	/**
	 * Set to this activity in onCreate; the request, its callbacks and every toast use it as their
	 * Context.
	 */
	Context context22;
	AppPreferences settings = AppPreferences.getInstance();

	EditText passwordInput, repeatPasswordInput;
	private Button confirmButton;


	private void changePassword(String oldPwd, final String newPwd)
	{
		// The old password comes from preferences rather than user input. The packet's bytes are
		// passed through DataMasker before sending, and the response bytes go through the same
		// call before they are decoded.
		final RequestHeader header = new RequestHeader(context22, ModuleType.USER_MANAGER, CommandCode.MODIFY_PASSWORD);
		final KeyValuePacket packet = new KeyValuePacket(oldPwd, newPwd, header);
		byte[] bs = packet.getBuffer().toByteArray();
		bs = DataMasker.maskData(bs);
		ByteArrayEntity entity = new ByteArrayEntity(bs);
		HttpRequests.sendEntity(context22,
				context22.getResources().getString(R.string.url_user_manager), entity, null, new com.loopj.android.http.AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error)
					{
						ErrorMessageHelper.showError(context22,"cl.jhws2.view.activity/activity_mod_pwd", -555);
					}

					@Override
					public void onSuccess(int status, Header[] headers, byte[] responseBody)
					{
						try
						{
							responseBody = DataMasker.maskData(responseBody);

							String data = new String(responseBody, "UTF-8");
							// An empty body, or any state other than 1, ends here with no message
							// and the screen stays open.
							if (!TextUtils.isEmpty(data))
							{
								ServerStatus ss = GsonHelper.fromJson(data, ServerStatus.class);
								if (ss.getState() == 1)
								{
									// The new password is stored in preferences, with the login
									// flag, before the pupil record is updated, so both copies
									// match the server.
									settings.setPassword(newPwd).setLogin(true).commit();

									PupilInfo pupilInfo = PupilInfoDaoImpl.getInstance().getCurrPupil();
									pupilInfo.setPassword(newPwd);
									PupilInfoDaoImpl.getInstance().modifyPupil(pupilInfo);

									// Both cached configs are cleared before getAppConfig runs
									// again after the password change.
									GalbsAllData.setHdConfigNull();
									GalbsAllData.setAppConfigNull();
									GalbsAllData.getAppConfig(context22, new GetGalbsAllDataCallBack()
									{
										@Override
										public void onFailue(int statusCode, Throwable error)
										{
											ErrorMessageHelper.showError(context22,"cl.jhws2.view.activity/activity_mod_pwd", -300);
										}

										@Override
										public void onSuccess(boolean isSuccess)
										{
											// A false result shows a toast and keeps the user on
											// this screen; only success moves on to Main.
											if(!isSuccess){
												ToastUtils.showTextWithDuration(context22,"服务器配置数据异常，请联系客服" , Toast.LENGTH_SHORT);
											}else{
												// The guardian list is saved only when a config
												// object is actually available.
												if(GalbsAllData.getAppConfig() !=null){
													Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
												}
												Intent intent = new Intent(context22,Main.class);
												activity_mod_pwd.this.startActivity(intent);
												activity_mod_pwd.this.finish();
											}
										}
									});

								}

							}
						}
						catch (Exception e)
						{
							// Any exception while decoding, parsing or handling the reply is
							// passed to onFailure, so the user sees the same error as a failed
							// request.
							e.printStackTrace();
							onFailure(status, headers, responseBody, e);
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mod_pwd);
		context22 = this;

		passwordInput=(EditText)findViewById(R.id.ET_modPwd_pwd);
		repeatPasswordInput=(EditText)findViewById(R.id.ET_modPwd_repeat_pwd);
		confirmButton=(Button)findViewById(R.id.ET_modPwd_confirm);
		//设置响应事件
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String oldPwd = settings.getPassword();
				String newPwd = passwordInput.getText().toString();
				String repeatPwd =repeatPasswordInput.getText().toString();
				if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(repeatPwd)){
					Toast.makeText(context22,"密码不能为空",Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.equals(newPwd,repeatPwd)){
					Toast.makeText(context22,"两次输入密码不相同",Toast.LENGTH_SHORT).show();
				}else if(TextUtils.equals(oldPwd, newPwd)){
					Toast.makeText(context22,"新密码不能与初始密码相同",Toast.LENGTH_SHORT).show();
				}else {
					changePassword(oldPwd, newPwd);
				}
			}
		});


	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
