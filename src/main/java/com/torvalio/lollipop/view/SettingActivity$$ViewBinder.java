/*
 * Connects SettingActivity's layout to its fields and click handling through ButterKnife's
 * ViewBinder contract. bind looks up views by id in source, stores five of them in the target's
 * fields, and routes clicks from eight rows to the target's single onClick. unbind clears only
 * those five fields; the click listeners stay on their views.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewBinder<T extends com.torvalio.lollipop.view.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted description
   * names the field or method in that failure, so a missing row stops binding instead of leaving a
   * null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, com.torvalio.lollipop.R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.tv_cache, "field 'cache'");
    target.cache = finder.castView(view, com.torvalio.lollipop.R.id.tv_cache, "field 'cache'");
    // The logout row is stored as a plain View, so no cast is needed. It also forwards clicks: a
    // click goes to target.onClick with the tapped view, which switches on its id.
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_logout, "field 'logout' and method 'onClick'");
    target.logout = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.logout_post_divider, "field 'logoutPostDivider'");
    target.logoutPostDivider = view;
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_debug, "field 'debugLayout' and method 'onClick'");
    target.debugLayout = finder.castView(view, com.torvalio.lollipop.R.id.ll_debug, "field 'debugLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, rows only forward clicks and fill no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_clean, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_upgrade, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five bound fields are nulled; listeners set in bind remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.cache = null;
    target.logout = null;
    target.logoutPostDivider = null;
    target.debugLayout = null;
  }
}
