package com.torvalio.lollipop.view.adapter;

import android.content.Intent;

import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.view.PostListActivity;

import java.util.ArrayList;

/**
 * 搜索页的类目网格，点击打开该类目的文章列表
 */
public class CategoriesAdapter extends CoverAdapter<Category> {

    public CategoriesAdapter(ArrayList<Category> data) {
        super(data, 1, 1);
    }

    @Override
    protected String getCover(Category category) {
        return category.getCover_image();
    }

    @Override
    protected String getTitle(Category category) {
        return category.getTitle();
    }

    @Override
    protected Intent getIntent(Category category) {
        return new Intent(mContext, PostListActivity.class)
                .putExtra(PostListActivity.KEY_SLUG, String.valueOf(category.getId()))
                .putExtra(PostListActivity.KEY_TITLE, category.getTitle());
    }
}
