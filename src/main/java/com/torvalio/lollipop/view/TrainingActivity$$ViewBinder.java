/*
 * Binds TrainingActivity's toolbar, training grid and refresh layout. bind finds each view by id
 * in source and casts it into the matching target field, so the activity can use them right after
 * binding; unbind sets all three fields back to null.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class TrainingActivity$$ViewBinder<T extends com.torvalio.lollipop.view.TrainingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.rv_training, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_training, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
