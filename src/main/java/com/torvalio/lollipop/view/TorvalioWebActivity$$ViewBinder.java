/*
 * Binds TorvalioWebActivity's web view, toolbar, progress bar, title switcher and favourite icon
 * into its fields. It also routes clicks on the favourite, share, comment and next views to the
 * activity's single onClick, which tells them apart by view id. unbind clears only the stored
 * fields.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torvalio.lollipop.R;

public class TorvalioWebActivity$$ViewBinder<T extends TorvalioWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_torvalio, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_torvalio, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextSwitcher'");
    target.mTextSwitcher = finder.castView(view, R.id.tv_title, "field 'mTextSwitcher'");
    // The favourite view is both stored in a field and given a click listener, so its lookup
    // description names both uses.
    view = finder.findRequiredView(source, R.id.iv_favorite, "field 'favorite' and method 'onClick'");
    target.favorite = finder.castView(view, R.id.iv_favorite, "field 'favorite'");
    // Each listener is a ButterKnife DebouncingOnClickListener that drops rapid repeat clicks and
    // then forwards the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The share, comment and next views are only wired for clicks and are never stored, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to their views; only the five field references
   * are dropped here.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mToolbar = null;
    target.mProgressbar = null;
    target.mTextSwitcher = null;
    target.favorite = null;
  }
}
