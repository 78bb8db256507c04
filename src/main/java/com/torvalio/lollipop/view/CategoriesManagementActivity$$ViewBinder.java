/*
 * Connects CategoriesManagementActivity's toolbar and two RecyclerView fields to the views in the
 * given source. Each view is required and cast to the field's type, so a missing id fails during
 * bind. unbind clears all three references.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class CategoriesManagementActivity$$ViewBinder<T extends com.torvalio.lollipop.view.CategoriesManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description names the field, which the error for a missing view uses.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.categories_subscribed, "field 'subscribedRecyclerView'");
    target.subscribedRecyclerView = finder.castView(view, R.id.categories_subscribed, "field 'subscribedRecyclerView'");
    view = finder.findRequiredView(source, R.id.categories_not_subscribed, "field 'notSubscribedRecyclerView'");
    target.notSubscribedRecyclerView = finder.castView(view, R.id.categories_not_subscribed, "field 'notSubscribedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.subscribedRecyclerView = null;
    target.notSubscribedRecyclerView = null;
  }
}
