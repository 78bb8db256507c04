/*
 * Tests the search screen: its five category rows each open PostListActivity for that category,
 * which pages from 10 to 13 posts and then reports the end. A submitted query replaces the
 * categories with the matching posts. titles reads an activity's private "data" list for the post
 * titles, and assertOpens checks that tapping a row opens the article screen on that row's post. A
 * PostListActivity started without a category closes at once.
 */
package com.torvalio.lollipop.view;

import static com.torvalio.lollipop.view.HomeFeedTest.next;
import static com.torvalio.lollipop.view.HomeFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends AppTest {

    private static List<String> titles(Object activity) {
        List<String> titles = new ArrayList<>();
        // Casts every entry to Post, so the list must hold posts only.
        for (Object post : (List<?>) ReflectionHelpers.getField(activity, "data")) {
            titles.add(((Post) post).getTitle());
        }
        return titles;
    }

    /** Tapping the row opens the article page on that row's post. */
    private static void assertOpens(Activity list, View row) {
        row.findViewById(R.id.item).performClick();
        Intent web = next(list, TorvalioWebActivity.class);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // Takes the post at "post_position" from the intent's list; a missing position gives -1,
        // and get then throws.
        assertEquals(title, ((Post) ((List<?>) web.getSerializableExtra("posts")).get(web.getIntExtra("post_position", -1))).getTitle());
    }

    @Test
    public void categoriesOpenTheirPostsAndQueriesListMatches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        waitFor(() -> search.categoriesRecyclerView.getAdapter().getItemCount() == 5);

        row(search.categoriesRecyclerView, 0).findViewById(R.id.item).performClick();
        Intent category = next(search, PostListActivity.class);
        // The first category row is passed by slug "1" together with its title.
        assertEquals("1", category.getStringExtra(PostListActivity.KEY_SLUG));
        assertEquals("健身", category.getStringExtra(PostListActivity.KEY_TITLE));
        PostListActivity posts = Robolectric.buildActivity(PostListActivity.class, category).setup().get();
        assertEquals("健身", posts.getTitle().toString());
        waitFor(() -> posts.mRecyclerView.getAdapter().getItemCount() == 10);
        assertEquals("晨跑的正确姿势", titles(posts).get(0));
        row(posts.mRecyclerView, 9); // the end: the posts published before the last one follow, then none
        waitFor(() -> posts.mRecyclerView.getAdapter().getItemCount() == 13);
        row(posts.mRecyclerView, 12);
        waitFor(() -> "没有更多...".equals(ShadowToast.getTextOfLatestToast()));
        // 13 distinct titles show that the second page repeats none of the first.
        assertEquals(13, new HashSet<>(titles(posts)).size());
        assertOpens(posts, row(posts.mRecyclerView, 12));
        posts.onRefresh(); // past the end, a refresh pages on again
        // The refresh goes back to the first 10, and scrolling to row 9 brings the other 3 again.
        waitFor(() -> posts.mRecyclerView.getAdapter().getItemCount() == 10);
        row(posts.mRecyclerView, 9);
        waitFor(() -> posts.mRecyclerView.getAdapter().getItemCount() == 13);

        SearchView query = (SearchView) search.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting "training" shows the results list, hides the categories, and expects 4
        // matches.
        query.setQuery("训练", true);
        waitFor(() -> search.mRecyclerView.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, search.mRecyclerView.getVisibility());
        assertEquals(View.GONE, search.categoriesRecyclerView.getVisibility());
        assertEquals("十分钟核心训练", titles(search).get(0));
        assertOpens(search, row(search.mRecyclerView, 1));

        query.setQuery("没有这样的文章", true);
        // A query with no match empties the list and shows the end-of-list toast.
        waitFor(() -> search.mRecyclerView.getAdapter().getItemCount() == 0);
        assertEquals("没有更多...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postListWithoutItsCategoryCloses() {
        // Started with no extras, the screen shows a toast saying the category does not exist and
        // finishes at once.
        PostListActivity posts = Robolectric.buildActivity(PostListActivity.class).setup().get();
        assertEquals("文章类目不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(posts.isFinishing());
    }
}
