/*
 * Binds the track-check screen's two view fields. bind looks up each required view by id in the
 * source and casts it into the target's field. unbind clears both fields so the target no longer
 * holds those views.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cengalabs.flatui.views.FlatButton;
import com.cengalabs.flatui.views.FlatEditText;
import com.cl.jhws2.R;

public class TrackCheckActivity$$ViewBinder<T extends TrackCheckActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised when the id is absent from the layout or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.track_chekc_fbt, "field 'startTrack'");
    target.startTrack = (FlatButton) finder.castView(view, R.id.track_chekc_fbt, "field 'startTrack'");
    view = finder.findRequiredView(source, R.id.track_check_fet, "field 'pwdFet'");
    target.pwdFet = (FlatEditText) finder.castView(view, R.id.track_check_fet, "field 'pwdFet'");
  }

  @Override public void unbind(T target) {
    target.startTrack = null;
    target.pwdFet = null;
  }
}
