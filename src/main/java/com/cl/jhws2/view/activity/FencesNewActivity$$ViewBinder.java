/*
 * Binds the city field, the address field and the root layout of FencesNewActivity from the source
 * view by id. A missing view fails with the quoted field name, and unbind nulls the same three
 * fields.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cl.jhws2.R;

public class FencesNewActivity$$ViewBinder<T extends FencesNewActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.position_search_city,
				"field 'cityEt'");
		target.cityEt = finder.castView(view, R.id.position_search_city,
				"field 'cityEt'");
		view = finder.findRequiredView(source, R.id.position_search_addr,
				"field 'addrEt'");
		target.addrEt = finder.castView(view, R.id.position_search_addr,
				"field 'addrEt'");

		// root is used as a plain View, so it needs no cast step.
		target.root = finder.findRequiredView(source,
				R.id.fences_new_ll, "field 'root'");
	}

	@Override
	public void unbind(T target) {
		target.cityEt = null;
		target.addrEt = null;
		target.root = null;
	}
}
