/*
 * Runs the app's main screen: a bottom bar of four tabs swaps four fragments held in one
 * container, and a speech button starts another screen for a result. On creation it starts a
 * background download service, builds the fragments and sends an encrypted update check. Network
 * replies come back as Handler messages into handleMessage, which dispatches on the message's what
 * code. Scan results arrive through onActivityResult: volunteer activity codes go through an
 * optional volunteer lookup and then an encrypted timing request, while other content opens in a
 * browser or a text screen. The activityQRCodeContent field carries the scanned payload from the
 * scan result to the lookup reply, and back must be pressed twice within two seconds to exit.
 */
package com.iflytek.smartzone.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.pushclient.PushManager;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.UpdatePopupwindow;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.VersionVo;
import com.iflytek.smartzone.fragment.home.BHHomeFragment;
import com.iflytek.smartzone.fragment.home.MineFragment;
import com.iflytek.smartzone.fragment.home.RecommendFragment;
import com.iflytek.smartzone.fragment.home.TypeFragment;
import com.iflytek.smartzone.service.MyService;
import com.iflytek.smartzone.service.SilentDownLoadService;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.DownloadNotificationUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.IntentOpen;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.Util;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so the exit-timer message and every network reply sent to the
 * handler built in onCreate pass through handleMessage.
 */
