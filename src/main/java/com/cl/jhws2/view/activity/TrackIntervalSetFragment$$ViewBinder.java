/*
 * Binds the interval screen's twelve view fields. These are an icon and a label for each of five
 * intervals, plus the save button and the selected-time text. bind finds each required view by id,
 * casts it and stores it in the target. unbind sets all twelve fields back to null. The order of
 * the lookups has no effect, since each id maps to its own field.
 * TrackIntervalSetFragment.initViews later gathers the icons and labels into index-ordered arrays.
 */
package com.cl.jhws2.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cl.jhws2.R;

public class TrackIntervalSetFragment$$ViewBinder<T extends TrackIntervalSetFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The five icons bound here are the views that TrackIntervalSetFragment.initViews gives click
    // listeners. Their ids decide the pending index in onClick.
    view = finder.findRequiredView(source, R.id.track_interval_45m_iv, "field 'tImg45m'");
    target.tImg45m = (ImageView) finder.castView(view, R.id.track_interval_45m_iv, "field 'tImg45m'");
    view = finder.findRequiredView(source, R.id.track_interval_60m_tv, "field 'tv60m'");
    target.tv60m = (TextView) finder.castView(view, R.id.track_interval_60m_tv, "field 'tv60m'");
    view = finder.findRequiredView(source, R.id.track_interval_5m_tv, "field 'tv5m'");
    target.tv5m = (TextView) finder.castView(view, R.id.track_interval_5m_tv, "field 'tv5m'");
    view = finder.findRequiredView(source, R.id.track_interval_15m_iv, "field 'tImg15m'");
    target.tImg15m = (ImageView) finder.castView(view, R.id.track_interval_15m_iv, "field 'tImg15m'");
    view = finder.findRequiredView(source, R.id.track_interval_15m_tv, "field 'tv15m'");
    target.tv15m = (TextView) finder.castView(view, R.id.track_interval_15m_tv, "field 'tv15m'");
    // The save view is a TextView whose clickable and selected states the fragment switches to
    // show whether a change is waiting.
    view = finder.findRequiredView(source, R.id.track_interval_set_save, "field 'save'");
    target.save = (TextView) finder.castView(view, R.id.track_interval_set_save, "field 'save'");
    // This text receives the description of whichever interval is currently highlighted.
    view = finder.findRequiredView(source, R.id.track_interval_set_time, "field 'selectedTime'");
    target.selectedTime = (TextView) finder.castView(view, R.id.track_interval_set_time, "field 'selectedTime'");
    view = finder.findRequiredView(source, R.id.track_interval_30m_iv, "field 'tImg30m'");
    target.tImg30m = (ImageView) finder.castView(view, R.id.track_interval_30m_iv, "field 'tImg30m'");
    view = finder.findRequiredView(source, R.id.track_interval_5m_iv, "field 'tImg5m'");
    target.tImg5m = (ImageView) finder.castView(view, R.id.track_interval_5m_iv, "field 'tImg5m'");
    view = finder.findRequiredView(source, R.id.track_interval_60m_iv, "field 'tImg60m'");
    target.tImg60m = (ImageView) finder.castView(view, R.id.track_interval_60m_iv, "field 'tImg60m'");
    view = finder.findRequiredView(source, R.id.track_interval_30m_tv, "field 'tv30m'");
    target.tv30m = (TextView) finder.castView(view, R.id.track_interval_30m_tv, "field 'tv30m'");
    view = finder.findRequiredView(source, R.id.track_interval_45m_tv, "field 'tv45m'");
    target.tv45m = (TextView) finder.castView(view, R.id.track_interval_45m_tv, "field 'tv45m'");
  }

  /**
   * Every field set in bind is cleared here, so a stale view is not kept after the fragment's view
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.tImg45m = null;
    target.tv60m = null;
    target.tv5m = null;
    target.tImg15m = null;
    target.tv15m = null;
    target.save = null;
    target.selectedTime = null;
    target.tImg30m = null;
    target.tImg5m = null;
    target.tImg60m = null;
    target.tv30m = null;
    target.tv45m = null;
  }
}
