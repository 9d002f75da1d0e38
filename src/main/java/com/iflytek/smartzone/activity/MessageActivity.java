/*
 * Hosts three message pages (private messages, system notices and items about the user) in a
 * ViewPager, with a row of three tab labels above it. A tab click moves the pager through onClick.
 * Every page change, whether from a swipe or a click, then comes back through onPageSelected,
 * which bolds and selects the matching tab. The order of the tabs array, the order of the fragment
 * list and the three page constants must match, because the page index is used directly as the tab
 * index.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.smartzone.fragment.message.AboutMeFragment;
import com.iflytek.smartzone.fragment.message.PersonalMsgFragment;
import com.iflytek.smartzone.fragment.message.SystemMsgFragment;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：私信、系统通知、与我相关
 */
public class MessageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page indexes; each one is both a position in fragments and a position in tabs.
     */
    private static final int PERSONALPAGER = 0;
    private static final int SYSTEMPAGER = 1;
    private static final int ABOUTMEPAGER = 2;

    private LinearLayout back;
    private TextView[] tabs;
    private ViewPager mViewPager;
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        back = (LinearLayout) findViewById(R.id.back);
        tabs = new TextView[] {(TextView) findViewById(R.id.tv_personal_msg),
                (TextView) findViewById(R.id.tv_system_msg), (TextView) findViewById(R.id.tv_about_me)};
        mViewPager = (ViewPager) findViewById(R.id.message_viewPager);
        back.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new ArrayList<Fragment>();
        fragments.add(new PersonalMsgFragment());
        fragments.add(new SystemMsgFragment());
        fragments.add(new AboutMeFragment());
        mViewPager.setOnPageChangeListener(this);
        // A limit of 2 with three pages keeps every fragment attached once it has been created, so
        // switching tabs never rebuilds a page.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        });
        // The first page is shown without the listener firing, so the tab styling is applied here
        // by hand; without this call no tab would look selected at start.
        onPageSelected(PERSONALPAGER);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        for (int tab = 0; tab < tabs.length; tab++) {
            // Only the tab whose index equals the page gets fake bold and selected state; e.g.
            // page 1 bolds the system tab and clears the other two.
            tabs[tab].getPaint().setFakeBoldText(tab == i);
            tabs[tab].setSelected(tab == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_personal_msg:
                mViewPager.setCurrentItem(PERSONALPAGER);
                break;
            case R.id.tv_system_msg:
                mViewPager.setCurrentItem(SYSTEMPAGER);
                break;
            case R.id.tv_about_me:
                mViewPager.setCurrentItem(ABOUTMEPAGER);
                break;
            default:
                break;
        }
    }
}
