/*
 * Connects FavouritePostAdapter.HeaderViewHolder to the user header layout. bind finds the avatar,
 * nickname, clickable row container and the two empty-list views in source by id, casts each to
 * its field type and stores it. The row container is also the click target, so taps on it reach
 * the holder's onClick. unbind clears all five fields.
 */
package com.torvalio.lollipop.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.RoundImageView;

public class FavouritePostAdapter$HeaderViewHolder$$ViewBinder<T extends FavouritePostAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.iv_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'nickTextView'");
    target.nickTextView = finder.castView(view, R.id.tv_nick, "field 'nickTextView'");
    // One lookup serves both the field and the click handler, so a missing ll_item id fails with a
    // message that names both.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'itemLinearLayout' and method 'onClick'");
    target.itemLinearLayout = finder.castView(view, R.id.ll_item, "field 'itemLinearLayout'");
    // The debouncing listener filters out quick repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_favourite, "field 'noFavouriteTextView'");
    target.noFavouriteTextView = finder.castView(view, R.id.tv_no_favourite, "field 'noFavouriteTextView'");
    view = finder.findRequiredView(source, R.id.iv_no_favourite, "field 'noFavouriteImageView'");
    target.noFavouriteImageView = finder.castView(view, R.id.iv_no_favourite, "field 'noFavouriteImageView'");
  }

  /**
   * The click listener on ll_item stays attached after unbind; only the references are dropped.
   */
  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.nickTextView = null;
    target.itemLinearLayout = null;
    target.noFavouriteTextView = null;
    target.noFavouriteImageView = null;
  }
}
