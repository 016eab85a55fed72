/*
 * Binds the fragment's trackClosed field to the track_off_tv view when bound, and clears it on
 * unbind so the fragment no longer holds the view.
 */
package com.cl.jhws2.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cl.jhws2.R;

public class TrackTodayFragment$$ViewBinder<T extends com.cl.jhws2.view.activity.TrackTodayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, if the layout has no track_off_tv view.
    view = finder.findRequiredView(source, R.id.track_off_tv, "field 'trackClosed'");
    target.trackClosed = finder.castView(view, R.id.track_off_tv, "field 'trackClosed'");
  }

  @Override
  public void unbind(T target) {
    target.trackClosed = null;
  }
}
