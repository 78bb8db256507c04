/*
 * Binds the two views TVPostFragment uses. bind finds the post list and the refresh layout by id
 * in source and casts each into the target's field; unbind sets both fields back to null so the
 * fragment no longer holds them.
 */
package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;

import com.torvalio.lollipop.R;

public class TVPostFragment$$ViewBinder<T extends com.torvalio.lollipop.view.TVPostFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_post, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_post, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
