/*
 * Hosts the downloads screen as two swipeable tabs, one for downloads in progress and one for
 * download history. initViews attaches a pager adapter to the ViewPager, links the TabLayout to
 * it, restyles the tab views and listens for tab changes. Choosing the history tab posts a
 * HistoryDownLoadMsg on the default EventBus. The adapter keeps its fragments in the activity's
 * fields, so each position's fragment is built once per activity instance and then reused.
 */
package com.obveren.yunfile.ui.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.entity.eventbus.HistoryDownLoadMsg;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class MyDownloadActivity extends CustomBaseActivity {

    @BindView(R.id.mTablayout)
    TabLayout mTablayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Created lazily by MyPagerAdapter.getItem for position 0 and reused on later calls.
     */
    private IsDownLoadFragment downloadingFragment;
    /**
     * Created lazily by MyPagerAdapter.getItem for position 1 and reused on later calls.
     */
    private HistoryDownLoadFragment historyFragment;
    MyPagerAdapter pagerAdapter;
    @Override
    protected int setLayoutId() {
        return R.layout.myload;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("我的下载");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The tabs are created from the adapter's page titles here, so the tab strip holds its
        // children only after this call.
        mTablayout.setupWithViewPager(mViewPager);
        // Reach into TabLayout's private tab strip to spread the tabs evenly with side margins
        Class tabLayoutClass = mTablayout.getClass();
        try {
            Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTablayout);
            // Each tab gets width 0 and weight 1, so the tabs split the strip equally, with 100 px
            // of margin on each side inside each tab's share.
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(100);
                params.setMarginEnd(100);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the "历史下载" tab. The message is posted each time that tab becomes
                // selected, but not when it is reselected.
                if(tab.getPosition()==1){
                    EventBus.getDefault().post(new HistoryDownLoadMsg());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void loadData() {

    }
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The order here fixes the page positions: getItem's case 0 and case 1 must match these
         * titles, and getCount is taken from this array's length.
         */
        private final String[] titles = {"正在下载","历史下载"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
         public long getItemId(int position) {
            return  position;
        }
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; getCount keeps positions within 0..1.
            CustomBaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (downloadingFragment == null) {
                        downloadingFragment = new IsDownLoadFragment();
                    }
                    fragment = downloadingFragment;
                    break;
                case 1:
                    if (historyFragment == null) {
                        historyFragment = new HistoryDownLoadFragment();
                    }
                    fragment = historyFragment;
                    break;
            }
            return fragment;
        }
    }
}
