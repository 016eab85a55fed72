/*
 * Shows the account's guardians in a list and fetches them again from the user-management server
 * each time the screen resumes. requestGuardians sends a masked query, then unmasks and parses the
 * reply. When the state is 1, it replaces the guardians field and copies each entry's phone,
 * server time and main flag into the shared app config. It then builds a new adapter and lets
 * updateEmptyView decide whether the add entry shows. Taps open SetGuardianActivity with the
 * current list, or GuardianDetailActivity with the tapped entry. onCreate must build the views
 * before onResume starts the request.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.GuardianEntity;
import com.cl.jhws2.entity.QueryGuardianResponseInfo;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TextPayload;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.BaseCallback;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.adapter.GuardianListAdapter;
import com.quamevia.commons.device.NetworkStatus;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class GuardianListActivity extends BaseSwipeBackActivity implements OnItemClickListener {

	Context context;
	static String logTag = "GuardianListActivity";
	private AppPreferences appSession = AppPreferences.getInstance();

	private View contentView;
	private RelativeLayout emptyLayout;
	ListView guardianListView;
	List<GuardianEntity> guardians;
	public LayoutInflater inflater;

	/**
	 * Static, and replaced by a new instance after every successful response; it always wraps the
	 * current guardians list.
	 */
	public static GuardianListAdapter guardianAdapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * Extra key under which onItemClick passes the chosen guardian to GuardianDetailActivity.
	 */
	public static String guardianDetailExtra = "guardianDetail";

	/**
	 * The add entry shows when there is nothing to list, or when adding is allowed and fewer than
	 * 10 guardians exist. For example, 3 guardians with canAddGuardian true gives VISIBLE, while
	 * 10 guardians gives GONE.
	 */
	final void updateEmptyView() {
		if (this.guardians == null)
			this.emptyLayout.setVisibility(View.VISIBLE);
		else if (this.guardians.size() == 0)
			this.emptyLayout.setVisibility(View.VISIBLE);
		else if (appSession.canAddGuardian() && this.guardians.size() < 10)
			this.emptyLayout.setVisibility(View.VISIBLE);
		else
			this.emptyLayout.setVisibility(View.GONE);
	}

	private void bindListeners() {
		this.emptyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent addGuardian = new Intent(context, SetGuardianActivity.class);
				// Hands over whatever the last successful response stored, which is null if no
				// reply has arrived yet.
				addGuardian.putExtra("guardian_list", (Serializable) GuardianListActivity.this.guardians);
				startActivity(addGuardian);
			}
		});
	}

	private void requestGuardians() {

		NetworkStatus nwStatus = new NetworkStatus(this.context);

		// The request is skipped only when both checks fail; the list then keeps what it showed
		// before.
		if (!nwStatus.isConnected() && !nwStatus.isAvailable()) {
			ToastUtils.showTextWithDuration(this.context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_SHORT);
			return;
		}

		RequestHeader tempHeader = new RequestHeader(this.context, ModuleType.USER_MANAGER,
				CommandCode.GUARDIAN_LIST_QUERY);

		// The payload text is empty, so the header alone carries the module and the query command.
		TextPayload loginPL = new TextPayload("", tempHeader);

		// The same maskData call is applied to the response body in onSuccess before it is decoded
		// as UTF-8.
		byte[] data = DataMasker.maskData(loginPL.getBuffer().toByteArray());
		ByteArrayEntity arrayEntity = new ByteArrayEntity(data);

		HttpRequests.sendEntity(this.context, this.context.getResources().getString(R.string.url_user_manager),
				arrayEntity, null, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// Every transport failure is reported with the fixed code -555 rather than
						// a server state.
						ErrorMessageHelper.showError(GuardianListActivity.this.context, logTag, -555);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						byte[] responseData = DataMasker.maskData(responseBody);

						try {
							String str = new String(responseData, "UTF-8");
							// An empty body returns without touching the list or the empty view.
							if (TextUtils.isEmpty(str))
								return;

							try {
								QueryGuardianResponseInfo queryGuardianInfo = GsonHelper
										.fromJson(str, QueryGuardianResponseInfo.class);
								// Only state 1 counts as success; any other value is passed to the
								// error helper as the error code.
								int state = queryGuardianInfo.getState();
								if (state == 1) {
									// The field is replaced here and the adapter is always
									// rebuilt from it below, so item clicks index the shown list.
									guardians = queryGuardianInfo.getGuardianList();

									// 保存亲友号码到APPConfig
									if (GalbsAllData.getAppConfig() != null
											&& GalbsAllData.getAppConfig().guardianItems != null
											&& guardians != null) {

									// Clearing first keeps the config an exact copy of the latest
									// list; without it, every resume would append duplicate
									// entries.
									GalbsAllData.getAppConfig().guardianItems.clear();

									int len = guardians.size();
									for (int i = 0; i < len; i++) {
										AppConfigration.JsonGuardian item = new AppConfigration.JsonGuardian();
										item.guardian = guardians.get(i).getPhone();
										item.guardian_Time = guardians.get(i).getServerTime();
										item.isMain = guardians.get(i).getIsMain();
										GalbsAllData.getAppConfig().guardianItems.add(item);
									}

									// Runs only after the config list is fully refilled, so
									// saveMainGuardian sees the complete set.
									Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
									}

									// After a successful reply the field is never null, so the
									// adapter and onItemClick get at least an empty list.
									if (guardians == null)
										guardians = new ArrayList<GuardianEntity>();

									guardianAdapter = new GuardianListAdapter(GuardianListActivity.this.context,
											GuardianListActivity.this.guardians, imageLoader, imageOptions,
											new BaseCallback() {
											});
									GuardianListActivity.this.guardianListView.setAdapter(guardianAdapter);
									updateEmptyView();
								} else {
									ErrorMessageHelper.showError(GuardianListActivity.this.context, logTag, state);

								}
							} catch (Exception e) {
								// Parse errors or missing fields end here; the list and adapter
								// stay as they were.
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void initViews() {
		this.inflater = LayoutInflater.from(this.context);
		// Inflated by hand with no parent, so that onCreate can pass contentView to
		// setContentView.
		this.contentView = this.inflater.inflate(R.layout.activity_guardian_list, null);
		// 如果没有亲友的显示的界面
		this.emptyLayout = ((RelativeLayout) this.contentView.findViewById(R.id.activity_set_add_guardian));
		// 有亲友界面显示的列表
		this.guardianListView = (ListView) this.contentView.findViewById(R.id.activity_guardian_list);
		this.guardianListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(false).cacheOnDisk(false).build();
		initViews();
		// initViews must run first because it creates contentView and emptyLayout, which
		// setContentView and bindListeners use.
		setContentView(this.contentView);
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		Intent mIntent = new Intent();
		// The position indexes guardians directly, which lines up because the adapter was built
		// from this same list.
		mIntent.putExtra(guardianDetailExtra, this.guardians.get(position));
		mIntent.setClass(this, GuardianDetailActivity.class);
		startActivity(mIntent);

	}

	@Override
	public void onResume() {
		// Runs on every resume, including the return from SetGuardianActivity or the detail
		// screen, so changes made there appear.
		super.onResume();
		/**
		 * 在这里去请求亲友数据
		 */
		requestGuardians();
	}
}
