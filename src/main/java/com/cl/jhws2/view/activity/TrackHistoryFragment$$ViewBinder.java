/*
 * Binds the history fragment's one list field from its inflated view, and unbind nulls it so the
 * fragment stops referring to the list after its view is gone.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cl.jhws2.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class TrackHistoryFragment$$ViewBinder<T extends TrackHistoryFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_history_list, "field 'listView'");
    target.listView = (ExpandableStickyListHeadersListView) finder.castView(view, R.id.track_history_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