public class HomeActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * These fields are filled by ViewInject from the layout set in onCreate; each tab's icon and
     * text pair is recolored together by changeState and the tab handlers.
     */
    @ViewInject(id = R.id.home_content)
    private FrameLayout contentView;
    @ViewInject(id = R.id.home_menu_home_icon)
    private ImageView homeImg;
    @ViewInject(id = R.id.home_menu_type_icon)
    private ImageView typeImg;
    @ViewInject(id = R.id.home_menu_recommend_icon)
    private ImageView recommendImg;
    @ViewInject(id = R.id.home_menu_mine_icon)
    private ImageView mineImg;
    @ViewInject(id = R.id.home_menu_home_txt)
    private TextView homeTxt;
    @ViewInject(id = R.id.home_menu_type_txt)
    private TextView typeTxt;
    @ViewInject(id = R.id.home_menu_recommend_txt)
    private TextView recommendTxt;
    @ViewInject(id = R.id.home_menu_mine_txt)
    private TextView mineTxt;
    /**
     * The listenerName and methodName attributes route taps on these five containers to onClick
     * below, which switches on the view id.
     */
    @ViewInject(id = R.id.home_menu_home, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout homeView;
    @ViewInject(id = R.id.home_menu_type, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout typeView;
    @ViewInject(id = R.id.home_menu_speech, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout speechView;
    @ViewInject(id = R.id.home_menu_recommend, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout recommendView;
    @ViewInject(id = R.id.home_menu_mine, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout mineView;

    /**
     * Badge toggled only through setNewStatus.
     */
    @ViewInject(id = R.id.iv_new_status)
    private ImageView newStatus;

    /**
     * True only during the two-second window after a first back press; message 8193 resets it.
     */
    private boolean isExit = false;

    /**
     * Home tab fragment, set in initFragment and shown by the home tab and loadHome.
     */
    private Fragment fragment;
    private BHHomeFragment bhHomeFragment;
    private TypeFragment typeFragment;
    private RecommendFragment recommendFragment;
    private MineFragment mineFragment;

    private Handler handler;

    /**
     * Tab fragments in the order home, type, recommend, mine; loadFragment hides every entry
     * except the one it is given.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Helper shared by the update check; handleMessage compares its pending cancel code against
     * each incoming message, and onDestroy dismisses it.
     */
    private VolleyUtil mVolleyUtil;
    /**
     * Key-value store read and written for userId, community_code, volunteer_id, is_volunteer and
     * is_need_update.
     */
    private SZApplication application;

    /**
     * Read together with appsInfo when result 12311 arrives; neither is assigned in this class.
     */
    public Map<String,String> appDataMap;

    private FrameUtil frameUtil;
    public AppsInfo appsInfo;

    /**
     * Kept so showUpdatePop can tell whether a window is already on screen and so the install
     * button can dismiss it.
     */
    UpdatePopupwindow updatePopupwindow;

    /**
     * Static, so the value set from the speech result outlives this instance and is shared by all
     * code reading HomeActivity.index; -1 means no index was returned.
     */
    public static int index = -1;

    /**
     * Puts all four tabs back to the gray unselected icon and text; each tab handler calls this
     * first and then highlights only its own tab, so just one tab looks selected.
     */
    private void changeState() {
        homeImg.setBackgroundResource(R.drawable.home_menu_home_unselect);
        homeTxt.setTextColor(getResources().getColor(R.color.comm_gray));
        typeImg.setBackgroundResource(R.drawable.home_menu_type_unselect);
        typeTxt.setTextColor(getResources().getColor(R.color.comm_gray));
        recommendImg.setBackgroundResource(R.drawable.home_menu_recommend_unselect);
        recommendTxt.setTextColor(getResources().getColor(R.color.comm_gray));
        mineImg.setBackgroundResource(R.drawable.home_menu_mine_unselect);
        mineTxt.setTextColor(getResources().getColor(R.color.comm_gray));
    }

    /**
     * Sends the installed version code and community code in an encrypted POST; the reply comes
     * back as message 12358, where the versions are compared.
     */
    private void checkUpdate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apkCode", VersionUtil.getVersionCode(this) + "");
        map.put("communityCode", application.getString("community_code"));

        RequestData requestData = CommUtil.sendRequestData(
                "94f3c82d303847078b82e4f2c5569e0c", CommUtil.changeJson(map),
                getApplicationContext());
        Map<String, String> map2 = new HashMap<String, String>();
        // The request is serialized to JSON and encrypted, and only the resulting key and data
        // leave as form fields k and d.
        EncryptionVO encrypt = EncryptionService.encrypt(new Gson().toJson(requestData),
                this.getApplicationContext());
        map2.put("k", encrypt.getKey());
        map2.put("d", encrypt.getData());
        // Uses the shared mVolleyUtil with what 12358 and a progress text, unlike the scan
        // requests, which each build their own VolleyUtil.
        mVolleyUtil.init("", map2, 12358, Request.Method.POST,
                false, false, "正在检查更新");
    }

    /**
     * The first back press sets the flag and schedules 8193 two seconds later to clear it; a
     * second press inside that window stops push, cancels the download notification and closes
     * every activity tracked by ActivityTack. Example: presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            BaseToast.showToastNotRepeat(this, "再按一次退出程序", 2000);
            Message message = new Message();
            message.what = 8193;
            handler.sendMessageDelayed(message, 2000);
        } else {
            PushManager.stopWork(HomeActivity.this);
            new DownloadNotificationUtil(HomeActivity.this).cancleProgressNotify();
            ActivityTack.getInstanse().exit();
        }
    }

    /**
     * 获取志愿者信息
     */
    private void getVolunteerFromWeb() {
        // The request body carries only the user id; the reply, under 0x1002, stores the audit
        // status and volunteer id and then retries sendQR with the saved scan.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jsonStr", "{\"head\":{},\"body\":{\"userId\":\"" +
                application.getString("userId") + "\"}}");
        RequestData requestData = CommUtil.sendRequestData("Gyai0017", CommUtil.
                changeJson(map), "10003", "1.1");
        Map<String, String> map2 = new HashMap<String, String>();
        EncryptionVO encrypt = EncryptionService.encrypt(new Gson().toJson(requestData), this);
        map2.put("k", encrypt.getKey());
        map2.put("d", encrypt.getData());
        // A separate VolleyUtil posts its reply to this activity's handler under code 0x1002.
        VolleyUtil vu = new VolleyUtil(this
                , "", map2, this.handler, 0x1002, Request.Method.POST, false, "");
        vu.sendCommRequest();
    }

    /**
     * Null content only shows a toast; text that starts with http after trimming opens in the
     * browser, and any other text goes untrimmed to QrContentActivity. Example: text with a
     * leading space before http is trimmed and opened as a link, while plain text goes to
     * QrContentActivity.
     */
    private void handlerQROthers(String result){
        if (result != null) {
            if (!result.trim().startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, QrContentActivity.class);
                intent.putExtra("content", result);
                startActivity(intent);
            } else {
                startActivity(IntentOpen.getBrowserIntent(result.trim()));
            }
        } else {
            Toast.makeText(HomeActivity.this, "无扫码内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses fragments the FragmentManager already holds under the tags bhhome, type, recommend
     * and mine, as after the activity is recreated, and adds only missing ones. It sets the list
     * order and points fragment at the home fragment, so it has to run before the first
     * loadFragment.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initFragment() {
        FragmentManager fManager = getFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        bhHomeFragment = (BHHomeFragment) fManager.findFragmentByTag("bhhome");
        if (bhHomeFragment == null) {
            bhHomeFragment = new BHHomeFragment();
            fTransaction.add(R.id.home_content, bhHomeFragment, "bhhome");
        }
        fragment = bhHomeFragment;
        fragmentList.add(bhHomeFragment);
        typeFragment = (TypeFragment) fManager.findFragmentByTag("type");
        if (typeFragment == null) {
            typeFragment = new TypeFragment();
            fTransaction.add(R.id.home_content, typeFragment, "type");
        }
        fragmentList.add(typeFragment);
        recommendFragment = (RecommendFragment) fManager.findFragmentByTag("recommend");
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment();
            fTransaction.add(R.id.home_content, recommendFragment, "recommend");
        }
        fragmentList.add(recommendFragment);
        mineFragment = (MineFragment) fManager.findFragmentByTag("mine");
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            fTransaction.add(R.id.home_content, mineFragment, "mine");
        }
        fragmentList.add(mineFragment);
        // One commit adds all new fragments, and none is hidden here, so loadFragment has to
        // follow to hide all but one.
        fTransaction.commit();
    }

    /**
     * 二维码扫描，生成活动流水
     */
    private void sendQR(JsonObject contentObj){
        // Needs a stored volunteer id; without one it shows a toast and sends nothing.
        String volunteer_id = application.getString("volunteer_id", "");
        if ("".equals(volunteer_id)) {
            Toast.makeText(HomeActivity.this,
                    "您没有参与本次活动，无法扫码计时", Toast.LENGTH_SHORT).show();
        } else {
            // If a date field is absent or not a string, the lookup throws, the catch ignores it,
            // and this fallback date is kept.
            String effectiveDateStart = "2099-12-12 10:10";
            try {
                effectiveDateStart = contentObj.get("effectiveDateStart").getAsString();
            }catch (Exception e){
            }
            String effectiveDateEnd = "2099-12-12 10:10";
            try {
                effectiveDateEnd = contentObj.get("effectiveDateEnd").getAsString();
            }catch (Exception e){
            }
            HashMap<String, String> map = new HashMap<String, String>();
            try{
                // built as a JSON tree so scanned values are escaped properly
                JsonObject body = new JsonObject();
                // String.valueOf turns a missing user id into the text null rather than throwing.
                body.addProperty("scanUser", String.valueOf(application.getString("userId")));
                body.addProperty("activityId", contentObj.get("activityId").getAsString());
                body.addProperty("volunteerId", volunteer_id);
                body.addProperty("effectiveDateStart", effectiveDateStart);
                body.addProperty("effectiveDateEnd", effectiveDateEnd);
                JsonObject request = new JsonObject();
                request.add("head", new JsonObject());
                request.add("body", body);
                map.put("jsonStr", request.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Sent under 0x1001; handleMessage maps the server's body code to a toast.
            RequestData requestData = CommUtil.sendRequestData("Gyai0032", CommUtil.
                    changeJson(map), "10003", "1.1");
            Map<String, String> map2 = new HashMap<String, String>();
            EncryptionVO encrypt = EncryptionService.encrypt(new Gson().toJson(requestData), this);
            map2.put("k", encrypt.getKey());
            map2.put("d", encrypt.getData());
            VolleyUtil vu = new VolleyUtil(this
                    , "", map2, this.handler, 0x1001, Request.Method.POST, false, "");
            vu.sendCommRequest();
        }
    }

    /**
     * Builds a new window only when none exists or the previous one is no longer showing, so
     * repeated update replies don't stack windows.
     */
    private void showUpdatePop(final VersionVo vo){
        if (updatePopupwindow == null || !updatePopupwindow.isShowing()) {
            updatePopupwindow = new UpdatePopupwindow(
                    this, vo,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The install button passes the apk name and download URL to MyService
                            // and dismisses the window, which also fires the dismiss listener
                            // below.
                            Intent intent = new Intent(HomeActivity.this,
                                    MyService.class);
                            intent.putExtra("apk_name",
                                    vo.getApkName());
                            intent.putExtra("url",
                                    vo.getDownloadUrl());
                            startService(intent);
                            updatePopupwindow.dismiss();
                        }
                    });
            updatePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // With forceUpdate "1", any dismissal, including the one after tapping
                    // install, finishes this activity.
                    if ("1".equals(vo.getForceUpdate())) {
                        finish();
                    }
                }
            });
            // 显示窗口
            View mainView = LayoutInflater.from(this).inflate(
                    R.layout.activity_main, null);
            updatePopupwindow.showAtLocation(mainView,
                    Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        }
    }

    /**
     * A message whose what equals mVolleyUtil's pending cancel code is dropped after that code is
     * cleared to -1; every other message goes to the switch. msg.obj is cast before the switch and
     * is null for 8193, which carries no object.
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Intentionally empty: a missing helper or a non-matching code falls through to the
        // switch.
        if (mVolleyUtil == null || mVolleyUtil.getmCancelWhat() != msg.what) {

        } else {
            // 如果结果与取消的事件吻合，则清空取消的事件类型。
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 8193:
                isExit = false;
                break;

            case 12358:

                if (result.isFlag()) {
                    Gson gson = new Gson();
                    VersionVo vo = gson.fromJson(result.getData(), new TypeToken<VersionVo>() {
                    }.getType());
                    if (vo != null) {
                        // Example: installed code 5 with server versionCode "7" continues to the
                        // update path, while an equal or lower server code does nothing.
                        if (VersionUtil.getVersionCode(this) < Integer
                                .valueOf(vo.getVersionCode())) {
                            // If SmartZone_bh.apk already sits in the download path and
                            // is_need_update is "1", it is installed at once instead of showing
                            // the window, and a forced update finishes this activity first.
                            if (new File(CommUtil.getDownloadFilePath()
                                    + "SmartZone_bh.apk").exists() && "1".equals(application.getString("is_need_update"))) {
                                if ("1".equals(vo.getForceUpdate())) {
                                    finish();
                                }
                                Util.installApk(CommUtil.getDownloadFilePath()
                                        + "SmartZone_bh.apk", this);
                            } else {
                                showUpdatePop(vo);
                            }
                        }
                    }
                }
                break;
            case 0x1001:
                if (result.isFlag()) {
                    JsonParser parser = new JsonParser();
                    // In this reply, body is read as a plain string code rather than an object.
                    JsonObject root = parser.parse(result.getData()).getAsJsonObject();
                    JsonObject head = root.getAsJsonObject("responseHead");
                    // A missing head or code shows nothing; any head code other than 100100 gives
                    // the generic request-failed toast.
                    if (head != null && head.get("code") != null) {
                        // Each known body code maps to its own toast; body "100100" means success,
                        // and unknown codes show a generic failure.
                        if ("100100".equals(head.get("code").getAsString())) {
                            if ("10010_001".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "本次活动已经结束", Toast.LENGTH_SHORT).show();
                            } else if ("10010_002".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "该活动不存在", Toast.LENGTH_SHORT).show();
                            } else if ("10010_003".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "您没有参与本次活动，无法扫码计时", Toast.LENGTH_SHORT).show();
                            } else if ("10010_004".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "二维码已失效", Toast.LENGTH_SHORT).show();
                            } else if ("10010_005".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "负责人已为您计时，正在计时中", Toast.LENGTH_SHORT).show();
                            } else if ("10010_008".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "计时已经完成了，不能再计时", Toast.LENGTH_SHORT).show();
                            } else if ("100100".equals(root.get("body").getAsString())) {
                                Toast.makeText(HomeActivity.this,
                                        "扫码成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HomeActivity.this,
                                        "扫码失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this,
                                    "扫码计时请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 0x1002:
                // Reply to getVolunteerFromWeb: missing fields are stored as empty strings, so a
                // user with no volunteer id gets the toast from sendQR instead of another lookup.
                if (result.isFlag()) {
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(result.getData()).getAsJsonObject();
                    JsonObject head = root.getAsJsonObject("responseHead");
                    JsonObject body = root.getAsJsonObject("body");
                    if (head != null && head.get("code") != null) {
                        if ("100100".equals(head.get("code").getAsString())) {
                            if (body != null && body.get("auditStatus") != null) {
                                String auditStatus = body.get("auditStatus").getAsString();
                                application.setString("is_volunteer", auditStatus);
                            } else {
                                application.setString("is_volunteer", "");
                            }
                            if (body != null && body.get("volunteerId") != null) {
                                String volunteerId = body.get("volunteerId").getAsString();
                                application.setString("volunteer_id", volunteerId);
                            } else {
                                application.setString("volunteer_id", "");
                            }
                            // Uses the scan saved by onActivityResult, which is the only copy that
                            // reaches this reply.
                            sendQR(activityQRCodeContent);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Last decoded activity payload from a scan, kept across the volunteer lookup for the 0x1002
     * reply; it changes only when a scan decodes.
     */
    private JsonObject activityQRCodeContent;

    /**
     * load fragment
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadFragment(Fragment fragment) {
        // One transaction shows the given fragment and hides every other list entry; a fragment
        // not in fragmentList leaves all tabs hidden.
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        for (Fragment mFragment : fragmentList) {
            if (mFragment == fragment) {
                mFragmentTransaction.show(fragment);
            } else {
                mFragmentTransaction.hide(mFragment);
            }
        }
        mFragmentTransaction.commit();
    }

    /**
     * Same effect as tapping the home tab; called when result 12309 returns.
     */
    public void loadHome(){
        changeState();
        homeImg.setBackgroundResource(R.drawable.home_menu_home_select);
        homeTxt.setTextColor(getResources().getColor(R.color.comm_blue));
        loadFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result, for any request code, returns
        // without reaching super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12309:
                    loadHome();
                    break;
                case 12310:
                    if (data != null) {
                        // Scanner result; this exact content returns without any action.
                        String QR = data.getStringExtra("codedContent");
                        if ("51256012".equals(QR)){
                            return;
                        }
                        Bitmap barcode = data.getParcelableExtra("codedBitmap");
                        Log.d("dbqiu", QR);
                        try {
                            // Expected content is Base64 text that decodes to a JSON object with
                            // QRCodeSource and an activityQRCodeContent object; bad Base64,
                            // invalid JSON or a missing key throws into the catch, which treats
                            // the raw text as an ordinary scan.
                            byte[] decodeBuffer = Base64.decode(QR, Base64.DEFAULT);
                            JSONObject content = new JSONObject(new String(decodeBuffer));
                            String QRCodeSource = content.getString("QRCodeSource");
                            JSONObject contentData = content.getJSONObject("activityQRCodeContent");
                            if (contentData != null){
                                // Converted from org.json to a Gson tree because sendQR and the
                                // 0x1002 handler work on Gson objects.
                                activityQRCodeContent =
                                        new JsonParser().parse(contentData.toString()).getAsJsonObject();
                            }
                            // Only source ZHSQ_GYFW goes to volunteer timing; without a stored
                            // volunteer id the lookup runs first, and sendQR follows from its
                            // 0x1002 reply.
                            if ("ZHSQ_GYFW".equals(QRCodeSource)){
                                String volunteer_id = application.getString("volunteer_id", "");
                                if ("".equals(volunteer_id)){
                                    getVolunteerFromWeb();
                                }else {
                                    sendQR(activityQRCodeContent);
                                }
                            }else {
                                handlerQROthers(QR);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            handlerQROthers(QR);
                        }
                    }
                    break;
                case 12311:
                    Log.d("dbqiu","plugin");
                    frameUtil.startActivityWithData(appsInfo,appDataMap);
                    break;
                case 65537:
                    if (data != null) {
                        // The returned index goes into the static field and the recommend tab is
                        // selected, so a successful speech result always ends on that tab.
                        index = data.getIntExtra("index", -1);
                    }
                    changeState();
                    recommendImg.setBackgroundResource(R.drawable.home_menu_recommend_select);
                    recommendTxt.setTextColor(getResources().getColor(R.color.comm_blue));
                    loadFragment(recommendFragment);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Tab taps reset all tabs, highlight the tapped one and show its fragment; the speech button
     * starts SpeechActivity for result 65537 and leaves the current tab as it is until that result
     * returns.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_menu_home:
                changeState();
                homeImg.setBackgroundResource(R.drawable.home_menu_home_select);
                homeTxt.setTextColor(getResources().getColor(R.color.comm_blue));
                loadFragment(fragment);
                break;

            case R.id.home_menu_type:
                changeState();
                typeImg.setBackgroundResource(R.drawable.home_menu_type_select);
                typeTxt.setTextColor(getResources().getColor(R.color.comm_blue));
                loadFragment(typeFragment);
                break;
            case R.id.home_menu_speech:
                Intent intent = new Intent(HomeActivity.this,
                        SpeechActivity.class);
                startActivityForResult(intent, 65537);
                break;
            case R.id.home_menu_recommend:
                changeState();
                recommendImg.setBackgroundResource(R.drawable.home_menu_recommend_select);
                recommendTxt.setTextColor(getResources().getColor(R.color.comm_blue));
                loadFragment(recommendFragment);
                break;
            case R.id.home_menu_mine:
                changeState();
                mineImg.setBackgroundResource(R.drawable.home_menu_mine_select);
                mineTxt.setTextColor(getResources().getColor(R.color.comm_blue));
                loadFragment(mineFragment);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The silent download service is started on every creation of this activity.
        startService(new Intent(HomeActivity.this, SilentDownLoadService.class));

        // Order matters here: the handler must exist before mVolleyUtil is built around it,
        // application must be set before checkUpdate reads it, and initFragment must fill the list
        // and set fragment before loadFragment.
        handler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, handler);
        application = (SZApplication) getApplicationContext();

        frameUtil = new FrameUtil(this);
        initFragment();
        loadFragment(fragment);
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared request helper before super.onDestroy runs.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and super is not called, so the default finish never runs; the app
        // closes only through the second press in exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setNewStatus(boolean isNew) {
        // GONE also removes the badge from layout instead of leaving an empty space.
        if (isNew) {
            newStatus.setVisibility(View.VISIBLE);
        } else {
            newStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry that switches to the mine tab with the same highlighting as a tap.
     */
    public void showMineFragment() {
        changeState();
        mineImg.setBackgroundResource(R.drawable.home_menu_mine_select);
        mineTxt.setTextColor(getResources().getColor(R.color.comm_blue));
        loadFragment(mineFragment);
    }
}
