/*
 * Binds UserActivity's toolbar, RecyclerView and SwipeRefreshLayout fields to the views with ids
 * toolbar, rv_post and srl in the given source, and clears all three on unbind. Each lookup is
 * required, so a missing id stops binding with an error that names the field.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

public class UserActivity$$ViewBinder<T extends com.torvalio.lollipop.view.UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.rv_post, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_post, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity holds no references to these views after unbind.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
