/*
 * Connects a UserInfoActivity to its views and its click handler. bind finds each required view by
 * id and casts it into the target's field. The nick, mobile, email, avatar and user-id rows also
 * get a DebouncingOnClickListener that forwards the click to target.onClick, which tells the rows
 * apart by view id. unbind nulls the eight field references but leaves the click listeners on the
 * views.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class UserInfoActivity$$ViewBinder<T extends com.torvalio.lollipop.view.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted description names the field
    // in the error. A layout lacking any of these ids therefore fails during bind.
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'nickTextView'");
    target.nickTextView = finder.castView(view, R.id.tv_nick, "field 'nickTextView'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.tv_mobile, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.tv_email, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.iv_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.ll_nick, "field 'nickLinearLayout' and method 'onClick'");
    target.nickLinearLayout = finder.castView(view, R.id.ll_nick, "field 'nickLinearLayout'");
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted to the
    // main thread, has run. A quick double tap on a row therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mobile, "field 'mobileLinearLayout' and method 'onClick'");
    target.mobileLinearLayout = finder.castView(view, R.id.ll_mobile, "field 'mobileLinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_email, "field 'emailLinearLayout' and method 'onClick'");
    target.emailLinearLayout = finder.castView(view, R.id.ll_email, "field 'emailLinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // ll_avatar and ll_user_id have no field, only a listener, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.nickTextView = null;
    target.mobileTextView = null;
    target.emailTextView = null;
    target.avatarImageView = null;
    target.nickLinearLayout = null;
    target.mobileLinearLayout = null;
    target.emailLinearLayout = null;
    target.mToolbar = null;
  }
}
