/*
 * Shows a user's check-in calendar for the current year, the consecutive-day count and a reward
 * list, and lets a logged-in user check in. The list carries a header with the calendar and
 * check-in button, plus a blank footer. On each resume, prepareStatus loads rewards and, only when
 * lastLoginStatus records a change from logged out to logged in, fetches check-in days; when
 * logged out it resets the button and clears the marked dates. A check-in posts to the API and, on
 * success, fetches the check-ins again. The date set is shared with CheckinDecorator, so it is
 * refilled in place and the decorators are then invalidated.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Reward;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.CheckinsCallBack;
import com.torvalio.lollipop.net.callback.PostCheckinCallBack;
import com.torvalio.lollipop.net.callback.RewardCallBack;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.RewardAdapter;
import com.torvalio.lollipop.view.base.BaseFragment;
import com.torvalio.lollipop.view.decorators.CheckinDecorator;
import com.torvalio.lollipop.view.decorators.OneDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCheckinsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Same list instance the adapter holds; it is only cleared and refilled, never reassigned, so
     * the adapter sees each change.
     */
    private ArrayList<Reward> rewardsData;
    private RewardAdapter mAdapter;
    /**
     * Starts false, so the first resume while logged in fetches check-ins; a failed fetch resets
     * it so the next resume tries again.
     */
    private boolean lastLoginStatus;

    /**
     * Same set instance handed to CheckinDecorator; replacing it instead of changing its contents
     * would leave the decorator reading stale dates.
     */
    private HashSet<CalendarDay> mCheckinDates;
    ListView mListView;
    MaterialCalendarView mCalendarView;

    LinearLayout mCheckinLayout;
    TextView mCheckinTextView;
    TextView mCheckinCountTextView;
    private boolean isCheckinToday;
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    /**
     * Value from the last successful check-in fetch, 0 before that; goGetGift compares it against
     * the day count required.
     */
    private int consecutiveCount;

    public static UserCheckinsFragment newInstance() {
        return new UserCheckinsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercheckins, container, false);
        // Header and footer are inflated without a parent because addHeaderView and addFooterView
        // attach them to the list.
        View headerView = inflater.inflate(R.layout.header_fragment_usercheckins, null, false);
        View footerView = inflater.inflate(R.layout.blank, null, false);

        mListView = (ListView) view.findViewById(R.id.lv_reward);
        mCheckinLayout = (LinearLayout) headerView.findViewById(R.id.ll_checkin);
        mCheckinTextView = (TextView) headerView.findViewById(R.id.tv_checkin);
        mCheckinCountTextView = (TextView) headerView.findViewById(R.id.tv_checkin_count);
        mCalendarView = (MaterialCalendarView) headerView.findViewById(R.id.calendarView);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
        rewardsData = new ArrayList<Reward>();
        mAdapter = new RewardAdapter(getActivity(), rewardsData);
        mListView.setAdapter(mAdapter);

        return view;
    }


    /**
     * Runs after onCreateView and before onResume, so the date set exists by the time
     * prepareStatus first uses it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        calculateCheckinLayoutHeight();
        initCalendarView();

        mCheckinTextView.setOnClickListener(this);
    }

    private void initCalendarView() {
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setSelected(false);
        mCalendarView.setDateTextAppearance(R.style.TextAppearance_AppCompat_Title);

        // The calendar starts at the current time, so today becomes the selected date.
        Calendar calendar = Calendar.getInstance();
        mCalendarView.setSelectedDate(calendar.getTime());
        // Keeps the current year and moves to January 1; for a year Y the allowed range becomes 1
        // January Y through 31 December Y.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
        MaterialCalendarView.StateBuilder state = mCalendarView.state().edit().setMinimumDate(calendar.getTime());

        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // commit applies the minimum and maximum date together.
        state.setMaximumDate(calendar.getTime()).commit();
        mCheckinDates = new HashSet<>();
        mCalendarView.addDecorators(new CheckinDecorator(getActivity(), mCheckinDates), new OneDayDecorator(getActivity()));
    }


    /**
     * Logged out clears the marks and makes the button clickable, so a tap sends the user to
     * LoginActivity through onClick; logged in fetches from the server.
     */
    private void prepareCheckinDaysStatus(boolean isLogin) {
        if (!isLogin) {
            mCheckinTextView.setText("签到");
            mCheckinTextView.setClickable(true);
            mCheckinDates.clear();
            mCalendarView.invalidateDecorators();
        } else {
            prepareCheckins();
        }
    }


    /**
     * Multiplying before dividing keeps integer precision: a WIDTH of 750 gives 750*272/375 = 544,
     * while 272/375 alone would round down to 0.
     */
    private void calculateCheckinLayoutHeight() {
        // header keeps a 375:272 width-to-height ratio
        mCheckinLayout.getLayoutParams().height = Constant.WIDTH * 272 / 375;
        mCheckinLayout.requestLayout();

    }

    /**
     * Runs on every return to the screen, such as coming back from LoginActivity, so state follows
     * the current login status.
     */
    @Override
    public void onResume() {
        super.onResume();
        prepareStatus();
    }

    @Override
    public void onClick(View v) {
        // While logged out, any click opens the login screen whatever view was tapped.
        if (!UserModel.getInstance().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.tv_checkin:
                    checkin();
                    break;
            }
        }
    }

    /**
     * Shows a hint only when the streak is short of the required count; for example,
     * consecutiveCount 3 with index 7 shows the toast.
     */
    private void goGetGift(int index) {
        if (consecutiveCount < index) {
            ToastUtils.show(getActivity(), "您的连续签到天数未达到指定天数，继续加油吧！");
        }

    }

    private void checkin() {

        // Both callbacks cancel this loading indicator, so it closes on success and on failure.
        showLoading("签到中...");

        TorvalioApiClient.getV4ApiService().postCheckins(UserModel.getInstance().getToken(), new HashMap<String, String>(), new Callback<PostCheckinCallBack>() {
            @Override
            public void success(PostCheckinCallBack postCheckinCallBack, Response response) {
                cancleLoading();
                // A success response without a check-in record or with a blank message still
                // counts as a failed check-in.
                if (postCheckinCallBack.getUser_checkin() == null || StringUtils.isBlank(postCheckinCallBack.getUser_checkin().getMessage())) {
                    ToastUtils.show(getActivity(), "签到失败");
                    return;
                }
                ToastUtils.show(getActivity(), "签到成功");
                // Fetches again so the calendar marks, button state and streak count reflect the
                // new check-in.
                prepareCheckins();
            }

            @Override
            public void failure(RetrofitError error) {
                cancleLoading();

                ToastUtils.show(getActivity(), "签到失败");

            }
        });
    }

    private void prepareStatus() {
        if (UserModel.getInstance().isLogin()) {
            // Rewards reload on every logged-in resume, while check-ins reload only on the change
            // into logged in.
            prepareRewards();
            if (!lastLoginStatus) {
                prepareCheckinDaysStatus(true);
                lastLoginStatus = true;
            }
        } else {
            // The logged-out branch always resets, so a later login triggers a fresh check-in
            // fetch.
            lastLoginStatus = false;
            prepareCheckinDaysStatus(false);
            lastLoginStatus = false;
        }

    }

    private void prepareCheckins() {
        // Disabled while the request runs so the button cannot start a second check-in; the
        // callbacks re-enable it.
        mCheckinTextView.setClickable(false);

        TorvalioApiClient.getV4ApiService().getCheckins(UserModel.getInstance().getToken(), new Callback<CheckinsCallBack>() {
            @Override
            public void success(CheckinsCallBack checkinsCallBack, Response response) {
                // When user_checkins is null nothing is updated, including the button's clickable
                // state.
                if (checkinsCallBack.getUser_checkins() != null) {


                    // Refilled in place because CheckinDecorator holds this same set;
                    // invalidateDecorators then redraws the marks.
                    mCheckinDates.clear();
                    mCheckinDates.addAll(checkinsCallBack.getCalendarDays());

                    mCalendarView.invalidateDecorators();

                    isCheckinToday = checkinsCallBack.isCheckinToday();
                    // Already checked in disables the button and relabels it; otherwise it becomes
                    // clickable again and keeps its current label.
                    if (isCheckinToday) {
                        mCheckinTextView.setText("今日已签");
                        mCheckinTextView.setClickable(false);
                    } else {
                        mCheckinTextView.setClickable(true);

                    }

                    consecutiveCount = checkinsCallBack.getConsecutiveCount();

                    mCheckinCountTextView.setText("已经连续签到" + consecutiveCount + "天");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Resetting lastLoginStatus makes the next resume fetch the check-ins again.
                mCheckinTextView.setClickable(true);
                lastLoginStatus = false;
            }
        });

    }

    /**
     * Replaces the reward list with the server's list; a null list or a failed request leaves the
     * current items shown.
     */
    private void prepareRewards() {
        TorvalioApiClient.getV4ApiService().getRewards(UserModel.getInstance().getToken(), new Callback<RewardCallBack>() {
            @Override
            public void success(RewardCallBack rewardCallBack, Response response) {
                if (rewardCallBack.getUser_rewards() != null) {
                    rewardsData.clear();
                    rewardsData.addAll(rewardCallBack.getUser_rewards());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }
}
