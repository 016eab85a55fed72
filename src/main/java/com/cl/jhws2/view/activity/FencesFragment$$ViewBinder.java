/*
 * Butter Knife binder that fills FencesFragment's list and root-view fields from a view source and
 * clears them again on unbind. bind looks up both required ids and casts the list view, and unbind
 * nulls the same two fields.
 */
package com.cl.jhws2.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cl.jhws2.R;

public class FencesFragment$$ViewBinder<T extends com.cl.jhws2.view.activity.FencesFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fences_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.fences_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fences_activity, "field 'parent'");
    target.parent = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.parent = null;
  }
}
