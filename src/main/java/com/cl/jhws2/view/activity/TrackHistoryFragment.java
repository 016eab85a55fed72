/*
 * Lists the tracks of the last few days in a sticky-header list whose groups collapse and expand
 * on header tap. onActivityCreated builds the adapter and then sends the query.
 * TrackHistoryFragment$1 fills trackList and the adapter when the reply arrives. A tapped row
 * opens ShareLocationActivity with that Track. The loading dialog shown during the request calls
 * onTimeout if no reply dismisses it in time.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.packet.AccountPacket;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.adapter.TrackHistoryAdapter;
import com.quamevia.commons.CommonConstants;
import com.quamevia.commons.http.HttpRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 轨迹历史列表Fragment。<br>
 * 在这里发送一个查询轨迹列表的请求。
 */
public class TrackHistoryFragment extends ActivityAwareFragment
        implements AdapterView.OnItemClickListener, TimeoutListener,
        StickyListHeadersListView.OnHeaderClickListener {
    @Bind(R.id.track_history_list)
    ExpandableStickyListHeadersListView listView;
    /**
     * This is created in initList and filled by the response handler, which reaches it through
     * this package-visible field.
     */
    TrackHistoryAdapter adapter;
    /**
     * Shared with TrackHistoryFragment$1, which replaces its contents. onItemClick indexes into it
     * by list position.
     */
    List<Track> trackList = new ArrayList<>();


    private void initList() {
        this.adapter = new TrackHistoryAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnHeaderClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        requestHistory();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes trackList directly, which relies on the adapter showing the same
        // sorted list the handler stored here.
        Track t = trackList.get(position);
        Intent intent = new Intent(activity, ShareLocationActivity.class);
        intent.putExtra("FLAG_KEY", 2);
        // A Track can be passed as an extra only if it is Serializable or Parcelable.
        intent.putExtra("SHARE_LOCATION_TRACK", t);
        startActivity(intent);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Each tap on a header toggles that group: a collapsed group expands and an expanded one
        // collapses.
        if (listView.isHeaderCollapsed(headerId))
            listView.expand(headerId);
        else
            listView.collapse(headerId);
    }

    @Override
    public void onTimeout() {
        // This is the TimeoutListener registered through LoadingDialog.show in requestHistory.
        ToastUtils.showTextWithDuration(activity, "获取轨迹数据超时，请稍后再试", Toast.LENGTH_LONG);
    }

    void requestHistory() {
        // The dialog gets a 30000 ms limit and this fragment as its timeout listener.
        LoadingDialog.show(activity, "正在获取历史轨迹...", 30000, this);
        RequestHeader header = new RequestHeader(activity, ModuleType.LOCATION, CommandCode.TRACK_QUERY);
        Time t = new Time();
        t.setToNow();//现在的时间。
        // The end of the window is the current local time.
        String endTime = CommonConstants.DATE_FORMAT.format(new Date(t.toMillis(false)));
        //今天00:00:00的时间戳，再减去两天。
        t.hour = 0;t.minute = 0; t.second = 0;
        // Example: at 15:20 on day D, t becomes 00:00 on D and two days of milliseconds are
        // subtracted. The window therefore runs from 00:00 on D−2 until 15:20 on D.
        String startTime = CommonConstants.DATE_FORMAT.format(new Date( t.toMillis(false) - 24L*60*60*1000 - 24L*60*60*1000 ));

        AccountPacket packet = new AccountPacket(startTime, endTime, header);
        TrackHistoryFragment$1 handler = new TrackHistoryFragment$1(this);
        // The packet bytes are masked before sending. The handler applies the same DataMasker call
        // to the reply.
        byte[] content = DataMasker.maskData(packet.getBuffer().toByteArray());
        ByteArrayEntity entity = new ByteArrayEntity(content);
        HttpRequests.sendEntity(activity, activity.getString(R.string.url_position), entity, null, handler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initList must come first so the adapter exists before the reply can arrive and call
        // setTracks.
        initList();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_history_fragment, container, false);
        // Binding here fills listView before onActivityCreated uses it in initList.
        ButterKnife.bind(this, view);
        return view;
    }
}
