/*
 * Connects UserInfoFragment's fields to its layout. bind finds each required view by id and casts
 * the text and image views to their field types. It gives the avatar, name, phone, mail and login
 * row debouncing click listeners that all forward to target.onClick, which dispatches on the view
 * id. The divider and user-info container views are stored without listeners. unbind nulls every
 * field bound here, so the fragment must not touch them after unbinding.
 */
package com.torvalio.lollipop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names both the field and the method, so a missing iv_avatar reports everything
    // that depends on it.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar' and method 'onClick'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'username' and method 'onClick'");
    target.username = finder.castView(view, R.id.tv_name, "field 'username'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phone' and method 'onClick'");
    target.phone = finder.castView(view, R.id.tv_phone, "field 'phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'mail' and method 'onClick'");
    target.mail = finder.castView(view, R.id.tv_mail, "field 'mail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Plain View fields need no cast; the fragment only toggles their visibility.
    view = finder.findRequiredView(source, R.id.login_pre_divider, "field 'loginPreDivider'");
    target.loginPreDivider = view;
    view = finder.findRequiredView(source, R.id.login_after_divider, "field 'loginAfterDivider'");
    target.loginAfterDivider = view;
    // The login row gets a click listener as well as a field, so the fragment can both hide it and
    // open login from it.
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onClick'");
    target.llLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pre_mail_divider, "field 'preMainDivider'");
    target.preMainDivider = view;
    view = finder.findRequiredView(source, R.id.pre_phone_divider, "field 'prePhoneDivider'");
    target.prePhoneDivider = view;
    // The container that setUserInfo hides as a whole when nobody is logged in.
    view = finder.findRequiredView(source, R.id.ll_userinfo, "field 'userInfo'");
    target.userInfo = view;
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.username = null;
    target.phone = null;
    target.mail = null;
    target.loginPreDivider = null;
    target.loginAfterDivider = null;
    target.llLogin = null;
    target.preMainDivider = null;
    target.prePhoneDivider = null;
    target.userInfo = null;
  }
}
