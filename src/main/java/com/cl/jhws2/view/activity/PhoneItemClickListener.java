/*
 * Opens the modify-phone screen for the tapped row, passing the group and that row's phone entry.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsPhonesActivity activity;

    PhoneItemClickListener(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到此白名单电话的详情页面
        Intent intent = new Intent();
        intent.putExtra(GroupsSetActivity.EXTRA_GROUP_DETAIL, activity.group);
        // position indexes group.phoneItems directly, so the adapter's rows must be in the same
        // order as that list.
        intent.putExtra(GroupsSetActivity.EXTRA_PHONE_DETAIL, activity.group.phoneItems.get(position));
        intent.setClass(GroupsPhonesActivity.appContext, ActivityModifyAntiHarassmentGroupPhone.class);
        GroupsPhonesActivity.appContext.startActivity(intent);
    }
}
