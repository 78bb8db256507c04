/*
 * Hosts the check-in screen. onCreate sets the layout and binds the toolbar, then installs it as
 * the action bar with a fixed Chinese title and an up arrow. Finally it adds a
 * UserCheckinsFragment to the container, tagged with the fragment's simple class name.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.base.BaseActivity;

public class UserCheckinsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercheckins);
        ButterKnife.bind(this);

        // setSupportActionBar must run before getSupportActionBar, which returns the
        // toolbar-backed action bar only after this call.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("签到");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initContent();
    }

    /**
     * Adds the fragment into R.id.fl_fragment_container and commits; the fragment then builds and
     * loads the content on its own.
     */
    private void initContent() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_fragment_container, UserCheckinsFragment.newInstance(),
                UserCheckinsFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }


}
