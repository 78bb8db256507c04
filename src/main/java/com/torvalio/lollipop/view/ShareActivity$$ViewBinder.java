package com.torvalio.lollipop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvalio.lollipop.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    int[] clicks = {R.id.ll_share_wechat, R.id.ll_share_friend, R.id.ll_share_qq, R.id.ll_share_weibo, R.id.ll_cancel};
    for (int id : clicks) {
      View view = finder.findRequiredView(source, id, "method 'onClick'");
      view.setOnClickListener(onClick);
    }
  }

  @Override public void unbind(T target) {
  }
}
