/*
 * Shows the user's residence community from the locally stored Account and lets them change it.
 * onCreate builds a one-row list when the account has both a community and a town name. It hides
 * the add row when that list is non-empty. Tapping the row opens ModifyAddressActivity, and a
 * RESULT_OK from it is passed straight back to this screen's caller. Tapping the add row posts the
 * community, county, town, address and coordinates held in this class's fields as an encrypted
 * S4019 request. On success (what 4097) the same values are copied into the Account and the
 * application store, and the account is returned as JSON.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.MyCommunityAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理社区界面
 */
public class MyCommunityActivity extends BaseActivity implements Handler.Callback {
    /**
     * Request code for ModifyAddressActivity; onActivityResult forwards a result only when it
     * matches this code.
     */
    private static final int REQUEST_CODE_ADD_COMMUNITY = 0x1111;

    @ViewInject(id = R.id.community_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout btnBack;
    @ViewInject(id = R.id.community_list)
    private ListView listView;
    @ViewInject(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * 添加社区
     */
    @ViewInject(id = R.id.rl_community_add, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout addCommunity;

    @ViewInject(id = R.id.ll_content)
    private RelativeLayout ll_content;

    private SZApplication application;

    //社区存放
    private List<ZoneNameBean> zoneList = new ArrayList<ZoneNameBean>();
    /**
     * Given the same list instance, so what onCreate adds is what the ListView shows.
     */
    private MyCommunityAdapter adapter;

    private VolleyUtil mVolleyUtil;
    private Handler mHandler;

    private AccountDao accountDao;
    //社区id
    private String communityId = "73A41DEBF63A414887A46CB3A6B67AA1";
    private String communityCode = "340111030001";
    //区县id
    private String countyId = "503715237C6841439326835618813DCD";
    //乡镇id
    private String townId = "73A41DEBF63A414887A46CB3A6B67CCC";
    //社区名称
    private String communityMc = "滨湖世纪社区";
    private String countyMc = "包河区";
    private String townMc = "滨湖世纪社区";
    private String detailAddress = "徽州大道与紫云路交口东北侧";
    private double positionX = 117.29431058870502;
    private double positionY = 31.74727848459027;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_community);
        application = (SZApplication) getApplication();
        accountDao = new AccountDao(this);

        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);

        //获取当前用户的居住行政区域名称
        Account account = accountDao.getAccountByUserId(application.getString("userId", ""));
        // Both names must be non-empty for a row to appear. The community name goes into mc and
        // the town name into mc4.
        if (!TextUtils.isEmpty(account.getCommunityMc()) && !TextUtils.isEmpty(account.getTownMc())) {
            ZoneNameBean zoneBean = new ZoneNameBean();
            zoneBean.setMc(account.getCommunityMc());
            zoneBean.setMc4(account.getTownMc());
            zoneList.add(zoneBean);
        }
        adapter = new MyCommunityAdapter(this, zoneList, R.layout.item_my_community_listview);
        listView.setAdapter(adapter);
        // 点击社区，在地图上修改详细地址
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same address screen, whatever its position.
                startActivityForResult(new Intent(MyCommunityActivity.this, ModifyAddressActivity.class),
                        REQUEST_CODE_ADD_COMMUNITY);
            }
        });

        // Once a community is listed the add row is hidden, so submitToWeb is reachable only when
        // the account lacked either name.
        if (zoneList.size() >= 1) {
            addCommunity.setVisibility(View.GONE);
        } else {
            addCommunity.setVisibility(View.VISIBLE);
        }
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 住址已修改，带回给个人信息
        if (REQUEST_CODE_ADD_COMMUNITY == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 提交修改信息给服务器
     */
    private void submitToWeb() {
        Map<String, String> nostatic = new HashMap<String, String>();
        // Both user fields are JSON text built by string concatenation and stored as string values
        // in the map that changeJson converts. Coordinates are written via String.valueOf, e.g.
        // positionY becomes "31.74727848459027" inside quotes.
        nostatic.put("userJson", "{\"id\":\"" + application.getString("userId", "") + "\",\"loginName\"" +
                ":\"" + application.getString("loginName", "") + "\"}");
        nostatic.put("userDetailJson", "{\"RESIDENCE_COUNTY\":\"" + countyId + "\"," +
                "\"RESIDENCE_TOWN\":\"" + townId + "\"," +
                "\"RESIDENCE_COMMUNITY\":\"" + communityId + "\",\"RESIDENCE_DETAIL\"" +
                ":\"" + detailAddress + "\",\"POSITION_X\":\"" + String.valueOf(positionX) + "\"" +
                ",\"POSITION_Y\":\"" + String.valueOf(positionY) + "\",\"COMMUNITYCODE\":\"" + communityCode + "\"}");
        nostatic.put("type", "1");
        RequestData data = CommUtil.sendRequestData("S4019", CommUtil.changeJson(nostatic), getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        String content = new Gson().toJson(data);
        EncryptionVO vo = EncryptionService.encrypt(content, getApplicationContext());
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        // 4097 is the what value that handleMessage matches to handle this reply.
        mVolleyUtil.init("", params, 4097, Request.Method.POST, true, false, "修改住址中，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply whose what matches VolleyUtil's cancel marker is ignored, and the marker is
        // cleared to -1.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            SoapResult response = (SoapResult) msg.obj;
            switch (msg.what) {
                case 4097://更换居住社区
                    if (response.isFlag()) {
                        // The Intent is created before the null check. With no Account, Gson
                        // serializes the null and user_info holds the text "null".
                        Intent intent = new Intent();
                        Account account = accountDao.getAccountByUserId(application.getString("userId", ""));
                        if (account != null) {
                            account.setCountryMc(countyMc);
                            account.setTownMc(townMc);
                            account.setCommunityMc(communityMc);
                            account.setResidenceCounty(countyId);
                            account.setResidenceTown(townId);
                            account.setResidenceCommunity(communityId);
                            account.setCommunityCode(communityCode);
                            account.setResidenceDetail(detailAddress);
                            account.setPositionX(positionX);
                            account.setPositionY(positionY);
                            accountDao.saveOrUpdateAccount(account);
                            //修改SharedPreferences中的数据
                            application.setString("positionX", String.valueOf(positionX));
                            application.setString("positionY", String.valueOf(positionY));
                            application.setString("community_code", communityCode);
                            application.setString("community_name", communityMc);
                        }
                        intent.putExtra("user_info", new Gson().toJson(account));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // On failure the network state only chooses between two toast texts;
                        // nothing is retried.
                        if (isNetworConnected()) {
                            BaseToast.showToastNotRepeat(this, "修改住址失败", 2000);

                        } else {
                            BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the Handler's default message handling also run.
        return false;
    }

    /**
     * 检查网络是否连接
     *
     * @return
     */
    public boolean isNetworConnected() {
        // Reports false when there is no active network. Otherwise it returns that network's
        // isAvailable flag.
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接管理的对象
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null) {
            //判断当前网络是否已经连接
            return info.isAvailable();
        }
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //添加社区
            case R.id.rl_community_add:
                submitToWeb();
                break;
            //left_btn返回键
            case R.id.community_back:
                // Leaving through back sets no result, so the caller receives the default
                // RESULT_CANCELED.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }
}
