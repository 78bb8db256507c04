/*
 * Walks the training flow against the stub API server. The flow goes from the album list on
 * MainActivity's second page to an album's collections, a collection's details, the timed lesson
 * and the share screen. Lessons are built from collections fetched directly with the API client.
 * The lesson's progress is driven by moving the main-looper clock in whole seconds. Several tests
 * stop or replace the shared server field to force download failures and retries. The Recorder
 * subscribes to the default EventBus to see the cache and share events the screens post.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.TrainingAlbums;
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.CacheVideoEvent;
import com.torvalio.lollipop.event.ShareSuccessEvent;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.TrainingCollectionsCallback;
import com.torvalio.lollipop.view.widget.LustCountDownTimer;

import apistub.ApiStubServer;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingTest extends AppTest {

    /**
     * Each poll of waitFor runs 50 ms of the main looper, so adapters that load asynchronously get
     * a chance to bind rows. The polling stops once the list holds exactly count children.
     */
    private static RecyclerView laidOut(RecyclerView list, int count) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() == count;
        });
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void trainingPageOpensAlbumCollectionsAndInstructions() throws Exception {
        // Reverses the first album's collection list in the server's seed data before any screen
        // loads it. The order asserted for rv_training below is the one shown after that reversal.
        restartServer(seed -> Collections.reverse(seed.getJSONArray("albums").getJSONObject(0).getJSONArray("collections")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        pager.setCurrentItem(1);
        // For a page that already exists, instantiateItem returns the fragment the adapter already
        // created rather than a new one.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView albums = laidOut((RecyclerView) page.getView().findViewById(R.id.rv_post), 2);
        assertEquals("燃脂进阶", title(albums, 1));

        // Tapping an album row starts TrainingActivity with the chosen album as a serializable
        // extra.
        click(albums.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("新手入门", ((TrainingAlbums) intent.getSerializableExtra(TrainingActivity.KEY_ALBUM)).getTitle());

        TrainingActivity album = Robolectric.buildActivity(TrainingActivity.class, intent).setup().get();
        RecyclerView collections = laidOut((RecyclerView) album.findViewById(R.id.rv_training), 2);
        assertEquals("唤醒身体", title(collections, 0));
        assertEquals("核心激活", title(collections, 1));

        click(collections.getChildAt(0));
        intent = shadowOf(album).getNextStartedActivity();
        TrainingCollections collection = (TrainingCollections) intent.getSerializableExtra(TrainingInfoActivity.KEY_TRAINING);
        // Collections fetched for album 1 carry it as their parent id.
        assertEquals(1, collection.getParentId());

        TrainingInfoActivity info = Robolectric.buildActivity(TrainingInfoActivity.class, intent).setup().get();
        assertEquals("唤醒身体", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Wake Up", ((TextView) info.findViewById(R.id.tv_sub_name)).getText().toString());
        ViewGroup rows = (ViewGroup) info.findViewById(R.id.instructions_container);
        assertEquals(3, rows.getChildCount());
        assertEquals("感到不适立即停止", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_instruction)).getText().toString());

        // The lesson receives the whole collection, including its three items.
        click(info.findViewById(R.id.ll_start_training));
        intent = shadowOf(info).getNextStartedActivity();
        assertEquals(TrainingLessonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((TrainingCollections) intent.getSerializableExtra(TrainingLessonActivity.KEY_TRAINING_COLLECTIONS)).getItems().size());
    }

    /**
     * Fetches one collection of an album straight from the API. The one-slot array lets the
     * callback hand its result out, and waitFor polls until the slot is filled. A failed request
     * rethrows on the callback's thread instead of filling the slot.
     */
    private TrainingCollections collection(int album, int index) throws Exception {
        TrainingCollections[] found = new TrainingCollections[1];
        TorvalioApiClient.getV4ApiService().getTrainingCollections(album, new Callback<TrainingCollectionsCallback>() {
            @Override
            public void success(TrainingCollectionsCallback callback, Response response) {
                found[0] = callback.getCollections().get(index);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> found[0] != null);
        return found[0];
    }

    /**
     * Every media source reports a 600000 ms (ten-minute) length. The media info provider must be
     * set before the activity is set up so that its players pick it up.
     */
    private ActivityController<TrainingLessonActivity> lesson(TrainingCollections collection) {
        // Long media: the shadow player's looping multiplies its events with every short loop
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent intent = new Intent().putExtra(TrainingLessonActivity.KEY_TRAINING_COLLECTIONS, collection);
        return Robolectric.buildActivity(TrainingLessonActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets ButterKnife's click debouncer re-enable clicks for the next one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the simulated clock by whole seconds, which drives the lesson's countdown one tick per
     * second.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void lessonCountsDownEachItemThenOpensShareWhereRedoRestarts() throws Exception {
        // The first item is shown as repeat 1 of 3.
        TrainingLessonActivity lesson = lesson(collection(1, 0)).get();
        assertEquals("1", text(lesson, R.id.tv_repeat_0));
        assertEquals("/3", text(lesson, R.id.tv_repeat_1));
        // Waits until the third item's video and the background audio have been cached. The player
        // must then point at the first item's local file.
        File last = new File(Constant.VIDEO_PATH + "training_0_1_2");
        waitFor(() -> last.exists() && new File(Constant.AUDIO_PATH + "training_bg0_1.mp3").exists());
        assertEquals(Uri.fromFile(new File(Constant.VIDEO_PATH + "training_0_1_0")).toString(),
                shadowOf((VideoView) lesson.findViewById(R.id.vv_main)).getVideoURIString());
        idle(3);
        // Tapping the countdown pauses it. Sixty seconds later it is unchanged and the play
        // control shows; tapping the control resumes it, and one second later the count is one
        // lower.
        click(lesson.findViewById(R.id.tv_countdown));
        String left = text(lesson, R.id.tv_countdown);
        idle(60);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.iv_control).getVisibility());
        assertEquals(left, text(lesson, R.id.tv_countdown));
        click(lesson.findViewById(R.id.iv_control));
        idle(1);
        assertEquals(Integer.parseInt(left) - 1, Integer.parseInt(text(lesson, R.id.tv_countdown)));

        List<String> titles = new ArrayList<>();
        ProgressBar progress = (ProgressBar) lesson.findViewById(R.id.progress_lesson);
        // Samples the action bar title and the progress bar once per simulated second for 120 s.
        // titles holds title/progress pairs, so size - 2 is the last recorded title, and a pair is
        // added only when the title changes (or on the first sample). Each of the three items
        // appears as a "next" phase and then a "current" phase, with progress already at the
        // item's 1-based number.
        for (int i = 0; i < 120; i++) {
            String title = lesson.getSupportActionBar().getTitle().toString();
            if (titles.isEmpty() || !title.equals(titles.get(titles.size() - 2))) {
                titles.add(title);
                titles.add(String.valueOf(progress.getProgress()));
            }
            idle(1);
        }
        assertEquals(Arrays.asList("下一动作：开合跳", "1", "当前动作：开合跳", "1", "下一动作：原地高抬腿", "2",
                "当前动作：原地高抬腿", "2", "下一动作：手臂绕环", "3", "当前动作：手臂绕环", "3"), titles);
        // Once the last item ends, the share screen is launched and progress stays at 3.
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        assertEquals(TrainingShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, progress.getProgress());

        TrainingShareActivity share = Robolectric.buildActivity(TrainingShareActivity.class, intent).setup().get();
        // Redo finishes the share screen and starts the lesson over. The repeat counter shows the
        // second round, and the first "next" phase returns.
        click(share.findViewById(R.id.ll_redo));
        assertTrue(share.isFinishing());
        assertEquals("2", text(lesson, R.id.tv_repeat_0));
        waitFor(() -> "下一动作：开合跳".equals(lesson.getSupportActionBar().getTitle()));
    }

    @Test
    public void missingCollectionOrItemsCloseWithToast() throws Exception {
        // A details screen with no collection extra finishes with a toast. A lesson whose
        // collection has no items also finishes, giving two toasts in all.
        assertTrue(Robolectric.buildActivity(TrainingInfoActivity.class).setup().get().isFinishing());
        assertEquals("训练课目不存在", ShadowToast.getTextOfLatestToast());
        TrainingCollections empty = collection(1, 0);
        empty.getItems().clear();
        assertTrue(lesson(empty).get().isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void lessonPausesWithScreenAndBackAsksToGoOn() throws Exception {
        TrainingCollections collection = collection(1, 0);
        // A one-slot counter that the request hook can increment each time the clip is requested.
        int[] videos = {0};
        watch("/files/clip.mp4", exchange -> ++videos[0] > 1); // the first video comes on its retry
        ActivityController<TrainingLessonActivity> controller = lesson(collection);
        TrainingLessonActivity lesson = controller.get();
        // Paused while the first video loads. Each poll advances one simulated second until the
        // file exists, which shows the download continues while the screen is paused.
        controller.pause(); // while the first video loads
        waitFor(() -> {
            idle(1);
            return new File(Constant.VIDEO_PATH + "training_0_1_0").exists();
        });
        controller.resume();
        waitFor(() -> "下一动作：开合跳".equals(lesson.getSupportActionBar().getTitle()));
        // A pause from the screen lifecycle freezes the countdown for 30 s and shows the
        // tap-to-continue tip. Resuming lets it tick again.
        controller.pause();
        String left = text(lesson, R.id.tv_countdown);
        idle(30);
        assertEquals(left, text(lesson, R.id.tv_countdown));
        assertEquals("轻触继续训练", text(lesson, R.id.tv_tips));
        controller.resume();
        idle(1);
        assertEquals(Integer.parseInt(left) - 1, Integer.parseInt(text(lesson, R.id.tv_countdown)));

        // Back raises a confirmation while the control shows. Confirming puts the countdown back,
        // and a second back answered negatively finishes the lesson.
        MaterialDialog dialog = back(lesson);
        assertEquals("继续坚持完成吗？", dialog.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.iv_control).getVisibility());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.tv_countdown).getVisibility());
        click(back(lesson).getActionButton(DialogAction.NEGATIVE));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void brokenVideoIsFetchedAgainAndItsPauseStartsOver() throws Exception {
        TrainingLessonActivity lesson = lesson(collection(1, 0)).get();
        waitFor(() -> "下一动作：开合跳".equals(lesson.getSupportActionBar().getTitle()));
        idle(5);
        VideoView video = (VideoView) lesson.findViewById(R.id.vv_main);
        // Simulates a playback error through the listener the VideoView registered. The player
        // argument is null because the app's handler is only called, not given a real player. The
        // lesson then fetches the first video again.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        File first = new File(Constant.VIDEO_PATH + "training_0_1_0");
        waitFor(first::exists);
        idle(6); // ten seconds since the first pause began, six into the new one
        assertEquals("下一动作：开合跳", lesson.getSupportActionBar().getTitle());
    }

    @Test
    public void countdownResumedBeforeItsNextTickKeepsOneTickChain() {
        // A 10 s countdown that ticks every 100 ms. The initial idle runs the first tick. The test
        // then pauses once and resumes twice.
        int[] ticks = {0};
        LustCountDownTimer timer = new LustCountDownTimer(10000, 100) {
            public void onTick(long millisUntilFinished) { ticks[0]++; }
            public void onFinish() { }
        }.start();
        shadowOf(Looper.getMainLooper()).idle();
        timer.pause();
        timer.resume();
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        // Twelve ticks over about 1.05 s is what one tick chain produces. A second chain started
        // by the repeated resume would roughly double the count.
        assertEquals(12, ticks[0]);
    }

    /**
     * Delivers the back key straight to onKeyDown and returns the dialog shown last, cast to the
     * library's dialog type.
     */
    private static MaterialDialog back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        TrainingCollections collection = collection(1, 0);
        // The port is kept so the new server can take the same address and the already built URLs
        // resolve again. The Recorder is registered before the lesson starts so it catches the
        // failed cache event.
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        Recorder recorder = new Recorder();
        TrainingLessonActivity lesson = lesson(collection).get();
        waitFor(() -> recorder.events.stream().anyMatch(e -> e instanceof CacheVideoEvent && !((CacheVideoEvent) e).isStatus()));
        server = new ApiStubServer();
        server.start(port);
        // Five simulated seconds let the scheduled retry run against the restarted server.
        idle(5);
        waitFor(() -> "下一动作：开合跳".equals(lesson.getSupportActionBar().getTitle()));
    }

    @Test
    public void lessonGivesUpAfterSixRetries() throws Exception {
        TrainingCollections collection = collection(1, 0);
        server.stop();
        Recorder recorder = new Recorder();
        TrainingLessonActivity lesson = lesson(collection).get();
        // With the server down for good, each poll advances 5 s until the lesson gives up and
        // finishes.
        waitFor(() -> {
            idle(5);
            return lesson.isFinishing();
        });
        // Seven cache events are expected: the first attempt plus six retries.
        assertEquals(7, recorder.events.stream().filter(e -> e instanceof CacheVideoEvent).count());
    }

    @Test
    public void shareScreenSharesAndCompleteClosesLessonAndInfo() throws Exception {
        TrainingCollections collection = collection(1, 0);
        // The Recorder is created before the screens so that no share event is missed.
        Recorder recorder = new Recorder();
        TrainingInfoActivity info = Robolectric.buildActivity(TrainingInfoActivity.class,
                new Intent().putExtra(TrainingInfoActivity.KEY_TRAINING, collection)).setup().get();
        TrainingLessonActivity lesson = lesson(collection).get();
        TrainingShareActivity share = Robolectric.buildActivity(TrainingShareActivity.class,
                new Intent().putExtra(TrainingShareActivity.KEY_TRAINING_COLLECTION, collection)).setup().get();
        List<Integer> types = new ArrayList<>();
        for (int id : new int[] {R.id.ll_share_wechat, R.id.ll_share_friend, R.id.ll_share_qq, R.id.ll_share_weibo}) {
            // Each share button posts a ShareSuccessEvent of its own type, in the order tapped,
            // without closing the share screen or the lesson.
            click(share.findViewById(id));
        }
        recorder.events.stream().filter(e -> e instanceof ShareSuccessEvent).forEach(e -> types.add(((ShareSuccessEvent) e).getType()));
        assertEquals(Arrays.asList(ShareSuccessEvent.SHARE_WECHAT, ShareSuccessEvent.SHARE_FRIEND, ShareSuccessEvent.SHARE_QQ,
                ShareSuccessEvent.SHARE_WEIBO), types);
        assertTrue(!share.isFinishing() && !lesson.isFinishing());

        // Complete closes all three screens, including the details screen it was not opened from.
        click(share.findViewById(R.id.ll_complete));
        assertTrue(share.isFinishing() && lesson.isFinishing() && info.isFinishing());
    }

    /** Keeps the events the app posts, as they reach the main thread. */
    public static class Recorder {
        /**
         * Filled only on the main thread, so events appear once the main looper has run.
         */
        final List<BaseEvent> events = new ArrayList<>();

        Recorder() {
            // Registering in the constructor makes the default bus deliver to this object as soon
            // as it exists.
            EventBus.getDefault().register(this);
        }

        /**
         * The greenrobot EventBus finds this method by the name onEventMainThread. Because the
         * parameter is BaseEvent, events of every BaseEvent subclass are delivered to it.
         */
        public void onEventMainThread(BaseEvent event) {
            events.add(event);
        }
    }
}
