/*
 * Launch screen that waits a fixed 1500 ms and then takes one of three paths. On first launch it
 * plays a looping intro video with login options; when the stored ad image has finished loading it
 * shows a countdown ad; otherwise it goes straight on. init starts the ad load and records the
 * first-launch and build flags before scheduling that choice, so the flags are ready, while loaded
 * is true only if the image arrived within the pause. executeThirdStage opens the follow-on
 * activities and finishes this one. On the video path the screen instead waits for anonymous entry
 * or a login success event.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.model.AdModel;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.PreferencesUtils;
import com.torvalio.lollipop.utils.ThirdPlatformUtils;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class SplashActivity extends BaseActivity {

    private static final String FIRST_LAUNCH_KEY = "firstLaunch";
    private static final int DEFAULT_DURATION = 3 * 1000;
    /**
     * The pause before the splash picks its path; it also bounds how long the ad image has to load
     * in order to be shown.
     */
    private static final int STAY_TIME = 1500;


    @Bind(R.id.iv_ad)
    ImageView ivAd;
    @Bind(R.id.tv_skip_ad)
    TextView tvSkipAd;
    @Bind(R.id.vv_first)
    VideoView firstVideoView;
    @Bind(R.id.ll_login)
    LinearLayout loginLayout;

    /**
     * Set by the image listener once the ad image arrives. It is read both when choosing the path
     * and when deciding whether a tap opens the ad page.
     */
    private boolean loaded;

    /**
     * True only after the ad image was tapped, which sends executeThirdStage to the ad's page as
     * well as the main screen.
     */
    private boolean clicked;
    private boolean isFirstLaunch;
    private boolean isUpgrade;
    private Ad.FuckInnerAd ad;
    private CountDownTimer countDownTimer;
    private Handler mHandler;
    /**
     * Distinguishes a resume after a pause from the first onResume, so the video restarts only
     * when it was actually paused.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        ad = AdModel.getAd();

        if (ad != null) {
            prepareAD();
        }

        // The default of true means a fresh install reads true once and immediately writes false,
        // so later launches skip the video.
        isFirstLaunch = PreferencesUtils.getBoolean(this, FIRST_LAUNCH_KEY, true);
        if (isFirstLaunch) PreferencesUtils.putBoolean(this, FIRST_LAUNCH_KEY, false);
        // Any stored build other than 130, including the 0 default on a fresh install, counts as
        // an upgrade and is overwritten. As a result, the login flow in executeThirdStage appears
        // once per change.
        isUpgrade = PreferencesUtils.getInt(this, "last_build", 0) != 130;
        if (isUpgrade) PreferencesUtils.putInt(this, "last_build", 130);

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLaunch) {
                    showVideo();
                } else if (loaded) {
                    showAd();
                } else {
                    executeThirdStage();
                }
            }
        }, STAY_TIME);
    }


    @OnClick({R.id.tv_login_anonymous, R.id.iv_ad, R.id.tv_skip_ad, R.id.tv_login_wechat})
    public void onClick(View v) {
        // Anonymous entry starts MainActivity without finishing this screen.
        switch (v.getId()) {
            case R.id.tv_login_anonymous:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.iv_ad:
                // Cancelling the timer before leaving keeps its onFinish from calling
                // executeThirdStage a second time.
                clicked = true;
                if (countDownTimer != null) countDownTimer.cancel();
                executeThirdStage();
                break;
            case R.id.tv_skip_ad:
                if (countDownTimer != null) countDownTimer.cancel();
                executeThirdStage();
                break;
            case R.id.tv_login_wechat:
                // Success arrives later as a LoginSucessEvent in onEventMainThread; the platform's
                // result comes back through onActivityResult.
                UserModel.getInstance().thirdLogin(this, ThirdPlatformUtils.Platform.WEIXIN);
                break;
        }
    }


    /**
     * 显示广告
     */
    private void showAd() {
        ivAd.setVisibility(View.VISIBLE);
        tvSkipAd.setVisibility(View.VISIBLE);

        int duration = DEFAULT_DURATION;
        // Only 1 to 9 seconds are accepted. A duration of 5 gives 5000 ms, while 0 or 10 keeps the
        // 3000 ms default.
        if (ad.getDuration() > 0 && ad.getDuration() < 10) {
            duration = ad.getDuration() * 1000;
        }
        // The timer ticks every second, but only onFinish acts, moving on when the ad time runs
        // out.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                executeThirdStage();
            }
        }.start();
    }


    /**
     * 执行第三阶段的操作
     */
    private void executeThirdStage() {
        // startActivities puts the last intent on top, so LoginActivity or the ad page appears
        // first and Back returns to MainActivity.
        if (isFirstLaunch || isUpgrade) {
            startActivities(new Intent[]{new Intent(this, MainActivity.class), new Intent(this, LoginActivity.class)});
        } else {
            // A tap on the ad opens its target URL only if the image had loaded; the skip label
            // leaves clicked false and goes to the main screen alone.
            if (loaded && clicked) {
                startActivities(new Intent[]{
                        new Intent(this, MainActivity.class),
                        new Intent(this, CommonWebActivity.class).putExtra("url", ad.getTarget_url())
                });//开启主页和广告对应的网页
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        // A null token removes every pending Runnable, so the delayed path choice and video
        // callbacks cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }


    /**
     * 设置广告
     */
    private void prepareAD() {
        Glide.with(this)
                .load(ad.getImage_src())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false on failure lets Glide handle the error itself; loaded
                        // stays false, so the ad path is skipped.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning true tells Glide the listener has handled the image, which is
                        // why the drawable is set on ivAd by hand; the view stays hidden until
                        // showAd.
                        loaded = true;
                        ivAd.setImageDrawable(resource);
                        return true;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAd);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The splash background covers the view while the video restarts and is cleared after 500
        // ms, as in showVideo.
        if (isFirstLaunch && paused) {
            firstVideoView.setBackgroundResource(R.mipmap.splash);
            firstVideoView.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstVideoView.setBackgroundColor(Color.TRANSPARENT);
                }
            }, 500);
        }
        paused = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (isFirstLaunch) {
            firstVideoView.pause();
        }
        paused = true;
    }


    /**
     * 显示引导视频
     */
    private void showVideo() {
        firstVideoView.setVisibility(View.VISIBLE);
        // An android.resource URI made of the package name and the raw resource id lets VideoView
        // play a file bundled with the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        MediaController mediaController = new MediaController(this);
        // The controller is attached but invisible, so no playback controls appear over the video.
        mediaController.setVisibility(View.INVISIBLE);
        firstVideoView.setMediaController(mediaController);
        firstVideoView.setVideoURI(uri);
        firstVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the prepared player so the intro repeats until the user picks
                // a login option.
                mp.start();
                mp.setLooping(true);
            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstVideoView.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 500);

        // The login panel appears 3000 ms after the video starts; on this path no timer leads on
        // to executeThirdStage.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginLayout.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // A successful login, such as the WeChat one started from the login panel, sends the user
        // to MainActivity and closes the splash.
        if (event instanceof LoginSucessEvent) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets the third-party login started from this screen
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
