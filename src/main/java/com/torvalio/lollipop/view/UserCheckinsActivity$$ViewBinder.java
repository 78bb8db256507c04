/*
 * Binds the toolbar view to UserCheckinsActivity's mToolbar field and fails if the layout lacks
 * R.id.toolbar; unbind clears the field again.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class UserCheckinsActivity$$ViewBinder<T extends UserCheckinsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}
