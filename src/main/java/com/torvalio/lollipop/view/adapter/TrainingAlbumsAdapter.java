/*
 * List adapter for training albums, built on CoverAdapter: for each album it gives the cover image
 * URL, the title, and an Intent that opens TrainingActivity with the album attached under
 * KEY_ALBUM.
 */
package com.torvalio.lollipop.view.adapter;

import android.content.Intent;

import com.torvalio.lollipop.bean.TrainingAlbums;
import com.torvalio.lollipop.view.TrainingActivity;

import java.util.ArrayList;

/**
 * 训练专辑列表，点击打开专辑里的课程
 */
public class TrainingAlbumsAdapter extends CoverAdapter<TrainingAlbums> {

    public TrainingAlbumsAdapter(ArrayList<TrainingAlbums> data) {
        super(data, 2, 1);
    }

    @Override
    protected String getCover(TrainingAlbums album) {
        return album.getCover_image();
    }

    @Override
    protected String getTitle(TrainingAlbums album) {
        return album.getTitle();
    }

    @Override
    protected Intent getIntent(TrainingAlbums album) {
        return new Intent(mContext, TrainingActivity.class).putExtra(TrainingActivity.KEY_ALBUM, album);
    }
}
