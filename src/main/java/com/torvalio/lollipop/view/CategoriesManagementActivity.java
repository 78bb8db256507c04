/*
 * Manages category subscriptions in two four-column grids, subscribed and not subscribed. loadData
 * fetches every category, and handleCategories sorts each one by is_favourite and copies that
 * starting state into flag. Tapping a cell moves the category to the other list and flips its
 * is_favourite. Saving collects the categories whose is_favourite no longer matches flag and sends
 * them one request at a time through saveOne. After the last request it posts CategoriesChanged
 * and closes, and grid heights are recomputed from item counts after every change.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.event.CategoriesChanged;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.BaseCallBack;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CategoriesManagementAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoriesManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String TAG = "CategoriesManagementActivity";
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.categories_subscribed)
    RecyclerView subscribedRecyclerView;
    @Bind(R.id.categories_not_subscribed)
    RecyclerView notSubscribedRecyclerView;

    /**
     * The adapters are built around these exact list objects, so they must be changed in place and
     * never reassigned, or the grids would stop reflecting changes.
     */
    private List<Category> subscribed;
    private List<Category> notSubscribed;

    private CategoriesManagementAdapter subscribedAdapter;
    private CategoriesManagementAdapter notSubscribedAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_management);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setTitle("频道订阅");
        init();
        // Must come after init, since handleCategories adds to lists and adapters that init
        // creates.
        loadData();
    }

    private void init(){
        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        manager2.setOrientation(GridLayoutManager.VERTICAL);
        subscribedRecyclerView.setLayoutManager(manager1);
        notSubscribedRecyclerView.setLayoutManager(manager2);

        subscribed = new ArrayList<>();
        notSubscribed = new ArrayList<>();

        subscribedAdapter = new CategoriesManagementAdapter(subscribed);
        notSubscribedAdapter = new CategoriesManagementAdapter(notSubscribed);

        subscribedAdapter.setListener(this);
        notSubscribedAdapter.setListener(this);
        subscribedRecyclerView.setAdapter(subscribedAdapter);
        notSubscribedRecyclerView.setAdapter(notSubscribedAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_categories_management, menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, whether or not it was handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case R.id.action_subscribe_confirm:
                save();
                break;
        }
        return true;
    }

    private void save(){
        List<Category> toBeSaved = new ArrayList<Category>();
        for (Category category:subscribed){
            // flag holds the state last confirmed by the server, so a mismatch means the user
            // moved the category. Example: a category loaded as subscribed (flag true) and then
            // moved out (is_favourite false) is saved, while one moved out and back again is
            // skipped.
            if (category.is_favourite() != category.isFlag()){
                toBeSaved.add(category);
            }
        }
        for (Category category:notSubscribed){
            if (category.is_favourite() != category.isFlag()){
                toBeSaved.add(category);
            }
        }
        // An empty list is still passed to saveOne, which reports success and closes without
        // making any request.
        showLoading("保存中");
        saveOne(toBeSaved);
    }

    // saves the changed categories one after another
    private void saveOne(final List<Category> toBeSaved){
        // Base case of the request chain: nothing left to send.
        if (toBeSaved.size() == 0){
            cancleLoading();
            ToastUtils.show(this, "保存成功");
            EventBus.getDefault().post(new CategoriesChanged());
            finish();
            return;
        }else{
            TorvalioApiClient.getV4ApiService().setCategories((int) (toBeSaved.get(0).getId()), new Callback<BaseCallBack>() {
                @Override
                public void success(BaseCallBack baseCallBack, Response response) {
                    // On success the head's flag is flipped to match is_favourite and the head
                    // removed, then the next item is sent, so at most one request is in flight at
                    // a time.
                    toBeSaved.get(0).setFlag(!toBeSaved.get(0).isFlag());
                    toBeSaved.remove(0);
                    saveOne(toBeSaved);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure ends the chain and keeps the screen open; items already sent have
                    // matching flags, so saving again sends only the rest.
                    cancleLoading();
                    ToastUtils.show(CategoriesManagementActivity.this, "保存失败");
                }
            });
        }
    }

    public void loadData(){
        // Uses the non-cancelable loading dialog; a failure closes the whole screen, since nothing
        // would be shown.
        showLoadingNotCancle("加载中...");
        TorvalioApiClient.getV4ApiService().getCategories(new Callback<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> categories, Response response) {
                cancleLoading();
                handleCategories(categories);
            }

            @Override
            public void failure(RetrofitError error) {
                cancleLoading();
                ToastUtils.show(CategoriesManagementActivity.this, "加载失败");
                finish();
            }
        });
    }

    /**
     * Categories are appended without clearing either list, so this assumes a single load per
     * screen.
     */
    private void handleCategories(List<Category> categories){
        for (Category category:categories){
            if (category.is_favourite()){
                subscribed.add(category);
                category.setFlag(true);
            }else {
                notSubscribed.add(category);
                category.setFlag(false);
            }
        }

        updateRecyclerViewLayoutParams();

        subscribedAdapter.notifyDataSetChanged();
        notSubscribedAdapter.notifyDataSetChanged();
    }

    private void updateRecyclerViewLayoutParams(){
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) subscribedRecyclerView.getLayoutParams();
        // Rows needed at four per row, rounded up: with 9 items, 9 / 4 = 2 plus 1 for the
        // remainder gives 3.
        int row = subscribed.size() / 4 + (subscribed.size() % 4 == 0 ? 0 : 1);
        // Each row is a quarter of (WIDTH − 32 × DENSITY): with WIDTH 1080 and DENSITY 3, a row is
        // (1080 − 96) / 4 = 246, and 3 rows give 738.
        params1.height = (int) (row * (Constant.WIDTH - Constant.DENSITY * 32) / 4);
        // Only the subscribed grid is centered; the other keeps its layout gravity.
        params1.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) notSubscribedRecyclerView.getLayoutParams();
        row = notSubscribed.size() / 4 + (notSubscribed.size() % 4 == 0 ? 0 : 1);
        params2.height = (int) (row * (Constant.WIDTH - 32 * Constant.DENSITY) / 4);

        subscribedRecyclerView.setLayoutParams(params1);
        notSubscribedRecyclerView.setLayoutParams(params2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's id selects the direction: 0 is treated as a tap in the not-subscribed
        // grid, and any other value as a tap in the subscribed one. Position indexes that same
        // list, and the moved category is added to the end of the other list.
        if (id == 0){
            //remove from not subscribe
            Category category = notSubscribed.remove(position);
            category.setIs_favourite(true);
            subscribed.add(category);
        }else{
            //remove from subscribed
            Category category = subscribed.remove(position);
            category.setIs_favourite(false);
            notSubscribed.add(category);
        }

        // Both counts changed, so both heights are recomputed before the adapters redraw.
        updateRecyclerViewLayoutParams();
        subscribedAdapter.notifyDataSetChanged();
        notSubscribedAdapter.notifyDataSetChanged();
    }

}
