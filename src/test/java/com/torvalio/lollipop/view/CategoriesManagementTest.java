/*
 * Tests the category manager reached from the main menu: a tap moves a category between the
 * subscribed and unsubscribed grids, and the confirm menu item saves. open starts the screen
 * through MainActivity's menu and waits for the three default subscriptions. tabs joins the home
 * pager's page titles so they can be compared as one string. A signed-in save finishes the screen
 * and changes the home tabs; an anonymous save fails and keeps the screen.
 */
package com.torvalio.lollipop.view;

import static com.torvalio.lollipop.view.HomeFeedTest.home;
import static com.torvalio.lollipop.view.HomeFeedTest.next;
import static com.torvalio.lollipop.view.HomeFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoriesManagementTest extends AppTest {

    /**
     * Scrolls the position into view before tapping, then calls waitFor before the next check.
     */
    private static void tap(RecyclerView grid, int position) throws Exception {
        row(grid, position).performClick();
        waitFor(() -> true);
    }

    /**
     * Three pages titled A, B and C give "A B C"; trim drops the trailing space.
     */
    private static String tabs(HomeFragment home) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < home.mViewpager.getAdapter().getCount(); i++) {
            titles.append(home.mViewpager.getAdapter().getPageTitle(i)).append(' ');
        }
        return titles.toString().trim();
    }

    private static CategoriesManagementActivity open(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_categories);
        CategoriesManagementActivity manage = Robolectric.buildActivity(CategoriesManagementActivity.class,
                next(main, CategoriesManagementActivity.class)).setup().get();
        // Both tests count from three subscribed categories at the start.
        waitFor(() -> manage.subscribedRecyclerView.getAdapter().getItemCount() == 3);
        return manage;
    }

    @Test
    public void movedCategoriesAreSavedAndTheHomeTabsFollow() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        assertEquals("健身 饮食 情感", tabs(home));

        CategoriesManagementActivity manage = open(main);
        // The four taps move three categories and return one, leaving 3 subscribed and 2
        // unsubscribed as at the start.
        tap(manage.subscribedRecyclerView, 0);    // 健身 out
        tap(manage.notSubscribedRecyclerView, 0); // 健康 in
        tap(manage.subscribedRecyclerView, 1);    // 情感 out
        tap(manage.notSubscribedRecyclerView, 2); // and back: unchanged, so not sent
        assertEquals(3, manage.subscribedRecyclerView.getAdapter().getItemCount());
        assertEquals(2, manage.notSubscribedRecyclerView.getAdapter().getItemCount());

        shadowOf(manage).clickMenuItem(R.id.action_subscribe_confirm);
        waitFor(manage::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After the screen finishes, the home tabs are expected to show the new set and its first
        // page to list 12 rows.
        waitFor(() -> tabs(home).equals("饮食 情感 健康"));
        assertEquals(12, HomeFeedTest.page(home, 0).mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailedSaveKeepsTheScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoriesManagementActivity manage = open(main);
        // One tap leaves 2 subscribed, and the failed save must keep that count rather than
        // restore the original 3.
        tap(manage.subscribedRecyclerView, 0);
        shadowOf(manage).clickMenuItem(R.id.action_subscribe_confirm); // anonymous: the server refuses
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manage.isFinishing());
        assertEquals(2, manage.subscribedRecyclerView.getAdapter().getItemCount());
    }
}
