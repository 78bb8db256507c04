/*
 * Binds TrainingShareActivity to its layout: it stores the background image in bgImageView and
 * attaches a debounced click listener to six views. Those views are the four share buttons plus
 * complete and redo, and each listener forwards to target.onClick, which branches on the view id.
 * Only the image is kept in a field, so unbind has just that one field to clear.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.RatioImageView;

public class TrainingShareActivity$$ViewBinder<T extends TrainingShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'bgImageView'");
    target.bgImageView = finder.castView(view, R.id.iv_bg, "field 'bgImageView'");
    // The description names only the method, because this view is needed for its click listener
    // and is never stored in a field.
    view = finder.findRequiredView(source, R.id.ll_share_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_redo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only bgImageView is cleared, since the six click-only views were never assigned to fields.
   */
  @Override
  public void unbind(T target) {
    target.bgImageView = null;
  }
}
