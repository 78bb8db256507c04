/*
 * Binds HomeFragment's view pager and tab layout from the fragment's inflated view, with each
 * lookup failing if its id is absent, and unbind clears both fields.
 */
package com.torvalio.lollipop.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.vp_main, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mTabLayout = null;
  }
}
