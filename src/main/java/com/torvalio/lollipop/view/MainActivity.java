package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.base.ScrollToTop;

/**
 * 主页：首页、训练、我的三页
 */
public class MainActivity extends BaseActivity {
    private static final String[] TITLES = {"首页", "训练", "我的"};

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.vp_content)
    ViewPager mViewPager;
    @Bind(R.id.tl_main)
    TabLayout mTabLayout;

    private final Fragment[] pages = {HomeFragment.newInstance(), TrainingFragment.newInstance(), UserFragment.newInstance()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        mViewPager.setOffscreenPageLimit(pages.length - 1);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment page = pages[tab.getPosition()];
                if (page instanceof ScrollToTop) {
                    ((ScrollToTop) page).scrollToTop();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_categories:
                startActivity(new Intent(this, CategoriesManagementActivity.class));
                return true;
            case R.id.action_checkins:
                startActivity(new Intent(this, UserCheckinsActivity.class));
                return true;
            case R.id.action_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
