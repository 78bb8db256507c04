/*
 * Shows the details of one training collection passed in the launching Intent under KEY_TRAINING.
 * onCreate inflates the layout, binds views and installs the toolbar. It then either closes with a
 * toast when the extra is missing or fills the header image, titles and instruction rows. The
 * description is split on semicolons into one inflated row per piece, after which the start button
 * is shown; tapping it opens TrainingLessonActivity with the same collection. A
 * TrainingFinishEvent received through the base class's event callback closes this screen.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.TrainingFinishEvent;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.RatioImageView;

/**
 * 训练详情页面
 */
public class TrainingInfoActivity extends BaseActivity {
    /**
     * Callers must put a Serializable TrainingCollections under this key, or the screen closes at
     * once.
     */
    public static final String KEY_TRAINING = "training";
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.iv_main)
    RatioImageView mainRatioImageView;
    @Bind(R.id.instructions_container)
    LinearLayout instructionsLinearLayout;
    @Bind(R.id.ll_start_training)
    View startTrainingView;
    @Bind(R.id.tv_sub_name)
    TextView subName;
    private TrainingCollections mTrainingCollections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traininginfo);
        // Binding must come before setSupportActionBar, because mToolbar stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mTrainingCollections = (TrainingCollections) getIntent().getSerializableExtra(KEY_TRAINING);
        if (mTrainingCollections == null) {
            ToastUtils.show(this, "训练课目不存在");
            finish();
            // Returning here keeps initView from reading a null collection after finish has been
            // requested.
            return;
        }
        initView();
    }

    private void initView() {
        // getSupportActionBar returns the toolbar installed in onCreate, so initView must run
        // after setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainRatioImageView.setOriginalSize(1, 1);
        // DiskCacheStrategy.ALL keeps the cover image in Glide's disk cache, so reopening the same
        // collection can load it without fetching it again.
        Glide.with(this).load(mTrainingCollections.getCover_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mainRatioImageView);
        mCollapsingToolbarLayout.setTitle(mTrainingCollections.getTitle());
        nameTextView.setText(mTrainingCollections.getTitle());
        subName.setText(mTrainingCollections.getEnglish_title());
        initTrainingInfo();
    }

    private void inflateInstructions(String[] instructions) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0, max = instructions.length; i < max; i++) {
            View itemView = inflater.inflate(R.layout.item_instruction, null);
            ((TextView) itemView.findViewById(R.id.tv_instruction)).setText(instructions[i]);
            instructionsLinearLayout.addView(itemView);
        }
        // The start view is shown only after the rows are added, so it is never made visible when
        // initTrainingInfo returns early.
        startTrainingView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_start_training)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_training:
                Intent intent = new Intent(this, TrainingLessonActivity.class);
                // The same deserialized collection is passed on under the key
                // "training_collections", not KEY_TRAINING.
                intent.putExtra("training_collections", mTrainingCollections);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initTrainingInfo() {
        // For example, "Warm up;Stretch;Run" gives three rows. String.split drops trailing empty
        // pieces, so "a;b;" gives two rows. An empty description gives one empty row.
        String[] instructions = mTrainingCollections.getDescription().split(";");
        if (instructions == null || instructions.length == 0) return;
        inflateInstructions(instructions);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The base class handles the event first; only a TrainingFinishEvent also closes this
        // activity.
        super.onEventMainThread(event);
        if (event instanceof TrainingFinishEvent) {
            finish();
        }
    }
}
