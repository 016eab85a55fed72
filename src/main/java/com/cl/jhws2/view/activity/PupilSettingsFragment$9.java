/*
 * Item click listener for the pupil avatar list. The last position logs out with mode 1. Tapping
 * any other pupil stores it in fragment.pupil and switches to it with its saved phone and
 * password. Tapping the current pupil shows the picker dialog above that avatar.
 */
package com.cl.jhws2.view.activity;

import android.view.View;
import android.widget.AdapterView;

class PupilSettingsFragment$9 implements AdapterView.OnItemClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$9(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		if (position == fragment.headImgAdapter.getCount() - 1) {
			// 最后一项为登出
			fragment.logout(1);
		} else {
			fragment.pupil = fragment.headImgAdapter.getPupil(position);
			if (!fragment.pupil.getIsCurrent()) {
				// 切换用户
				fragment.switchUser(fragment.pupil.getPhone(), fragment.pupil.getPassword());
			} else {
				// 按击当前用户的头像，弹出pickerDialog
				if (fragment.headImgAdapter.getLastHolder() == null)
					return;
				// This is reached only when a last holder exists; its avatar anchors the picker
				// dialog, and a null avatar skips the dialog.
				fragment.avatarView = fragment.headImgAdapter.getLastHolder().avatar;
				if (fragment.avatarView != null)
					fragment.pupilPickerDialog.showAboveAnchor(fragment.avatarView, fragment.hostActivity.getWindow()
					        .getDecorView());
			}
		}
	}
}
