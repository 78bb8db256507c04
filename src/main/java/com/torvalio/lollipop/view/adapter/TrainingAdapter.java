/*
 * Grid adapter for the training collections of an album, built on CoverAdapter: for each item it
 * supplies the cover image URL, the title, and an Intent that opens TrainingInfoActivity with the
 * whole collection attached under KEY_TRAINING, so the detail screen needs no further lookup.
 */
package com.torvalio.lollipop.view.adapter;

import android.content.Intent;

import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.view.TrainingInfoActivity;

import java.util.ArrayList;

/**
 * 专辑里的课程网格，点击打开课程详情
 */
public class TrainingAdapter extends CoverAdapter<TrainingCollections> {

    public TrainingAdapter(ArrayList<TrainingCollections> data) {
        super(data, 1, 1);
    }

    @Override
    protected String getCover(TrainingCollections collection) {
        return collection.getCover_image();
    }

    @Override
    protected String getTitle(TrainingCollections collection) {
        return collection.getTitle();
    }

    @Override
    protected Intent getIntent(TrainingCollections collection) {
        return new Intent(mContext, TrainingInfoActivity.class).putExtra(TrainingInfoActivity.KEY_TRAINING, collection);
    }
}
