/*
 * Fills the bindable fields of a TrackTimeSetFragment from the inflated layout and clears them
 * again. Each field is looked up by its layout id and cast to the field's type, and unbind nulls
 * the same six fields.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cl.jhws2.R;

public class TrackTimeSetFragment$$ViewBinder<T extends TrackTimeSetFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The quoted field description is what ButterKnife reports if an id is
   * absent from the source view, so renaming a field or id means updating both strings.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_time_set_seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.track_time_set_seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.editTexts_min, "field 'editTextStart'");
    target.editTextStart = finder.castView(view, R.id.editTexts_min, "field 'editTextStart'");
    view = finder.findRequiredView(source, R.id.track_time_total_tv, "field 'totalTime'");
    target.totalTime = finder.castView(view, R.id.track_time_total_tv, "field 'totalTime'");
    view = finder.findRequiredView(source, R.id.editTexts_max, "field 'editTextEnd'");
    target.editTextEnd = finder.castView(view, R.id.editTexts_max, "field 'editTextEnd'");
    view = finder.findRequiredView(source, R.id.track_time_interval_tv, "field 'intervalTime'");
    target.intervalTime = finder.castView(view, R.id.track_time_interval_tv, "field 'intervalTime'");
    view = finder.findRequiredView(source, R.id.track_time_set_save, "field 'save'");
    target.save = finder.castView(view, R.id.track_time_set_save, "field 'save'");
  }

  /**
   * Drops the fragment's view references so they are not held past the view's lifetime. It must
   * cover the same fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.seekBar = null;
    target.editTextStart = null;
    target.totalTime = null;
    target.editTextEnd = null;
    target.intervalTime = null;
    target.save = null;
  }
}
