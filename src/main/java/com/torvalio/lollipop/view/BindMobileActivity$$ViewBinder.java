/*
 * Connects BindMobileActivity's annotated fields to the views found in the given source and sends
 * clicks on the code view and the bind area to the activity's onClick. Each field is looked up as
 * a required view and cast to the field's type, and unbind clears the same fields.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class BindMobileActivity$$ViewBinder<T extends com.torvalio.lollipop.view.BindMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent, so a
    // missing layout view surfaces here rather than as a later null.
    view = finder.findRequiredView(source, R.id.et_register_username, "field 'edRegisterUsername'");
    target.edRegisterUsername = finder.castView(view, R.id.et_register_username, "field 'edRegisterUsername'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'edRegisterPassword'");
    target.edRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'edRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_register_code, "field 'edRegisterCode'");
    target.edRegisterCode = finder.castView(view, R.id.et_register_code, "field 'edRegisterCode'");
    // The same lookup serves both the field and the click listener, which is why the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.ll_register_register, "field 'llRegisterRegister' and method 'onClick'");
    target.llRegisterRegister = finder.castView(view, R.id.ll_register_register, "field 'llRegisterRegister'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_get_code, "field 'tvRegisterGetCode' and method 'onClick'");
    target.tvRegisterGetCode = finder.castView(view, R.id.tv_register_get_code, "field 'tvRegisterGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.scroll_main, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_main, "field 'scrollView'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.edRegisterUsername = null;
    target.edRegisterPassword = null;
    target.edRegisterCode = null;
    target.llRegisterRegister = null;
    target.tvRegisterGetCode = null;
    target.mToolBar = null;
    target.scrollView = null;
  }
}
