/*
 * Generated ButterKnife binder that connects ScheduleFragment's parent field to the view with id
 * schedule_activity. unbind drops the reference again.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cl.jhws2.R;

public class ScheduleFragment$$ViewBinder<T extends com.cl.jhws2.view.activity.ScheduleFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout has no such view.
    view = finder.findRequiredView(source, R.id.schedule_activity, "field 'parent'");
    target.parent = view;
  }

  @Override
  public void unbind(T target) {
    target.parent = null;
  }
}
