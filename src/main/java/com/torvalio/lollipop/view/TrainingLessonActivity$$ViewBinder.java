/*
 * Binds the view fields and click handlers of a TrainingLessonActivity to views found through a
 * ButterKnife Finder, and clears those fields again. bind looks up each view by id as a required
 * view, casts it to the field's type and stores it on the target. The countdown text and the
 * control image also get debounced click listeners that both forward to target.onClick, which
 * tells them apart by view id. unbind nulls the same nine fields, so they hold views only between
 * a bind and the matching unbind.
 */
package com.torvalio.lollipop.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.CircleProgressBar;

public class TrainingLessonActivity$$ViewBinder<T extends TrainingLessonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch reference reused for every lookup; each found view is stored on the target before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vv_main, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.vv_main, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.progress, "field 'mCircleProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tipsTextView'");
    target.tipsTextView = finder.castView(view, R.id.tv_tips, "field 'tipsTextView'");
    // The description names both the field and the click method and goes into the error raised if
    // the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'countDownTextView' and method 'onClick'");
    target.countDownTextView = finder.castView(view, R.id.tv_countdown, "field 'countDownTextView'");
    // The listener is set on the looked-up view, so the countdown text forwards its clicks to the
    // activity's shared onClick handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_lesson, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_lesson, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_control, "field 'controlImageView' and method 'onClick'");
    target.controlImageView = finder.castView(view, R.id.iv_control, "field 'controlImageView'");
    // The control image reaches the same onClick as the countdown text, so the handler must branch
    // on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repeat_0, "field 'repeat0'");
    target.repeat0 = finder.castView(view, R.id.tv_repeat_0, "field 'repeat0'");
    view = finder.findRequiredView(source, R.id.tv_repeat_1, "field 'repeat1'");
    target.repeat1 = finder.castView(view, R.id.tv_repeat_1, "field 'repeat1'");
  }

  /**
   * Clears every field that bind set; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.videoView = null;
    target.mCircleProgressBar = null;
    target.tipsTextView = null;
    target.countDownTextView = null;
    target.mProgressBar = null;
    target.controlImageView = null;
    target.repeat0 = null;
    target.repeat1 = null;
  }
}
