/*
 * Connects a WechatActivity to its views. bind casts the toolbar and assigns the ll_main view
 * uncast, because that field is a plain View. unbind nulls both.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class WechatActivity$$ViewBinder<T extends com.torvalio.lollipop.view.WechatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'mainView'");
    target.mainView = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mainView = null;
  }
}
