/*
 * Butter Knife binder for TrackActivity: bind finds the required view R.id.banalnce_enter, which
 * throws if it is absent, casts it to GridView and stores it in trackGridView; unbind clears that
 * field.
 */
package com.cl.jhws2.view.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cl.jhws2.R;

public class TrackActivity$$ViewBinder<T extends TrackActivity> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.trackGridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.banalnce_enter, "field 'trackGridView'"), R.id.banalnce_enter, "field 'trackGridView'");
    }

    @Override
    public void unbind(T target) {
        target.trackGridView = null;
    }
}
