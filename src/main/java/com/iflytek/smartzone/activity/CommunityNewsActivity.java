/*
 * Hosts two fragment pages, community information and notifications, in a ViewPager whose tab
 * labels switch pages on tap and follow swipes. The intent's "index" extra picks the first page
 * shown. On creation it asks the server whether there are new notifications and shows a red dot if
 * so; selecting the notifications page sends a request to clear that state and hides the dot when
 * the request succeeds. Both requests are built and encrypted like the other screens' requests and
 * answered in handleMessage by message code 12311 or 12312.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.fragment.communitynews.CommunityInformationFragment;
import com.iflytek.smartzone.fragment.communitynews.CommunityNotificationFragment;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区资讯和通知
 */
public class CommunityNewsActivity extends FragmentActivity implements Handler.Callback,ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Page positions; they must match the order in which initFragment adds the fragments.
     */
    private static final int INFORMATIONPAGER = 0;
    private static final int NOTIFICATIONPAGER = 1;

    private LinearLayout back;
    private TextView information;
    private ImageView informationTriangle;
    private TextView notification;
    private ImageView notificationTriangle;
    private ViewPager mViewPager;
    private ImageView reddot;
    protected FragmentPagerAdapter mAdapter;
    List<Fragment> fragments;

    private CommunityInformationFragment informationFragment;
    private CommunityNotificationFragment notificationFragment;

    /**
     * 0 opens the information page and any other value opens notifications.
     */
    private int index = 0;

    private SZApplication application;
    private String userid;
    private Handler mHandler;
    private VolleyUtil mVolleyUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_news);
        Intent intent = getIntent();
        if(intent!=null){
            index = intent.getIntExtra("index",0);
        }
        // Order matters: initView creates the application, Handler and VolleyUtil that the red-dot
        // request needs, and initFragment fills the list that the pager adapter reads.
        initView();
        initFragment();
        initViewPager();
        getRedDotFromWeb();
    }

    private void initFragment() {
        informationFragment = new CommunityInformationFragment();
        notificationFragment = new CommunityNotificationFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(informationFragment);
        fragments.add(notificationFragment);
    }

    private void initView() {
        application = (SZApplication) getApplication();
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        userid = application.getString("userId");
        back= (LinearLayout) findViewById(R.id.back);
        information = (TextView) findViewById(R.id.information);
        informationTriangle = (ImageView) findViewById(R.id.information_triangle);
        notification = (TextView) findViewById(R.id.notification);
        notificationTriangle = (ImageView) findViewById(R.id.notification_triangle);
        mViewPager = (ViewPager) findViewById(R.id.community_news_viewPager);
        reddot = (ImageView) findViewById(R.id.reddot);

        // The information tab starts bold whatever page index selects; onPageSelected restyles the
        // tabs on later page changes.
        information.getPaint().setFakeBoldText(true);
        notification.getPaint().setFakeBoldText(false);

        back.setOnClickListener(this);
        information.setOnClickListener(this);
        notification.setOnClickListener(this);
    }
    //初始化viewpager
    private void initViewPager() {
        mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Both pages come from the fixed list built in initFragment, so the count is
                // always 2.
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {

                return fragments.get(arg0);
            }
        };
        mViewPager.setOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // Example: an index extra of 5 still opens page 1, the notifications page.
        if (index == 0){
            mViewPager.setCurrentItem(0);
        }else{
            mViewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case INFORMATIONPAGER:
                information.getPaint().setFakeBoldText(true);
                notification.getPaint().setFakeBoldText(false);
                information.setText("资讯");
                notification.setText("通知");
                informationTriangle.setVisibility(View.VISIBLE);
                notificationTriangle.setVisibility(View.INVISIBLE);
                break;
            case NOTIFICATIONPAGER:
                information.getPaint().setFakeBoldText(false);
                notification.getPaint().setFakeBoldText(true);
                information.setText("资讯");
                notification.setText("通知");
                informationTriangle.setVisibility(View.INVISIBLE);
                notificationTriangle.setVisibility(View.VISIBLE);
                // Sent on every visit to the notifications page, even when the dot is already
                // hidden.
                cancelReddotToWeb();
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.information:
                // Tapping a label only moves the pager; the tab restyling follows in
                // onPageSelected.
                mViewPager.setCurrentItem(INFORMATIONPAGER);
                break;
            case R.id.notification:
                mViewPager.setCurrentItem(NOTIFICATIONPAGER);
            default:
                break;
        }
    }
    /**
     * 获取小红点状态
     */
    public void getRedDotFromWeb() {
        Map<String, String> map = new HashMap<String, String>();

        // A logged-in user is identified by the stored user id, otherwise by the device UUID, so
        // the server tracks the dot per device for guests.
        if(application.isLogin()){
            //已经登录
            map.put("userid", userid);
        }else{
            //没登录
            map.put("userid",BusinessManager.getInstance().getDeviceInfo().getUUID());
        }
        // The area code is the default community saved by CommunityActivity under community_code.
        map.put("areaCode",application.getString("community_code"));
        String data = CommUtil.changeJson(map);

        RequestData requestData = CommUtil.sendRequestData("34eb3a07285740689ac2008507471dfd", data,
                getApplicationContext());

        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String json = gson.toJson(requestData);
        EncryptionVO encryptionVO = EncryptionService.encrypt(json,getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());

        // The reply arrives in handleMessage under code 12311.
        mVolleyUtil.init("", params, 12311, Request.Method.POST,
                false, false, "");
    }

    /**
     * 取消小红点状态
     */
    private void cancelReddotToWeb() {
        Map<String, String> map = new HashMap<String, String>();

        if(application.isLogin()){
            //已经登录
            map.put("userid", userid);
        }else{
            //没登录
            map.put("userid",BusinessManager.getInstance().getDeviceInfo().getUUID());
        }

        map.put("areaCode",application.getString("community_code"));
        String data = CommUtil.changeJson(map);

        RequestData requestData = CommUtil.sendRequestData("c9b4de0a804f445caaeed6abfc975c8c", data,
                getApplicationContext());

        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String json = gson.toJson(requestData);
        EncryptionVO encryptionVO = EncryptionService.encrypt(json,getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());

        mVolleyUtil.init("", params, 12312, Request.Method.POST,
                false, false, "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(mVolleyUtil!=null){
            // A reply whose code equals VolleyUtil's cancel code is skipped once, and the code is
            // reset to -1 so later replies are handled.
            if(mVolleyUtil.getmCancelWhat()==msg.what){
                mVolleyUtil.setmCancelWhat(-1);
                return false;
            }
        }
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what){
            case 12311://获取小红点状态，"1"为有新通知

                // On a failed request the dot keeps its current state.
                if(soapResult.isFlag()){
                    // The data is compared with its JSON quotes included: a reply of "1" with
                    // quotes shows the dot, and anything else, such as a bare 1 or "0", hides it.
                    if(StringUtils.isEquals(soapResult.getData(),"\"1\"")){
                        reddot.setVisibility(View.VISIBLE);
                    }else{
                        reddot.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case 12312://点击通知，取消小红点状态

                if(soapResult.isFlag()){
                    // The dot is hidden only after the server confirms, so a failed clear leaves
                    // it visible.
                    reddot.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Lets VolleyUtil dismiss its own UI before the activity is torn down.
        if(mVolleyUtil!=null){
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
}
