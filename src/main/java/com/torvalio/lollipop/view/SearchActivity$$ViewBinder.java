/*
 * Binds SearchActivity's toolbar and its two RecyclerView fields to views in the layout by id,
 * casting each into its field. All three are cleared in unbind, so the activity no longer holds
 * the views.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.rv_post, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_post, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rv_categories, "field 'categoriesRecyclerView'");
    target.categoriesRecyclerView = finder.castView(view, R.id.rv_categories, "field 'categoriesRecyclerView'");
  }

  @Override public void unbind(T target) {
    // No listeners are attached in bind, so nulling the fields is all unbind has to undo.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.categoriesRecyclerView = null;
  }
}
