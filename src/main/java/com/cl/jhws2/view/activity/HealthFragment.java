/*
 * Shows the user's health summary list and stores parts of it locally. Each time the fragment
 * resumes or is unhidden, loadHealthData posts a masked HEALTH_DATA_LIST_INQUIRE request.
 * HealthResponseHandler then calls showHealthData to rebuild the list adapter and saveHealthData
 * to write items to files. The fragment also tracks which SlideView row is open, so only one row
 * stays expanded.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.InquiryHealthDataResp;
import com.cl.jhws2.view.SlideListener;
import com.cl.jhws2.view.SlideView;
import com.cl.jhws2.view.adapter.HealthListAdapter;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.FileStore;
import com.quamevia.commons.http.HttpRequests;

import java.io.IOException;

import org.apache.http.entity.ByteArrayEntity;

@SuppressLint("HandlerLeak")
public class HealthFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, SlideListener {
	private ListView listView;
	private HealthListAdapter adapter;
	private Activity hostActivity;
	private SlideView openSlide;

	/**
	 * The request is an empty packet whose bytes are masked, posted to url_health_manager with a
	 * new HealthResponseHandler that calls back into this fragment.
	 */
	private void loadHealthData(Context context) {
		RequestHeader reqHeader = new RequestHeader(context,
				ModuleType.HEALTH, CommandCode.HEALTH_DATA_LIST_INQUIRE);
		byte[] data = new EmptyPacket(reqHeader).getBuffer().toByteArray();
		data = DataMasker.maskData(data);
		ByteArrayEntity entity = new ByteArrayEntity(data);
		String url = context.getResources().getString(R.string.url_health_manager);
		HttpRequests.sendEntity(context, url, entity, null, new HealthResponseHandler(this, context));
	}

	void showHealthData(InquiryHealthDataResp resp) {
		// A new adapter is built for every response; the list stays hidden from onCreateView until
		// the first call.
		listView.setVisibility(View.VISIBLE);
		adapter = new HealthListAdapter(getActivity(), resp);
		listView.setAdapter(adapter);
	}

	final void saveHealthData(InquiryHealthDataResp resp) {
		// Each item is written to a per-user file chosen by its data type: 1 goes to
		// health_pd_data.xml, 2 to health_BD_data.xml and 3 to health_TD_data.xml, each prefixed
		// with the user name. Other types are skipped, and a failed write is logged without
		// stopping the loop.
		if(Integer.valueOf(1).equals(resp.getState())) {
			int size = resp.getItems().size();
			String userName = AppPreferences.getInstance().getUserName();
			for (int i = 0; i < size; i++) {
				if(resp.getItems().get(i).getDataType() == 2) {
					try {
						FileStore.saveHealthData(userName + "health_BD_data.xml", resp.getItems().get(i),
								hostActivity);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} 
				if(resp.getItems().get(i).getDataType() == 1) {
					try {
						FileStore.saveHealthData(userName + "health_pd_data.xml", resp.getItems().get(i),
								hostActivity);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if(resp.getItems().get(i).getDataType() == 3) {
					try {
						FileStore.saveHealthData(userName + "health_TD_data.xml", resp.getItems().get(i),
								hostActivity);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onSlideStateChanged(View view, int state) {
		// When any row reports a change, a different row that was open is collapsed; a row
		// reporting state 2 becomes the open one.
		if (openSlide != null && openSlide != view) {
			openSlide.collapse();
		} 
		if (state == 2) {
			openSlide = (SlideView) view;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health, container,
				false);
		hostActivity = getActivity();
		listView = (ListView) view.findViewById(R.id.healthSum_list);
		listView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadHealthData(hostActivity);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on each resume, so the list is fetched again whenever the fragment
		// returns to the foreground.
		loadHealthData(hostActivity);
	}

}
