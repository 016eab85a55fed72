/*
 * Applies phone changes to the open group's phoneItems and refreshes the screen; what=1 adds an
 * entry, what=2 edits one, and any other value is ignored.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.entity.AppConfigration;

class PhoneEditHandler extends Handler {
    final GroupsPhonesActivity activity;

    PhoneEditHandler(GroupsPhonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String phone;
        switch (msg.what) {
            case 1:// 添加一个白名单电话号码
                phone = msg.getData().getString("phone");
                String phoneName = msg.getData().getString("phoneName");
                // The bundle keys phone and phoneName give the new entry, which is appended to the
                // end of the list.
                AppConfigration.WhiteListPhones whiteListPhones = new AppConfigration.WhiteListPhones(phoneName, phone);
                activity.group.phoneItems.add(whiteListPhones);
                activity.refreshPhoneList();
                break;
            case 2:// 修改一个白名单电话号码
                phone = msg.getData().getString("phone");
                String oldPhone = msg.getData().getString("oldPhone");
                String name = msg.getData().getString("phoneName");
                // Every entry whose phone equals oldPhone is rewritten, and the loop does not stop
                // at the first match, so duplicates all change; if nothing matches, the list stays
                // as it is apart from the refresh.
                for (int i = 0; i < activity.group.phoneItems.size(); i++) {
                    if (oldPhone.equals(activity.group.phoneItems.get(i).phone)) {
                        activity.group.phoneItems.get(i).setPhone(phone);
                        activity.group.phoneItems.get(i).setName(name);
                    }
                }
                activity.refreshPhoneList();
                break;
            default:
                break;
        }

    }
}
