/*
 * Wires ForgetPasswordActivity's views from its layout. bind looks up each required id in source,
 * casts it to the field's type and stores it on the target. It also hooks the register button and
 * the get-code label to the activity's single onClick. unbind clears the same six fields, so the
 * activity stops holding those views.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_username, "field 'edRegisterUsername'");
    target.edRegisterUsername = finder.castView(view, R.id.et_register_username, "field 'edRegisterUsername'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'edRegisterPassword'");
    target.edRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'edRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_register_code, "field 'edRegisterCode'");
    target.edRegisterCode = finder.castView(view, R.id.et_register_code, "field 'edRegisterCode'");
    // The description names both the field and the onClick method, so a missing id reports every
    // binding that depends on it.
    view = finder.findRequiredView(source, R.id.ll_register_register, "field 'llRegisterRegister' and method 'onClick'");
    target.llRegisterRegister = finder.castView(view, R.id.ll_register_register, "field 'llRegisterRegister'");
    // The click goes through DebouncingOnClickListener before reaching target.onClick, which tells
    // the two clickable views apart by their id.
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
  }

  /**
   * Each field assigned in bind is nulled here, while the click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.edRegisterUsername = null;
    target.edRegisterPassword = null;
    target.edRegisterCode = null;
    target.llRegisterRegister = null;
    target.tvRegisterGetCode = null;
    target.mToolBar = null;
  }
}
