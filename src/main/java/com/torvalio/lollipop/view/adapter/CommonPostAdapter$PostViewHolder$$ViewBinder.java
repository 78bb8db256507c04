package com.torvalio.lollipop.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class CommonPostAdapter$PostViewHolder$$ViewBinder<T extends CommonPostAdapter.PostViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.iv_pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'source'");
    target.source = finder.castView(view, R.id.tv_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.iv_favourite, "field 'favourite' and method 'onClick'");
    target.favourite = finder.castView(view, R.id.iv_favourite, "field 'favourite'");
    view.setOnClickListener(onClick);
    int[] clicks = {R.id.item, R.id.iv_qq, R.id.iv_weibo, R.id.iv_wechat, R.id.iv_share};
    for (int id : clicks) {
      view = finder.findRequiredView(source, id, "method 'onClick'");
      view.setOnClickListener(onClick);
    }
  }

  @Override public void unbind(T target) {
    target.pic = null;
    target.title = null;
    target.source = null;
    target.favourite = null;
  }
}
