/*
 * Binds and unbinds the two ResetActivity views for ButterKnife. bind finds each required view in
 * the source by id and casts it into the target's field, and unbind sets both fields back to null.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cengalabs.flatui.views.FlatButton;
import com.cengalabs.flatui.views.FlatEditText;
import com.cl.jhws2.R;

public class ResetActivity$$ViewBinder<T extends ResetActivity>
  implements ButterKnife.ViewBinder<T>
{
  public ResetActivity$$ViewBinder()
  {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with the given field description when the id is absent, so this
    // layout must contain both ids.
    target.pwdFet = ((FlatEditText)finder.castView((View)finder.findRequiredView(source, R.id.reset_check_fet, "field 'pwdFet'"), R.id.reset_check_fet, "field 'pwdFet'"));
    target.comfirm = ((FlatButton)finder.castView((View)finder.findRequiredView(source, R.id.reset_chekc_fbt, "field 'comfirm'"), R.id.reset_chekc_fbt, "field 'comfirm'"));
  }

  @Override
  public void unbind(T target)
  {
    target.pwdFet = null;
    target.comfirm = null;
  }
}
