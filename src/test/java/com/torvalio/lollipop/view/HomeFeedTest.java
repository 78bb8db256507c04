/*
 * Tests the home feed and holds helpers that the other screen tests import. home finds the
 * HomeFragment and waits for its tabs, page takes a category page from the pager adapter and waits
 * for rows, row scrolls a list to a position and waits for that row's view, next checks the next
 * started activity, and call waits for an API callback. The tests cover the tabs and paging of a
 * category list, the tabs shown when nothing is subscribed, and the taps on a post row and an ad
 * row.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.BaseCallBack;
import com.torvalio.lollipop.utils.ShareHelper;
import com.torvalio.lollipop.view.adapter.HomeFragmentAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFeedTest extends AppTest {

    static HomeFragment home(MainActivity main) throws Exception {
        // Expects the HomeFragment as MainActivity's first fragment; its tabs appear only once
        // categories arrive, so it waits for at least one.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> home.mTabLayout != null && home.mTabLayout.getTabCount() > 0);
        return home;
    }

    static CommonPostFragment page(HomeFragment home, int position) throws Exception {
        // Waits until the page fragment has its list and at least one row, since getItem can
        // return it before its data loads.
        CommonPostFragment page = (CommonPostFragment) ((HomeFragmentAdapter) home.mViewpager.getAdapter()).getItem(position);
        waitFor(() -> page.mRecyclerView != null && page.mRecyclerView.getAdapter().getItemCount() > 0);
        return page;
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null until a layout has placed the row, hence the
        // wait after scrolling.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(Activity from, Class<?> to) {
        // Each call takes the next started intent off the shadow, so two calls check two different
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Makes a call through the app's API client and waits for its answer. */
    static <T> void call(Consumer<Callback<T>> request) throws Exception {
        // done is an array so the anonymous callback can set it; a failure throws an
        // AssertionError that carries the RetrofitError.
        boolean[] done = {false};
        request.accept(new Callback<T>() {
            public void success(T answer, Response response) { done[0] = true; }
            public void failure(RetrofitError error) { throw new AssertionError(error); }
        });
        waitFor(() -> done[0]);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeListsSubscribedCategoriesWithAdsAndNextPages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(controller.get());
        assertEquals(3, home.mTabLayout.getTabCount());
        assertEquals("饮食", home.mViewpager.getAdapter().getPageTitle(1));

        CommonPostFragment page = page(home, 0);
        RecyclerView list = page.mRecyclerView;
        // The first page holds 11 rows, with an ad titled as a fitness-gear offer at row 3.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("健身装备特惠", title(row(list, 3)));

        // Counts onChanged notifications from here on: the first comes with the 3 added posts (11
        // to 14), and the test then waits for a second one.
        int[] answers = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { answers[0]++; }
        });
        row(list, 10); // near the end: the posts published before the last one follow
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("居家徒手训练", title(row(list, 13)));
        waitFor(() -> answers[0] == 2); // and then none: the end
        row(list, 0);
        page.onRefresh(); // what the SwipeRefreshLayout calls when pulled at the top
        // The refresh resets the list to the first 11 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        row(list, 10); // past the end, a refresh pages on again
        waitFor(() -> list.getAdapter().getItemCount() == 14);

        controller.recreate(); // the pages the system restores keep their category
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the item
        // id, so the restored page can be found without the adapter; ">= 11" allows for a page
        // that was already appended.
        CommonPostFragment restored = (CommonPostFragment) home(controller.get()).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":1"); // category 1's page, as the pager names it
        waitFor(() -> restored.mRecyclerView.getAdapter().getItemCount() >= 11);
        assertEquals("健身装备特惠", title(row(restored.mRecyclerView, 3)));
    }

    @Test
    public void homeShowsEveryCategoryWhenNoneIsSubscribed() throws Exception {
        signIn();
        // One setCategories call for each of categories 1 to 3; afterwards the home screen is
        // expected to show 5 tabs.
        for (int id = 1; id <= 3; id++) {
            int category = id;
            HomeFeedTest.<BaseCallBack>call(callback -> TorvalioApiClient.getV4ApiService().setCategories(category, callback));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, home(main).mTabLayout.getTabCount());
    }

    @Test
    public void postActionsInTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonPostFragment page = page(home(main), 0);
        RecyclerView list = page.mRecyclerView;
        // Reads the page's private "data" list to hold post 2; the favourite checks at the end of
        // the test use this same object.
        Post post = (Post) ((ArrayList<?>) ReflectionHelpers.getField(page, "data")).get(2);

        // While signed out, favourite starts LoginActivity.
        row(list, 2).findViewById(R.id.iv_favourite).performClick();
        next(main, LoginActivity.class);

        row(list, 2).findViewById(R.id.item).performClick();
        Intent web = next(main, TorvalioWebActivity.class);
        // The intent carries the whole list with the ad at index 3, plus the tapped row's index in
        // "post_position".
        ArrayList<?> posts = (ArrayList<?>) web.getSerializableExtra("posts");
        assertEquals(post.getTitle(), ((Post) posts.get(web.getIntExtra("post_position", -1))).getTitle());
        assertTrue(posts.get(3) instanceof Ad.FuckInnerAd);

        List<SHARE_MEDIA> shared = new ArrayList<>();
        // Replaces the page's share helper and listener so that each share button records its
        // platform; the three taps must report QQ, SINA and WEIXIN in that order.
        ReflectionHelpers.setField(page, "shareHelper", new ShareHelper(main));
        ReflectionHelpers.setField(page, "listener", new UMShareListener() {
            public void onResult(SHARE_MEDIA platform) { shared.add(platform); }
            public void onError(SHARE_MEDIA platform, Throwable t) { }
            public void onCancel(SHARE_MEDIA platform) { }
        });
        for (int id : new int[] {R.id.iv_qq, R.id.iv_weibo, R.id.iv_wechat}) {
            row(list, 2).findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN), shared);

        row(list, 2).findViewById(R.id.iv_share).performClick();
        Intent share = next(main, ShareActivity.class);
        // The list passes 1 as from_tag, where the article screen passes its TAG.
        assertEquals(1, share.getSerializableExtra("from_tag"));
        assertEquals(post.getTitle(), ((Share) share.getSerializableExtra("share_tag")).getTitle());
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        shareActivity.findViewById(R.id.ll_share_qq).performClick();
        assertTrue(shareActivity.isFinishing());

        row(list, 3).findViewById(R.id.item).performClick();
        // The ad row opens CommonWebActivity with the ad's page URL and title.
        Intent ad = next(main, CommonWebActivity.class);
        assertEquals(server.baseUrl() + "/files/page.html", ad.getStringExtra("url"));
        assertEquals("健身装备特惠", ad.getStringExtra("Title"));

        signIn();
        // Once signed in, favourite toggles: the first tap sets it and the second clears it, each
        // with its own toast.
        row(list, 2).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.isFavourite());
        row(list, 2).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFavourite());
    }
}
