package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.et_login_phone, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.et_login_password, "field 'passwordEditText'");
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    int[] clicks = {R.id.ll_login_login, R.id.tv_login_register, R.id.tv_login_forget, R.id.tv_login_wechat,
        R.id.tv_login_qq, R.id.tv_login_weibo};
    for (int id : clicks) {
      view = finder.findRequiredView(source, id, "method 'onClick'");
      view.setOnClickListener(onClick);
    }
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.phoneEditText = null;
    target.passwordEditText = null;
  }
}
