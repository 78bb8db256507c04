/*
 * Wires FavouritesFragment's views from its layout. bind looks up the recycler view, the swipe
 * refresh layout and the login row by id, casts them to the field types, and routes login-row
 * clicks to target.onClick. unbind clears those same three fields. Each lookup is required, so a
 * layout lacking one of these ids fails during bind.
 */
package com.torvalio.lollipop.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class FavouritesFragment$$ViewBinder<T extends FavouritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_post, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_post, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'login' and method 'onClick'");
    target.login = view;
    // A debouncing listener, so rapid repeat taps collapse into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.login = null;
  }
}
