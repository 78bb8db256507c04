/*
 * Connects RewardAdapter.ViewHolder to the reward row layout. bind finds the gift image, the top
 * and bottom captions and the claim button text by id, casts each and stores it in the holder;
 * unbind nulls the four fields. No click handlers are set here, because RewardAdapter attaches the
 * claim listener itself in getView.
 */
package com.torvalio.lollipop.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class RewardAdapter$ViewHolder$$ViewBinder<T extends RewardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field, so all four
    // ids must be in item_reward.
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'giftImageView'");
    target.giftImageView = finder.castView(view, R.id.iv_gift, "field 'giftImageView'");
    view = finder.findRequiredView(source, R.id.tv_gift_top, "field 'giftTopTextView'");
    target.giftTopTextView = finder.castView(view, R.id.tv_gift_top, "field 'giftTopTextView'");
    view = finder.findRequiredView(source, R.id.tv_gift_bottom, "field 'giftBottomTextView'");
    target.giftBottomTextView = finder.castView(view, R.id.tv_gift_bottom, "field 'giftBottomTextView'");
    view = finder.findRequiredView(source, R.id.tv_get_gift, "field 'giftGetTextView'");
    target.giftGetTextView = finder.castView(view, R.id.tv_get_gift, "field 'giftGetTextView'");
  }

  @Override public void unbind(T target) {
    target.giftImageView = null;
    target.giftTopTextView = null;
    target.giftBottomTextView = null;
    target.giftGetTextView = null;
  }
}
