/*
 * Checks that MainActivity's pager holds the home, training and user pages in that order, with the
 * second tab titled "training", and that each of four menu items starts its own screen. items and
 * screens are paired by index, so a new item needs its screen at the same place.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTest {

    @Test
    public void holdsThreePagesAndItsMenuOpensFourScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(1) instanceof TrainingFragment);
        assertTrue(pages.getItem(2) instanceof UserFragment);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_main);
        assertEquals("训练", tabs.getTabAt(1).getText());

        ShadowActivity shadow = shadowOf(main);
        int[] items = {R.id.action_search, R.id.action_categories, R.id.action_checkins, R.id.action_setting};
        Class<?>[] screens = {SearchActivity.class, CategoriesManagementActivity.class, UserCheckinsActivity.class,
                SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handled the item, and
            // getNextStartedActivity removes each start so that every pass sees its own.
            assertTrue(shadow.clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
