/*
 * Serves the home ViewPager one CommonPostFragment per category in the given list, creating each
 * fragment on first request and caching it by category id. Pages are identified by category id
 * rather than by position, and every page is reported as moved on each data change, so a reordered
 * or shortened list is laid out again once the pager is notified.
 */
package com.torvalio.lollipop.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.view.CommonPostFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页每个订阅的类目一页，以类目 id 区分页面；类目变化时各页重新排布
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Category> categories;
    private HashMap<Long, CommonPostFragment> fragments = new HashMap<>();

    public HomeFragmentAdapter(FragmentManager fm, ArrayList<Category> categories) {
        super(fm);
        // The caller's list is stored as it is, so changes made to it later show up after
        // notifyDataSetChanged.
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        long id = categories.get(position).getId();
        CommonPostFragment fragment = fragments.get(id);
        if (fragment == null) {
            fragment = CommonPostFragment.newInstance((int) id);
            fragments.put(id, fragment);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id, so a page follows its category
        // rather than its index.
        return categories.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
