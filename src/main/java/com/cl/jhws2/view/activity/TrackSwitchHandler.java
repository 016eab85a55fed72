/*
 * Handles the reply to a track switch request sent after TrackFragment has already flipped and
 * stored the switch. A reply with state 1 records the message id with the operation label so the
 * later push can be matched. A network failure, any other state or an unparsable reply flips the
 * stored switch back, redraws it and shows a toast.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class TrackSwitchHandler implements HttpResponseListener
{
    final TrackFragment fragment;
    private final String operation;

    TrackSwitchHandler(TrackFragment paramPermResp, final String operation)
    {
        this.fragment = paramPermResp;
        this.operation = operation;
    }
    
    /**
     * Inverts the currently stored value, which undoes the click's flip as long as the switch has
     * not changed since then.
     */
    void restoreSwitch() 
    {
        boolean isEnable = fragment.trackSettings.isTrackSwitch();
        fragment.trackSettings.setTrackSwitch(!isEnable).commit();
        fragment.updateSwitchImage(!isEnable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
    {
        boolean isEnable = fragment.trackSettings.isTrackSwitch();
        fragment.trackSettings.setTrackSwitch(!isEnable).commit();
        fragment.updateSwitchImage(!isEnable);
        
        ToastUtils.showText(fragment.activity, "网络异常，请检查您的网络，稍后再试");
    }
    
    @Override
    public void onSuccess(String response) 
    {
        try {
            OnlyMsgIdResp resp = GsonHelper.fromJson(response,
                    OnlyMsgIdResp.class);
            
            if(resp.getState() ==  1){
                fragment.pushMsgDao.add(new PushMsg(resp.getMsgID(), operation, CommandCode.TRACK_SWITCH));
            }else{
                restoreSwitch();
                ToastUtils.showText(fragment.activity, "轨迹设置失败，服务器响应状态异常，请稍后再试");
            }
        } catch (Exception e) {
            restoreSwitch();
            ToastUtils.showText(fragment.activity, "轨迹设置失败，服务器数据异常，请稍后再试");
        }
    }
}
