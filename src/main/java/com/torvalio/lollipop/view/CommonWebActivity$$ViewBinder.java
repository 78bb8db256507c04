package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.webview_common, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_common, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
  }
}
