/*
 * Puts the views of a TrainingInfoActivity layout into its fields by id and releases them again.
 * bind looks up each required view through the Finder, casts it to the field's type and stores it
 * on the target. The start-training view also gets a click listener that forwards to
 * target.onClick. unbind nulls the same seven fields, so it is meant to follow bind and leaves the
 * activity holding no view references.
 */
package com.torvalio.lollipop.view;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.RatioImageView;

public class TrainingInfoActivity$$ViewBinder<T extends TrainingInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and is used in the error ButterKnife raises when the id is
    // not found in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.iv_main, "field 'mainRatioImageView'");
    target.mainRatioImageView = finder.castView(view, R.id.iv_main, "field 'mainRatioImageView'");
    view = finder.findRequiredView(source, R.id.instructions_container, "field 'instructionsLinearLayout'");
    target.instructionsLinearLayout = finder.castView(view, R.id.instructions_container, "field 'instructionsLinearLayout'");
    view = finder.findRequiredView(source, R.id.ll_start_training, "field 'startTrainingView' and method 'onClick'");
    // Stored without castView because the field is declared as a plain View.
    target.startTrainingView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens the lesson screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_name, "field 'subName'");
    target.subName = finder.castView(view, R.id.tv_sub_name, "field 'subName'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.nameTextView = null;
    target.mainRatioImageView = null;
    target.instructionsLinearLayout = null;
    target.startTrainingView = null;
    target.subName = null;
  }
}
