/*
 * Connects SplashActivity's ad image, skip label, first-launch video view and login panel to its
 * fields, and routes clicks from four views to its single onClick, through ButterKnife's
 * ViewBinder contract. Clicks pass through DebouncingOnClickListener, so quick repeat taps are
 * dropped.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SplashActivity$$ViewBinder<T extends com.torvalio.lollipop.view.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ad image and skip label each fill a field and also forward clicks; a missing id makes
    // findRequiredView fail with the quoted description.
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.iv_ad, "field 'ivAd' and method 'onClick'");
    target.ivAd = finder.castView(view, com.torvalio.lollipop.R.id.iv_ad, "field 'ivAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.tv_skip_ad, "field 'tvSkipAd' and method 'onClick'");
    target.tvSkipAd = finder.castView(view, com.torvalio.lollipop.R.id.tv_skip_ad, "field 'tvSkipAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.vv_first, "field 'firstVideoView'");
    target.firstVideoView = finder.castView(view, com.torvalio.lollipop.R.id.vv_first, "field 'firstVideoView'");
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.ll_login, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, com.torvalio.lollipop.R.id.ll_login, "field 'loginLayout'");
    // The two login labels only forward clicks, so they have no field to fill or clear.
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.tv_login_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.torvalio.lollipop.R.id.tv_login_anonymous, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the four fields leaves the click listeners attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivAd = null;
    target.tvSkipAd = null;
    target.firstVideoView = null;
    target.loginLayout = null;
  }
}
