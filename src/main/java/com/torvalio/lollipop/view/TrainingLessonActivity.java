/*
 * Runs one guided training session over a collection of items passed in the launching Intent. For
 * each item, in sorted order, a rest countdown is followed by a looping video and an action
 * countdown, with short sound cues fired from the countdown ticks. Videos are downloaded one at a
 * time into the video cache directory, and each finished download starts the next; results return
 * as events on the main thread, which either start the waiting playback or schedule a retry
 * through a Handler. A background track is fetched the same way and looped once ready. The fields
 * mState, videoTime, toPlayIndex and readyPosition are shared by the timers, lifecycle callbacks,
 * taps and event handler.
 */
package com.torvalio.lollipop.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.IDListener;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.bean.TrainingItem;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.CacheAudioEvent;
import com.torvalio.lollipop.event.CacheVideoEvent;
import com.torvalio.lollipop.event.TrainingFinishEvent;
import com.torvalio.lollipop.event.TrainingRedoEvent;
import com.torvalio.lollipop.utils.AnalyticsUtils;
import com.torvalio.lollipop.utils.FileUtils;
import com.torvalio.lollipop.utils.LogUtils;
import com.torvalio.lollipop.utils.NetWorkUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.CircleProgressBar;
import com.torvalio.lollipop.view.widget.LustCountDownTimer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TrainingLessonActivity extends BaseActivity {
    private static final String TAG = "TrainingLessonActivity";
    /**
     * Sound cues picked by index in playAudio: 4 and 5 announce the first or next action, 6 starts
     * a rest, 7 is the tick sound near the end of an action, and 8 is the go cue.
     */
    private static final int[] AUDIO = {R.raw.hold_on, R.raw.attention, R.raw.come_on, R.raw.tighten_stomach, R.raw.first_action, R.raw.next_action, R.raw.rest, R.raw.ding, R.raw.go};
    /**
     * Tick period of both countdowns in milliseconds; the cue windows in the tick handlers are
     * built around it.
     */
    private static final int COUNTDOWN_INTERVAL = 16;
    private static final int MSG_VIDEO = 0;
    private static final int MSG_AUDIO = 1;
    public static final String KEY_TRAINING_COLLECTIONS = "training_collections";
    @Bind(R.id.tv_countdown)
    TextView countDownTextView;
    @Bind(R.id.iv_control)
    ImageView controlImageView;
    @Bind(R.id.tv_repeat_0)
    TextView repeat0;
    @Bind(R.id.tv_repeat_1)
    TextView repeat1;
    @Bind(R.id.tv_tips)
    TextView tipsTextView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.vv_main)
    VideoView videoView;
    @Bind(R.id.progress_lesson)
    ProgressBar mProgressBar;
    @Bind(R.id.progress)
    CircleProgressBar mCircleProgressBar;
    /**
     * Set once in onCreate from the Intent; initView sorts its item list in place, so list index
     * is the play order everywhere below.
     */
    private TrainingCollections mTrainingCollections;
    private State mState;
    /**
     * True while an item's action countdown runs, false during the rest before it; pause, resume
     * and the video error listener use it to pick the live timer and the current index.
     */
    private boolean videoTime;
    /**
     * During a rest this is the index of the coming item; playVideo raises it to one past the item
     * being played.
     */
    private int toPlayIndex;
    /**
     * Highest item index whose video is known to be on disk; a video can be played only when
     * readyPosition >= its index. A failed download sets it to one below the failed index.
     */
    private int readyPosition;
    /**
     * Consecutive failed video downloads; a success resets it to 0.
     */
    private int retryCount;
    private Handler mHandler;
    /**
     * Counts calls to start(), so a redo shows the next round number.
     */
    private int currRepeat;
    /**
     * Length of the next rest in milliseconds; start and playVideo reload it from an item's
     * continue_in seconds.
     */
    private int DEFAULT_PAUSE_TIME = 10000;
    private LustCountDownTimer mPauseTimer, mVideoTimer;
    private DLManager dlManager;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mBGMediaPlayer;
    /**
     * Remembers that pause() interrupted a wait for a download, so resume() can go back to waiting
     * instead of playing.
     */
    private boolean waitingPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traininglesson);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mTrainingCollections = (TrainingCollections) getIntent().getSerializableExtra(KEY_TRAINING_COLLECTIONS);
        // With no items, every index lookup below would fail, so the screen closes before any
        // timer, download or handler exists.
        if (null == mTrainingCollections || mTrainingCollections.getItems().size() == 0) {
            ToastUtils.show(this, "训练课目不存在");
            finish();
            return;
        }
        dlManager = DLManager.getInstance(this);
        // Delayed retries of failed downloads
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_VIDEO:
                        // A failure sets readyPosition to the failed index minus one, so
                        // readyPosition + 1 retries that same video.
                        cacheVideo(readyPosition + 1);
                        break;
                    case MSG_AUDIO:
                        cacheAudio(mTrainingCollections.getAudio_url());
                        break;
                }
            }
        };
        initView();
        start();
        // The background track downloads alongside the first video; its result arrives as a
        // CacheAudioEvent.
        cacheAudio(mTrainingCollections.getAudio_url());
    }

    private void initView() {
        // The total shown beside the round counter is a fixed value here, not read from the
        // collection.
        repeat1.setText("/" + 3);
        Collections.sort(mTrainingCollections.getItems());
        // The bar counts items; start() sets it to 1 and each finished action moves it one step.
        mProgressBar.setMax(mTrainingCollections.getItems().size());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mTrainingCollections.getTitle());
        controlImageView.setVisibility(View.INVISIBLE);
        MediaController mc = new MediaController(this);
        mc.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mc);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping keeps the clip running for the whole action countdown, which alone
                // decides when the action ends.
                mediaPlayer.setLooping(true);
            }
        });
        // A broken cached video is deleted and downloaded again
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // WAITING makes the next successful CacheVideoEvent restart playback; both timers
                // stop so no cue or phase change fires meanwhile.
                mState = State.WAITING;
                showLoading("加载中...");
                if (mPauseTimer != null)
                    mPauseTimer.cancel();
                if (mVideoTimer != null)
                    mVideoTimer.cancel();
                // in the video phase toPlayIndex already names the next item
                int playing = videoTime ? toPlayIndex - 1 : toPlayIndex;
                // One below the broken index, so the video counts as not ready until its new
                // download reports success.
                readyPosition = playing - 1;
                FileUtils.deleteFile(Constant.VIDEO_PATH+getVideoFileName(playing));
                cacheVideo(playing);
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });
    }

    private void done() {
        // The activity is not finished here; a later TrainingFinishEvent closes it and a
        // TrainingRedoEvent restarts it through start().
        mProgressBar.setProgress(toPlayIndex + 1);
        Intent intent = new Intent(TrainingLessonActivity.this, TrainingShareActivity.class);
        intent.putExtra("training_collection", mTrainingCollections);
        startActivity(intent);
        AnalyticsUtils.onEvent(this, "trainingFinish");
    }

    private void playBGAudio() {
        // Loops the cached background track; the file existence check below only logs and does not
        // guard playback.
        mBGMediaPlayer = new MediaPlayer();
        mBGMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils.d(what + "_" + extra + "_error");
                return true;
            }
        });
        File file = new File(Constant.AUDIO_PATH + getAudioFileName(mTrainingCollections.getAudio_url()));
        if (file.exists()) {
            LogUtils.e("exist_" + file.getAbsolutePath());
        } else {
            LogUtils.e("not_exist");
        }
        LogUtils.e(Constant.AUDIO_PATH + getAudioFileName(mTrainingCollections.getAudio_url()));
        try {
            mBGMediaPlayer.setDataSource(Constant.AUDIO_PATH + getAudioFileName(mTrainingCollections.getAudio_url()));
            // prepare() runs synchronously on the calling thread.
            mBGMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mBGMediaPlayer.setLooping(true);
        mBGMediaPlayer.start();
    }

    private void playAudio(final int index) {
        // Only one cue player exists at a time; starting a new cue releases the one before,
        // cutting it off.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // on the main thread, like pause, resume and destroy that use the same player
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                new MediaPlayer().release();
                // MediaPlayer.create returns an already prepared player, so start() can follow at
                // once.
                mMediaPlayer = MediaPlayer.create(TrainingLessonActivity.this, AUDIO[index]);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            // Reset after each cue so pause() does not see a finished player as
                            // still playing.
                            mMediaPlayer.reset();
                        } catch (IllegalStateException e) {
                            LogUtils.d(e.getLocalizedMessage());
                        }
                    }
                });
                mMediaPlayer.start();
            }
        });
    }

    private void playPause() {
        mState = State.PLAYING;
        // Valid because playPause is only entered with toPlayIndex at 0 or below the item count.
        getSupportActionBar().setTitle("下一动作：" + mTrainingCollections.getItems().get(toPlayIndex).getTitle());
        videoTime = false;
        final int time = DEFAULT_PAUSE_TIME;
        countDownTextView.setTextColor(getResources().getColor(R.color.red));
        mPauseTimer = new LustCountDownTimer(time, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the display: 9999 ms left shows "9".
                countDownTextView.setText((millisUntilFinished / 1000) + "");
                // Fraction of the rest elapsed, e.g. 2500 ms left of 10000 gives 0.75.
                mCircleProgressBar.setProgress(1 - (millisUntilFinished * 1.0f / time), Color.RED);
                // About 6 seconds left: announce the (first or next) action
                if (5991.111111111111 < millisUntilFinished && millisUntilFinished < 6008.888888888889) {
                    if (toPlayIndex == 0)
                        playAudio(4);
                    else
                        playAudio(5);
                }
                // About 4 seconds left: "go"
                if (3991.1111111111113 < millisUntilFinished && millisUntilFinished < 4008.8888888888887) {
                    playAudio(8);
                }
            }

            @Override
            public void onFinish() {
                mCircleProgressBar.setProgress(1, Color.RED);
                mPauseTimer.cancel();
                // Moves from the rest into the action of the same item.
                playVideo(toPlayIndex);
            }
        };
        mPauseTimer.start();
    }

    private void playVideo(int position) {
        mState = State.PLAYING;
        videoTime = true;
        // The rest after this item takes its length from this item's continue_in; start() uses
        // item 0's value for the first rest.
        DEFAULT_PAUSE_TIME = mTrainingCollections.getItems().get(position).getContinue_in() * 1000;
        toPlayIndex = position + 1;
        getSupportActionBar().setTitle("当前动作：" + mTrainingCollections.getItems().get(toPlayIndex - 1).getTitle());
        tipsTextView.setText("轻触即可暂停");
        // The action lasts repeat_count seconds, e.g. a count of 30 gives a 30000 ms countdown.
        final int time = mTrainingCollections.getItems().get(position).getRepeat_count() * 1000;
        final int color = getResources().getColor(R.color.accent);
        countDownTextView.setTextColor(getResources().getColor(R.color.accent));
        mVideoTimer = new LustCountDownTimer(time, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTextView.setText((millisUntilFinished / 1000) + "");
                mCircleProgressBar.setProgress(1 - (millisUntilFinished * 1.0f / time), color);
                // Ding at about 4, 2.5 and 1 seconds left
                if (3991.1111111111113 < millisUntilFinished && millisUntilFinished < 4008.8888888888887) {
                    playAudio(7);
                }
                if (2491.1111111111113 < millisUntilFinished && millisUntilFinished < 2508.8888888888887) {
                    playAudio(7);
                }
                if (991.1111111111111 < millisUntilFinished && millisUntilFinished < 1008.8888888888889) {
                    playAudio(7);
                }
            }

            @Override
            public void onFinish() {
                videoView.pause();
                mVideoTimer.cancel();
                // Marks one more item finished; after the last item this hands off to done().
                mProgressBar.setProgress(toPlayIndex + 1);
                if (toPlayIndex >= mTrainingCollections.getItems().size()) {
                    done();
                } else {
                    // Also reached from onEventMainThread, which calls onFinish again once the
                    // missing video arrives while in WAITING.
                    if (readyPosition < toPlayIndex) {
                        // Next video not downloaded yet
                        mState = TrainingLessonActivity.State.WAITING;
                        showLoading("加载中...");
                    } else {
                        // The next item's clip starts looping during its rest, then the rest cue
                        // and countdown begin.
                        videoView.setVideoURI(Uri.fromFile(new File(Constant.VIDEO_PATH + getVideoFileName(toPlayIndex))));
                        videoView.start();
                        playAudio(6);
                        playPause();
                    }
                }
            }
        };
        mVideoTimer.start();
    }

    private void start() {
        currRepeat++;
        repeat0.setText(currRepeat + "");
        // Everything starts in WAITING; the CacheVideoEvent for index 0 begins the first rest and
        // video.
        mState = State.WAITING;
        countDownTextView.setVisibility(View.VISIBLE);
        controlImageView.setVisibility(View.INVISIBLE);
        tipsTextView.setText("轻触即可暂停");
        mProgressBar.setProgress(1);
        showLoading("加载中...");
        toPlayIndex = 0;
        DEFAULT_PAUSE_TIME = mTrainingCollections.getItems().get(0).getContinue_in() * 1000;
        // Nothing counts as downloaded, so a redo fetches the first video again instead of
        // trusting the old state.
        readyPosition = -1;
        cacheVideo(0);
    }

    private void pause() {
        // Kept true across repeated pauses until resume clears it, so a second pause while PAUSED
        // does not lose the wait.
        waitingPaused = waitingPaused || mState == State.WAITING;
        mState = State.PAUSED;
        // Only the timer of the current phase is running, so only that one is paused.
        if (videoTime) {
            videoView.pause();
            if (mVideoTimer != null)
                mVideoTimer.pause();
        } else {
            if (mPauseTimer != null)
                mPauseTimer.pause();
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mBGMediaPlayer != null && mBGMediaPlayer.isPlaying()) {
            mBGMediaPlayer.pause();
        }
        controlImageView.setVisibility(View.VISIBLE);
        countDownTextView.setVisibility(View.INVISIBLE);
        tipsTextView.setText("轻触继续训练");
        AnalyticsUtils.onEvent(this, "trainingPause");
    }

    private void resume() {
        mState = State.PLAYING;
        if (videoTime) {
            videoView.start();
            if (mVideoTimer != null)
                mVideoTimer.resume();
        } else {
            if (mPauseTimer != null)
                mPauseTimer.resume();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mBGMediaPlayer != null) {
            mBGMediaPlayer.start();
        }
        countDownTextView.setVisibility(View.VISIBLE);
        controlImageView.setVisibility(View.INVISIBLE);
        tipsTextView.setText("轻触即可暂停");
        if (waitingPaused) {
            // paused while the video to play was loading: wait for it again, or play it if it came
            waitingPaused = false;
            mState = State.WAITING;
            showLoading("加载中...");
            // The download finished during the pause, but the event then found PAUSED and started
            // nothing, so it is posted again to run the waiting path.
            if (readyPosition >= toPlayIndex) {
                EventBus.getDefault().post(new CacheVideoEvent(toPlayIndex, true));
            }
        }
    }

    private void cancle() {
        // Cancels the download of every item's video.
        if (dlManager != null) {
            ArrayList<TrainingItem> trainingItems = mTrainingCollections.getItems();
            int count = trainingItems.size();
            for (int i = 0; i < count; i++) {
                dlManager.dlCancel(trainingItems.get(i).getVideo_url());
            }
        }
        if (mPauseTimer != null)
            mPauseTimer.cancel();
        if (mVideoTimer != null)
            mVideoTimer.cancel();
        if (null != mBGMediaPlayer) {
            mBGMediaPlayer.release();
        }
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        // onPause always pauses, so coming back to the screen resumes play unless nothing had been
        // paused.
        if (mState == State.PAUSED) {
            resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        cancle();
        if (mHandler != null) {
            // Pending retries are dropped so no download starts after the screen is gone.
            mHandler.removeMessages(MSG_VIDEO);
            mHandler.removeMessages(MSG_AUDIO);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    private void cacheVideo(final int position) {
        // Offline with a cached file: use it directly
        if (!NetWorkUtils.isNetWorkAvailable(this) && new File(Constant.VIDEO_PATH + getVideoFileName(position)).exists()) {
            EventBus.getDefault().post(new CacheVideoEvent(position, true));
        } else {
            // Out of range means the chain of prefetches has ended; nothing is posted.
            if (position >= mTrainingCollections.getItems().size() || position < 0)
                return;
            // Cancelling first keeps a retry from running beside an older download of the same
            // url.
            dlManager.dlCancel(mTrainingCollections.getItems().get(position).getVideo_url());
            dlManager.dlStart(mTrainingCollections.getItems().get(position).getVideo_url(), Constant.VIDEO_PATH, getVideoFileName(position), new IDListener() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onStart(String fileName, String realUrl, int fileLength) {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onStop(int progress) {
                }

                @Override
                public void onFinish(File file) {
                    EventBus.getDefault().post(new CacheVideoEvent(position, true));
                }

                @Override
                public void onError(int status, String error) {
                    // The partial file is removed so a later offline check does not treat it as a
                    // complete video.
                    FileUtils.deleteFile(Constant.VIDEO_PATH+getVideoFileName(position));
                    EventBus.getDefault().post(new CacheVideoEvent(position, false));
                }
            });
        }
    }

    private void cacheAudio(final String url) {
        // Same offline shortcut as cacheVideo; on failure the MSG_AUDIO retry is repeated every 5
        // s with no limit on attempts.
        if (!NetWorkUtils.isNetWorkAvailable(this) && new File(Constant.AUDIO_PATH + getAudioFileName(url)).exists()) {
            EventBus.getDefault().post(new CacheAudioEvent(true));
        } else {
            dlManager.dlCancel(url);
            dlManager.dlStart(url, Constant.AUDIO_PATH, getAudioFileName(url), new IDListener() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onStart(String fileName, String realUrl, int fileLength) {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onStop(int progress) {
                }

                @Override
                public void onFinish(File file) {
                    EventBus.getDefault().post(new CacheAudioEvent(true));
                }

                @Override
                public void onError(int status, String error) {
                    EventBus.getDefault().post(new CacheAudioEvent(false));
                }
            });
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);

        if (event instanceof CacheVideoEvent) {
            CacheVideoEvent cacheVideoEvent = (CacheVideoEvent) event;
            if (cacheVideoEvent.isStatus()) {
                retryCount = 0;
                cancleLoading();
                // Downloads run in index order, each success starting the next, so every index up
                // to this one is on disk.
                readyPosition = cacheVideoEvent.getPosition();
                if (mState == State.WAITING) {
                    // The first item needs its clip and rest started here; later items rerun the
                    // end-of-action step, which now finds the video ready.
                    if (toPlayIndex == 0) {
                        videoView.setVideoURI(Uri.fromFile(new File(Constant.VIDEO_PATH + getVideoFileName(toPlayIndex))));
                        videoView.start();
                        playPause();
                    } else {
                        mVideoTimer.onFinish();
                    }
                }
                // Prefetch the next video
                if (cacheVideoEvent.getPosition() < mTrainingCollections.getItems().size() - 1) {
                    cacheVideo(cacheVideoEvent.getPosition() + 1);
                }
            } else {
                // The failed index becomes not ready, and MSG_VIDEO later retries readyPosition +
                // 1, which is that same index.
                readyPosition = cacheVideoEvent.getPosition() - 1;
                // retryCount counts up from 0 and is checked before the increment, so the seventh
                // failure in a row, after six retries 5 s apart, closes the screen.
                if (retryCount > 5) {
                    finish();
                } else {
                    retryCount++;
                    if (mState == State.WAITING)
                        LogUtils.d("Retry Count:" + retryCount);
                    // No retry is queued once the screen is closing, since the handler would start
                    // a new download.
                    if (!isFinishing())
                        mHandler.sendEmptyMessageDelayed(MSG_VIDEO, 5000);
                }

            }
        } else if (event instanceof TrainingFinishEvent) {
            finish();
        } else if (event instanceof TrainingRedoEvent) {
            start();
        } else if (event instanceof CacheAudioEvent) {
            if (((CacheAudioEvent) event).isState()) {
                playBGAudio();
            } else {
                if (!isFinishing()) {
                    mHandler.sendEmptyMessageDelayed(MSG_AUDIO, 5000);
                }
            }

        }
    }

    private String getVideoFileName(int position) {
        // The name depends only on the collection ids and the item index, so the same item always
        // maps to the same cache file.
        return "training_" + mTrainingCollections.getParentId() + "_" + mTrainingCollections.getId() + "_" + position;
    }

    private String getAudioFileName(String url) {
        // The url is not part of the name; one background file exists per collection.
        return "training_bg" + mTrainingCollections.getParentId() + "_" + mTrainingCollections.getId() + ".mp3";
    }

    @OnClick({R.id.tv_countdown, R.id.iv_control})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_control:
                if (mState == State.PAUSED) {
                    resume();
                }
                break;
            case R.id.tv_countdown:
                // Taps do nothing while WAITING, so a pause cannot be started during loading from
                // here.
                if (mState == State.PLAYING) {
                    pause();
                }
                break;
        }
    }

    private enum State {
        PLAYING, PAUSED, WAITING
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses and asks whether to go on instead of leaving at once; the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            pause();
            showContinueDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the back key, the up button opens the dialog without pausing first.
            showContinueDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showContinueDialog() {
        new AlertDialogWrapper.Builder(this).setTitle("继续坚持完成吗？").setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Leaving runs onPause and later onDestroy, which cancel the downloads,
                        // timers and players.
                        finish();
                    }
                }).setPositiveButton("坚持完成",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing calls resume() whatever the current state is.
                        resume();
                    }
                }).show();
    }
}
