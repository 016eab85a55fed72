/*
 * Fetches the user's health records from the health server on every resume, shows them in a list,
 * and writes some of them to local files. requestHealthData sends a masked empty packet. A reply
 * with state 1 goes to showHealthData and then saveHealthData. A failure, another state, or an
 * exception calls showHealthData(null), which still makes the list visible. The list stays hidden
 * from onCreate until the first reply or failure arrives. onSlideStateChanged closes the
 * previously opened slide item when another item changes state.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.b.a.a.e;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.InquiryHealthDataResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.FileStore;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.SlideListener;
import com.cl.jhws2.view.SlideView;
import com.cl.jhws2.view.adapter.HealthListAdapter;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

@SuppressLint("HandlerLeak")
public class HealthActivity extends BaseSwipeBackActivity implements OnClickListener, OnItemLongClickListener,
		SlideListener {
	/**
	 * Holds the item last reported in state 2; it is closed when a different item reports a
	 * change.
	 */
	private SlideView openSlideView;
	// 健康数据列表
	private ListView healthListView = null;
	private HealthListAdapter healthAdapter = null;
	private Activity activity;

	private void requestHealthData(Context context) {
		RequestHeader tempHeader = new RequestHeader(context, ModuleType.HEALTH,
				CommandCode.HEALTH_DATA_LIST_INQUIRE);

		// The request carries only the header, with the health module and the list-inquiry
		// command.
		EmptyPacket loginPL = new EmptyPacket(tempHeader);

		byte[] data = DataMasker.maskData(loginPL.build().toBytes());
		ByteArrayEntity arrayEntity = new ByteArrayEntity(data);

		HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_health_manager), arrayEntity,
				null, new e() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// Toasts a network error and still shows an adapter built from null, so
						// the screen does not stay blank.
						ToastUtils.showToast(context, R.string.network_exception);
						HealthActivity.this.showHealthData(null);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						byte[] responseData = DataMasker.maskData(responseBody);
						try {
							String str = new String(responseData, "UTF-8");
							// An empty body returns early; on the first load the list then stays
							// hidden.
							if (TextUtils.isEmpty(str))
								return;

							InquiryHealthDataResp healthDataResp = GsonHelper.fromJson(str,
									InquiryHealthDataResp.class);
							if (1 == healthDataResp.getState()) {// 返回码为1,取出相应的数据并保存到本地
								showHealthData(healthDataResp);
								saveHealthData(healthDataResp);
							} else {
								ToastUtils.showText(context, "获取健康数据失败");// 弹出提示

								showHealthData(null);

							}
						} catch (Exception e) {
							// Any other exception from parsing, showing or saving ends here, and
							// showHealthData(null) replaces whatever adapter was just set.
							ToastUtils.showText(context, "获取血压数据失败");
							showHealthData(null);
						}
					}
				});
	}

	private void showHealthData(InquiryHealthDataResp healthDataResp) {
		// Visibility is set on every call because onCreate hid the list.
		healthListView.setVisibility(View.VISIBLE);
		healthAdapter = new HealthListAdapter(this, healthDataResp);
		healthListView.setAdapter(healthAdapter);
	}

	/**
	 * 将获取到的数据存到本地
	 * 
	 * @param mHealthDataResp
	 */
	private void saveHealthData(InquiryHealthDataResp mHealthDataResp) {
		// Checks the state again, so only successful replies are ever written, even if other code
		// calls this method.
		if (1 == mHealthDataResp.getState()) {
			int size = mHealthDataResp.getItems().size();
			String path = AppPreferences.getInstance().getDataPath();
			// Items with data type 2, 1 or 3 each go to their own file under the data path; items
			// of any other type are not saved.
			for (int index = 0; index < size; index++) {
				// 保存到本地
				if (mHealthDataResp.getItems().get(index).getDataType() == 2) {
					try {
						FileStore.saveToFile(path + "health_BD_data.xml", mHealthDataResp.getItems().get(index), activity);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (mHealthDataResp.getItems().get(index).getDataType() == 1) {
					try {
						FileStore.saveToFile(path + "health_pd_data.xml", mHealthDataResp.getItems().get(index), activity);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (mHealthDataResp.getItems().get(index).getDataType() == 3) {
					try {
						FileStore.saveToFile(path + "health_TD_data.xml", mHealthDataResp.getItems().get(index), activity);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Returning false leaves long presses unconsumed, so the list handles them normally.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_health);
		context = this;
		this.activity = this;
		// 获得健康数据列表
		this.healthListView = (ListView) this.findViewById(R.id.healthSum_list);
		// Hidden until showHealthData runs after the first reply or failure.
		healthListView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {

		return;

	}

	@Override
	public void onSlideStateChanged(View mSlideView, int mSlideState) {
		// 关闭之前展开的条目
		if (this.openSlideView != null && this.openSlideView != mSlideView) {
			this.openSlideView.close();
		}
		// Only state 2 records the view as the open one; other states just close the previous
		// item.
		if (mSlideState == 2) {
			this.openSlideView = (SlideView) mSlideView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the activity field set in onCreate, so each resume requests fresh data.
		requestHealthData(activity);
	}

}
