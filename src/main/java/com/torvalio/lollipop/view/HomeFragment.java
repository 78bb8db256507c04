/*
 * Shows post categories as tabs over a view pager. After the view is created, the adapter gets an
 * empty list that loadCategories fills from the API. It keeps the favourite categories, or all of
 * them when none is a favourite, then notifies the adapter and rebuilds the tabs with custom
 * title-and-icon views. A CategoriesChanged event reloads the list, and scrollToTop forwards to
 * the page now shown.
 */
package com.torvalio.lollipop.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.CategoriesChanged;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.HomeFragmentAdapter;
import com.torvalio.lollipop.view.base.BaseScrollableFragment;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseScrollableFragment {

    @Bind(R.id.vp_main)
    ViewPager mViewpager;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    private ArrayList<Category> categoriesList;
    private HomeFragmentAdapter homeFragmentAdapter;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_home, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        categoriesList = new ArrayList<>();
        // The adapter is handed this same list object, and loadCategories edits it in place, so
        // notifyDataSetChanged sees the new contents.
        homeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), categoriesList);
        mViewpager.setAdapter(homeFragmentAdapter);
        // Keeps one page on each side of the current page alive.
        mViewpager.setOffscreenPageLimit(1);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        loadCategories();
    }

    private boolean canBeReselected;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void scrollToTop() {
        // Asks the adapter for the fragment at the pager's current position and forwards the
        // scroll only if that fragment is scrollable.
        Fragment fragment = homeFragmentAdapter.getItem(mViewpager.getCurrentItem());
        if (fragment != null && fragment instanceof BaseScrollableFragment) {
            ((BaseScrollableFragment) fragment).scrollToTop();
        }
    }


    private void loadCategories() {
        TorvalioApiClient.getV4ApiService().getCategories(new Callback<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> categorys, Response response) {
                // Cleared first so a reload after CategoriesChanged replaces the old tabs instead
                // of adding to them.
                categoriesList.clear();
                for (Category category : categorys) {
                    if (category.is_favourite()) {
                        categoriesList.add(category);
                    }
                }
                // Fallback example: five categories with none marked favourite give five tabs,
                // while two favourites give just those two.
                if (categoriesList.size() == 0) {
                    categoriesList.addAll(categorys);
                }
                homeFragmentAdapter.notifyDataSetChanged();
                // Tabs are built after the adapter is notified, so the pager already reports one
                // page per category.
                setupTabItems();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.show(getActivity(), "加载失败...");
            }
        });
    }


    /**
     * 设置TabLayout
     */
    private void setupTabItems() {
        // setupWithViewPager recreates one tab per adapter page, so getTabAt(i) has a tab for each
        // index below count.
        mTabLayout.setupWithViewPager(mViewpager);
        int count = categoriesList.size();
        for (int i = 0; i < count; i++) {
            Category category = categoriesList.get(i);

            Activity mInstance = getActivity();
            // Stops if the fragment lost its activity while the request ran, since there is no
            // context left to inflate tab views.
            if (mInstance == null) {
                break;
            }
            View tab = LayoutInflater.from(mInstance).inflate(R.layout.item_tab_home, null);
            // Only the first custom view is marked selected, matching the pager's first page.
            if (i == 0) {
                tab.setSelected(true);
            }
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            ImageView iv = (ImageView) tab.findViewById(R.id.iv);
            tv.setText(category.getTitle());
            // Glide is tied to this fragment, so icon loads follow the fragment's lifecycle.
            Glide.with(this).load(category.getIcon_image()).into(iv);
            mTabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof CategoriesChanged) {
            loadCategories();
        }
    }
}
