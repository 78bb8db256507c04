package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_content, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tl_main, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_main, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
