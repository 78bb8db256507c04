/*
 * Wires CommentActivity's view fields to the views in its layout, and clears them again. bind
 * looks up each id in the source, casts the view to the field's type and assigns it. The quoted
 * string names the field in any error the finder raises, and unbind nulls the same six fields.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import com.torvalio.lollipop.R;

public class CommentActivity$$ViewBinder<T extends com.torvalio.lollipop.view.CommentActivity> implements butterknife.ButterKnife.ViewBinder<T> {


  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToobar'");
    target.mToobar = finder.castView(view, R.id.toolbar, "field 'mToobar'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_comment, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_comment, "field 'editText'");
    // The send button also gets a click listener: DebouncingOnClickListener routes clicks through
    // doClick, which forwards the view to the activity's onClick.
    view = finder.findRequiredView(source, R.id.iv_send, "field 'send' and method 'onClick'");
    target.send = finder.castView(view, R.id.iv_send, "field 'send'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that bind set, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mToobar = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.avatar = null;
    target.editText = null;
    target.send = null;
  }
}
