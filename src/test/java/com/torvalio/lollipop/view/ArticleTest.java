/*
 * Tests the article screen, which gets a list of posts and ads in its intent and shows one post at
 * a time in a WebView. open builds that intent and starts the activity, click taps a view by id,
 * and icon reports which drawable the favourite button shows. One test walks through favourite,
 * next, share and the image viewer. The other pages through an article's comments, including a
 * failed page load and a new comment.
 */
package com.torvalio.lollipop.view;

import static com.torvalio.lollipop.view.HomeFeedTest.call;
import static com.torvalio.lollipop.view.HomeFeedTest.next;
import static com.torvalio.lollipop.view.HomeFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddCommentCallback;
import com.torvalio.lollipop.net.callback.AddShareCallback;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTest {

    /**
     * Sets only the id and the title; the title may be null when only the id matters.
     */
    private static Post post(long id, String title) {
        Post post = new Post();
        post.id = id;
        post.setTitle(title);
        return post;
    }

    /**
     * The items may mix Post and Ad objects in any order; with no position extra, the test expects
     * the screen to open on the first item.
     */
    private static TorvalioWebActivity open(Object... list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorvalioWebActivity.class);
        intent.putExtra("posts", new ArrayList<>(Arrays.asList(list)));
        TorvalioApiClient.getV4ApiService(); // the lists that open an article have called the API
        return Robolectric.buildActivity(TorvalioWebActivity.class, intent).setup().get();
    }

    private static void click(TorvalioWebActivity web, int id) throws Exception {
        web.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Returns the resource id the favourite drawable was created from, which tells the selected
     * star image from the plain one.
     */
    private static int icon(TorvalioWebActivity web) {
        return shadowOf(web.favorite.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleFavouriteNextShareAndImage() throws Exception {
        Ad.FuckInnerAd ad = new Ad.FuckInnerAd();
        // The ad sits between the two posts, and next is expected to pass over it.
        TorvalioWebActivity web = open(post(11, "深蹲常见错误"), ad, post(21, "平板支撑进阶"));
        assertEquals("深蹲常见错误", web.getTitle().toString());
        // The WebView loads the article URL built from id 11, and the page is then fetched over
        // HTTP to check that it carries the title.
        String page = shadowOf(web.mWebView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/v4/article/11", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>深蹲常见错误</h1>"));
        }

        // While signed out, both favourite and comment start LoginActivity instead of acting.
        click(web, R.id.iv_favorite);
        next(web, LoginActivity.class);
        click(web, R.id.iv_comment);
        next(web, LoginActivity.class);

        signIn();
        click(web, R.id.iv_favorite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.article_start_sel, icon(web));
        // Asserted on a new Post with the same id, so the favourite state must be kept per id and
        // not only in the object the screen holds.
        assertTrue(post(11, null).isFavourite());

        // Next shows post 21 with the plain icon, since that post is not a favourite; at the last
        // post it only shows the no-more toast.
        click(web, R.id.iv_next);
        assertEquals("平板支撑进阶", web.getTitle().toString());
        assertEquals(R.mipmap.article_start, icon(web));
        click(web, R.id.iv_next);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // The share screen learns it came from the article by TAG and gets the current post's
        // title; the share is then recorded with the server for post 21.
        click(web, R.id.iv_share);
        Intent share = next(web, ShareActivity.class);
        assertEquals(TorvalioWebActivity.TAG, share.getSerializableExtra("from_tag"));
        assertEquals("平板支撑进阶", ((Share) share.getSerializableExtra("share_tag")).getTitle());
        HomeFeedTest.<AddShareCallback>call(callback -> TorvalioApiClient.getV4ApiService()
                .addShare("21", UserModel.getInstance().getToken(), "weixin", callback));

        // Calls the JavaScript interface registered as "neonanapp" directly, as the page's script
        // would; showPic starts ImgActivity with the URL in "saveImg", and a tap on the image
        // closes the viewer.
        String image = server.baseUrl() + "/files/cover.png";
        ((TorvalioWebActivity.TorvalioAppJsHooker) shadowOf(web.mWebView).getJavascriptInterface("neonanapp")).showPic(image);
        Intent img = next(web, ImgActivity.class);
        assertEquals(image, img.getStringExtra("saveImg"));
        ImgActivity viewer = Robolectric.buildActivity(ImgActivity.class, img).setup().get();
        viewer.findViewById(R.id.iv_img).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void commentsListPageByPageAndANewOneHeadsThem() throws Exception {
        signIn();
        // Adds 21 comments to article 11, one more than the 20 the first page brings, so the list
        // needs a second page.
        for (int i = 1; i <= 21; i++) {
            String text = "评论" + i;
            HomeFeedTest.<AddCommentCallback>call(callback -> TorvalioApiClient.getV4ApiService()
                    .addComment("11", "11", "Article", text, new HashMap<String, String>(), callback));
        }
        int[] requests = {0};
        // Counts each request to the path; the predicate returns false only for the second
        // request, and every later one passes.
        watch("/v4/success/", exchange -> ++requests[0] != 2); // the first ask for the second page fails
        TorvalioWebActivity web = open(post(11, "深蹲常见错误"));
        click(web, R.id.iv_comment);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next(web, CommentActivity.class)).setup().get();
        RecyclerView list = comments.mRecyclerView;
        // The first page brings 20 rows, and scrolling to row 19 asks for the next page, which
        // fails with a toast. Scrolling back to row 0 and down again retries and brings the 21st
        // comment.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        row(list, 19);
        waitFor(() -> "加载失败...".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0);
        row(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        waitFor(() -> "没有更多...".equals(ShadowToast.getTextOfLatestToast()));
        // Newest first: the first comment posted ends up last, at position 20.
        assertEquals("评论1", ((TextView) row(list, 20).findViewById(R.id.tv_content)).getText().toString());

        // Sending puts the new comment at position 0, raises the count to 22 and clears the input.
        comments.editText.setText("写得好");
        comments.send.performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("写得好", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", comments.editText.getText().toString());

        comments.onRefresh(); // past the end, a refresh pages on again
        // The refresh drops back to the first page of 20, and scrolling to the end loads the
        // remaining 2.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        row(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }
}
