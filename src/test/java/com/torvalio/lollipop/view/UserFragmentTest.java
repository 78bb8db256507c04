/*
 * Tests the user page inside MainActivity: the header for signed-in and anonymous users, and the
 * favourites list. The user page is located among main's fragments, and rows are reached by
 * forcing a fixed-size measure and layout on its RecyclerView. One test checks that favourites
 * from the server replace the locally saved ones. The other follows a WeChat login back to main
 * and checks that the fragment leaves the EventBus when the activity is destroyed.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserFragmentTest extends ScreenTest {

    /**
     * Returns the first UserFragment main holds; get() throws if there is none.
     */
    private static UserFragment page(MainActivity main) {
        return (UserFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof UserFragment).findFirst().get();
    }

    /** Row {@code position} of the list, laid out. */
    private static View row(UserFragment page, int position) {
        // Lets pending work run, then measures and lays out the list at a fixed 480 x 4000 size so
        // view holders exist for the rows. If the position is still not laid out,
        // findViewHolderForAdapterPosition returns null and the call fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = page.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A Post with only its id set, which is enough to save or check it as a favourite.
     */
    private static Post post(long id) {
        Post post = new Post();
        post.id = id;
        return post;
    }

    @Test
    public void signedInHeaderAndFavouritesFromTheServer() throws Exception {
        // Post 2 is saved locally before sign-in. After the server's favourites load, posts 1 and
        // 6 are favourites and post 2 is not, so the server's list replaces the local one.
        post(2).saveAsFavourite();
        signIn();
        MainActivity main = open(MainActivity.class, null);
        UserFragment page = page(main);
        waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() == 3);
        waitFor(() -> "演示用户".equals(text(row(page, 0), R.id.tv_nick)));
        waitFor(() -> ((ImageView) row(page, 0).findViewById(R.id.iv_avatar)).getDrawable() != null);
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.tv_no_favourite).getVisibility());
        assertTrue(post(1).isFavourite());
        assertTrue(post(6).isFavourite());
        assertFalse(post(2).isFavourite());

        // Row 0 is the header, so the favourite in row 2 opens the web screen at post_position 1.
        click(row(page, 2).findViewById(R.id.item));
        assertEquals(1, started(main, TorvalioWebActivity.class).getIntExtra("post_position", -1));
        click(row(page, 0).findViewById(R.id.ll_item));
        started(main, UserInfoActivity.class);
    }

    @Test
    public void anonymousHeaderOpensLoginThenAnEmptyListSaysSo() throws Exception {
        // No user is signed in, so the header prompts for login and opens LoginActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        UserFragment page = page(controller.get());
        View header = row(page, 0);
        assertEquals("登录", text(header, R.id.tv_nick));
        assertEquals("登录后享受更多功能", text(header, R.id.tv_no_favourite));
        click(header.findViewById(R.id.ll_item));
        LoginActivity login = open(LoginActivity.class, started(controller.get(), LoginActivity.class));

        click(login, R.id.tv_login_wechat);
        waitFor(login::isFinishing);
        // Pausing and resuming main lets the page pick up the new login and show the WeChat user
        // with an empty favourites message.
        controller.pause().resume();
        waitFor(() -> text(row(page, 0), R.id.tv_nick).startsWith("weixin-"));
        assertEquals("暂无收藏", text(row(page, 0), R.id.tv_no_favourite));
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.tv_no_favourite).getVisibility());

        // Destroying the activity also takes the fragment off the default EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }
}
