/*
 * Binds CallCenterActivity's five views by resource id and clears them again, in ButterKnife's
 * generated-binder form. For each field, bind finds the id in the source with findRequiredView and
 * casts it to the field's type. The quoted field name only labels the error raised when a view is
 * missing or has the wrong type.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cl.jhws2.R;

public class CallCenterActivity$$ViewBinder<T extends com.cl.jhws2.view.activity.CallCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the layout the activity has already set. Every pair of calls writes its
   * own field, so the order of the pairs has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_menu_anti_harassment, "field 'antiHarassment'");
    target.antiHarassment = finder.castView(view, R.id.center_menu_anti_harassment, "field 'antiHarassment'");
    view = finder.findRequiredView(source, R.id.center_menu_recording_monitor, "field 'recordingMonitor'");
    target.recordingMonitor = finder.castView(view, R.id.center_menu_recording_monitor, "field 'recordingMonitor'");
    view = finder.findRequiredView(source, R.id.center_menu_voice_dialing, "field 'voiceDialing'");
    target.voiceDialing = finder.castView(view, R.id.center_menu_voice_dialing, "field 'voiceDialing'");
    view = finder.findRequiredView(source, R.id.call_center_head, "field 'headImageView'");
    target.headImageView = finder.castView(view, R.id.call_center_head, "field 'headImageView'");
    view = finder.findRequiredView(source, R.id.center_menu_voice_intercom, "field 'voiceIntercom'");
    target.voiceIntercom = finder.castView(view, R.id.center_menu_voice_intercom, "field 'voiceIntercom'");
  }

  /**
   * Nulls the same five fields bound above, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.antiHarassment = null;
    target.recordingMonitor = null;
    target.voiceDialing = null;
    target.headImageView = null;
    target.voiceIntercom = null;
  }
}
