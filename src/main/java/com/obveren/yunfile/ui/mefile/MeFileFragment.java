/*
 * Hosts a two-tab pager, with PhotoListFragment on the first tab and FileFragment on the second,
 * and records the visible tab under the Remember key "selectfile". The key is reset to "0" each
 * time the view is built, because the pager starts on the first page and onPageSelected is not
 * called for that first page; later swipes or tab taps overwrite it.
 */
package com.obveren.yunfile.ui.mefile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;

/**
 * 我的文档：图片和文件两个标签页。切换时把当前页写入 Remember 的 "selectfile"（"0" 图片，"1" 文件），
 * 首页的选择按钮按它决定发送哪个选择消息。
 */
public class MeFileFragment extends CustomBaseFragment {
    private static final String[] titles = {"图片", "文件"};

    public static MeFileFragment newInstance() {
        return new MeFileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mefile, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The titles array and this array must keep the same length and order, because each tab
        // takes its label from titles at the same position.
        final Fragment[] fragments = {new PhotoListFragment(), new FileFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // 两页都保持存活
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        tabLayout.setupWithViewPager(viewPager);
        Remember.putString("selectfile", "0");
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to "1", so a third tab would need its own value
                // here.
                Remember.putString("selectfile", position == 0 ? "0" : "1");
            }
        });
        return view;
    }
}
