/*
 * Shows another user's profile page, identified by the other_user_id intent extra, and lets the
 * signed-in user follow, unfollow, message them or open related screens. Each request packs its
 * parameters into a RequestData for a service code, serializes it with Gson, encrypts it with
 * EncryptionService and posts the resulting key and data as the fields k and d. Replies come back
 * through one Handler to handleMessage, which routes them by the what code each request was given.
 * Profile loading is chained: the user-info reply triggers the avatar request, whose reply
 * triggers the certification request. Counts, follow state and volunteer status load
 * independently, and every branch writes into the shared account object that setData redraws.
 */
package com.iflytek.smartzone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.LoadingDialog;
import com.iflytek.smartzone.customview.LoadingDialog.LoadingClickBack;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.DateUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 描述：他人主页界面
 */
public class OtherHomeActivity extends BaseActivity implements Handler.Callback{


    /**
     * Log tag for this screen, also used when the coordinates in the user-info reply fail to
     * parse.
     */
    public static final String TAG = OtherHomeActivity.class.getSimpleName();
    /**
     * The annotation binds each field to its view id; fields that also name onClick have their
     * taps routed to onClick(View), which switches on the view id.
     */
    @ViewInject(id = R.id.back, methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;
    /**
     * Follow toggle. Its label text is the only record of follow state on this screen, and onClick
     * reads it to choose between follow() and unfollow().
     */
    @ViewInject(id = R.id.cancel_attention, methodName = "onClick", listenerName = "onClick")
    private TextView cancelAttention;
    @ViewInject(id = R.id.attention_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout attentionLayout;
    @ViewInject(id = R.id.fans_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout fansLayout;
    @ViewInject(id = R.id.love_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout loveLayout;
    @ViewInject(id = R.id.community_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout communityLayout;
    @ViewInject(id = R.id.friend_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout friendLayout;
    @ViewInject(id = R.id.transaction_layout, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout transactionLayout;
    /**
     * Counter views filled by setData, which shows 0 until the matching count reply has stored a
     * value.
     */
    @ViewInject(id = R.id.attention_num)
    private TextView attentionView;
    @ViewInject(id = R.id.fans_num)
    private TextView fansView;
    @ViewInject(id = R.id.community_num)
    private TextView communityView;
    /**
     * Display-name view; setData falls back to a placeholder text when no nickname has arrived.
     */
    @ViewInject(id = R.id.other_nickname)
    private TextView nameView;
    @ViewInject(id = R.id.other_head_pic)
    private ImageView headView;
    @ViewInject(id = R.id.private_letter, methodName = "onClick",listenerName = "onClick")
    private TextView privateLetter;
    /**
     * Built with this activity as its callback, so every VolleyUtil created here posts its result
     * to handleMessage on the thread that created the handler, the main thread in onCreate.
     */
    private Handler handler;
    /**
     * Shared instance used only for the community count request in initData; every other request
     * builds its own VolleyUtil.
     */
    private VolleyUtil mVolleyUtil;
    /**
     * Profile of the viewed user, created empty in onCreate rather than loaded from the database,
     * filled field by field by several reply branches and rendered by setData.
     */
    private Account account;
    /**
     * Viewed user's id from the other_user_id extra; it keys every request and names the saved
     * avatar file.
     */
    private String otherUserId = "";
    private ImageUtil imageUtil;
    private SZApplication application;
    /**
     * Loading dialog shown by getUserInfoById and dismissed where the profile chain ends, on back
     * press, or by its own back callback.
     */
    private LoadingDialog pDialog;
    /**
     * Stays empty until the volunteer reply carries a volunteerId; the volunteer tile checks it
     * before opening the volunteer app.
     */
    private String mVolunteerId = "";
    /**
     * Looks up stored app entries by app id for goToApp.
     */
    private AppsDao appDao;
    /**
     * Reads the signed-in user's stored account, which is passed to launched screens as user_info
     * JSON.
     */
    private AccountDao accountDao;
    private FrameUtil frameUtil;
    private boolean receiveFlag = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing below may run before setContentView, because the injected view fields refer to
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_home);
        accountDao = new AccountDao(this);
        Intent intent = getIntent();
        // getIntent is checked before reading the extra; a missing extra leaves otherUserId null.
        if (intent != null) {
            otherUserId = intent.getStringExtra("other_user_id");
        }
        // Without an id nothing can be requested, so the screen shows an error toast and closes
        // before the handler, helpers or dialog are created.
        if (StringUtils.isBlank(otherUserId)) {
            BaseToast.showToastNotRepeat(OtherHomeActivity.this, "未知的错误，请联系管理员！", 2000);
            onBackPressed();
        } else {
            Log.d(TAG, otherUserId);
            // The handler must exist before any VolleyUtil, since each one is given it to deliver
            // replies.
            handler = new Handler(this);
            mVolleyUtil = new VolleyUtil(this, handler);
            account = new Account();
            imageUtil = new ImageUtil();
            // application must be set before initData and the follow-state request, which read the
            // community code and signed-in user id from it.
            application = (SZApplication)OtherHomeActivity.this.getApplicationContext();
            appDao = new AppsDao(this);
            frameUtil = new FrameUtil(this);
            // The dialog is built before getUserInfoById runs, because that method shows it.
            pDialog = new LoadingDialog(this, "正在加载，请稍后...");
            // The back callback only dismisses the dialog; requests already sent still deliver
            // their replies to handleMessage.
            pDialog.setClickBack(new LoadingClickBack() {
                @Override
                public void backExecution() {
                    pDialog.dismiss();
                }
            });
            // Four request paths start here. Their replies can arrive in any order, which is why
            // each reply branch writes only its own account fields and then redraws.
            getUserInfoById();
            findByUserIdAndFollowId();
            initData();
            getVolunteerFromWeb();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries follow state whenever the screen returns to the foreground, for example after
        // LoginActivity or the follow lists, so the toggle label matches the server.
        findByUserIdAndFollowId();
    }

    private void initData() {
        // Sends two requests: the fans and followed-user counts of otherUserId in the current
        // community, routed as 12309, and the community count, routed as 12310.
        Map<String,String> params = new HashMap<String, String>();

        // The JSON-style requests wrap a head of empty token, encrypt and version around a body;
        // here the body carries the viewed user and the community code from application storage.
        JsonObject jsonStr = new JsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("token","");
        head.addProperty("encrypt","");
        head.addProperty("version","");
        JsonObject body = new JsonObject();
        body.addProperty("userId",otherUserId);
        body.addProperty("community",application.getString("community_code"));
        jsonStr.add("head",head);
        jsonStr.add("body",body);
        params.put("jsonStr",jsonStr.toString());
        // The jsonStr map is converted by CommUtil.changeJson and packed with the service code
        // that selects the backend operation.
        RequestData requestData = CommUtil.sendRequestData("PCPF0014", CommUtil.changeJson(params), getApplicationContext());
        Map<String,String> pcpParams = new HashMap<String, String>();
        // The packed request is serialized with Gson and encrypted; only the resulting key and
        // data are posted, under k and d.
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
        pcpParams.put("k", encryptionVO.getKey());
        pcpParams.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", pcpParams, handler,
                12309, Request.Method.POST,false,"");
        volleyUtil.sendRequest("");
        // 社区数量
        Map<String,String> adminParams = new HashMap<>();
        // The community count request needs only the user id, without the head and body wrapper.
        adminParams.put("userId",otherUserId);
        RequestData adminRequestData = CommUtil.sendRequestData("fea895c746f54f5daabaf8dabd58d5b3", CommUtil.changeJson(adminParams), getApplicationContext());
        Map<String,String> adminMap = new HashMap<>();
        EncryptionVO adminEncryptionVO = EncryptionService.encrypt(new Gson().toJson(adminRequestData),getApplicationContext());
        adminMap.put("k", adminEncryptionVO.getKey());
        adminMap.put("d", adminEncryptionVO.getData());
        // Uses the shared mVolleyUtil instead of a new instance; handleMessage expects its reply
        // under 12310.
        mVolleyUtil.init("",adminMap,12310,Request.Method.POST,false,false,"");
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoById() {
        // Starts the profile chain by showing the dialog; it stays up until the certification step
        // or a failure dismisses it.
        if (pDialog != null) {
            pDialog.show();
        }
        Map<String,String> params = new HashMap<String, String>();
        // Only the user id is sent; the reply under 8203 carries the user, userDetail and
        // userDetailMap objects parsed in handleMessage.
        params.put("userId", otherUserId);
        RequestData requestData = CommUtil.sendRequestData("eb7ef1cc8d4d482e819de040702fb008", CommUtil.changeJson(params), getApplicationContext());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                8203, Request.Method.POST, false, "正在加载，请稍后...");
        volleyUtil.sendRequest();
    }

    /**
     * 获取志愿者信息
     */
    private void getVolunteerFromWeb() {
        Map<String,String> params = new HashMap<>();
        // The JSON is built by concatenation with unquoted keys and value; for otherUserId abc the
        // string is {head:{},body:{userId:abc}}.
        params.put("jsonStr", "{head:{},body:{userId:" + otherUserId + "}}");
        RequestData requestData = CommUtil.sendRequestData("Gyai0017", CommUtil.changeJson(params), getApplicationContext());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),this);
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                4097, Request.Method.POST, false, "");
        // Sent through sendCommRequest; the reply is routed under 4097, where a volunteerId is
        // taken only when responseHead.code is 100100.
        volleyUtil.sendCommRequest();
    }

    private void follow(){
        // Asks the server to record that the signed-in user follows otherUserId; the reply under
        // 12342 switches the toggle to its unfollow label only on a true answer.
        Map<String,String> followParams = new HashMap<>();
        JsonObject followJsonStr = new JsonObject();
        JsonObject followHead = new JsonObject();
        followHead.addProperty("token","");
        followHead.addProperty("encrypt","");
        followHead.addProperty("version","");
        JsonObject followBody = new JsonObject();
        // An empty signed-in id is sent if none is stored, but onClick calls follow only after
        // isLogin passes.
        followBody.addProperty("userId",application.getString("userId",""));
        followBody.addProperty("followId",otherUserId);
        followBody.addProperty("community",application.getString("community_code"));
        // followDate is the device clock's current time in the pattern yyyy-MM-dd HH:mm:ss, and
        // type is sent as the string 0 rather than a number.
        followBody.addProperty("followDate",DateUtil.getDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
        followBody.addProperty("type",String.valueOf(0));
        followJsonStr.add("head",followHead);
        followJsonStr.add("body",followBody);
        followParams.put("jsonStr",followJsonStr.toString());
        RequestData followRequestData = CommUtil.sendRequestData("PCPF0004", CommUtil.changeJson(followParams), getApplicationContext());
        Map<String,String> followMap = new HashMap<>();
        EncryptionVO followEnc = EncryptionService.encrypt(new Gson().toJson(followRequestData),getApplicationContext());
        followMap.put("k", followEnc.getKey());
        followMap.put("d", followEnc.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", followMap, handler,
                12342, Request.Method.POST, true, "正在关注");
        volleyUtil.sendRequest("");
    }
    /**
     *  取消关注
     */
    private void unfollow(){
        // Same body as follow without followDate and type; the reply under 12308 restores the + 关注
        // label only on a true answer.
        Map<String,String> unfollowParams = new HashMap<>();
        JsonObject unfollowJsonStr = new JsonObject();
        JsonObject unfollowHead = new JsonObject();
        unfollowHead.addProperty("token","");
        unfollowHead.addProperty("encrypt","");
        unfollowHead.addProperty("version","");
        JsonObject unfollowBody = new JsonObject();
        unfollowBody.addProperty("userId",application.getString("userId",""));
        unfollowBody.addProperty("followId",otherUserId);
        unfollowBody.addProperty("community",application.getString("community_code"));
        unfollowJsonStr.add("head",unfollowHead);
        unfollowJsonStr.add("body",unfollowBody);
        unfollowParams.put("jsonStr",unfollowJsonStr.toString());
        RequestData unfollowRequestData = CommUtil.sendRequestData("PCPF0005", CommUtil.changeJson(unfollowParams), getApplicationContext());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO unfollowEnc = EncryptionService.encrypt(new Gson().toJson(unfollowRequestData),getApplicationContext());
        map.put("k",unfollowEnc.getKey());
        map.put("d",unfollowEnc.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                12308, Request.Method.POST, false, "取消关注");
        volleyUtil.sendRequest("");
    }


    private void findByUserIdAndFollowId(){
        // Asks whether the signed-in user already follows otherUserId; the reply under 12341 sets
        // the toggle's label, text colour and background for either answer.
        Map<String,String> params = new HashMap<>();
        JsonObject jsonStr = new JsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("token","");
        head.addProperty("encrypt","");
        head.addProperty("version","");
        JsonObject body = new JsonObject();
        body.addProperty("userId",application.getString("userId",""));
        body.addProperty("followId",otherUserId);
        body.addProperty("community",application.getString("community_code"));
        jsonStr.add("head",head);
        jsonStr.add("body",body);
        params.put("jsonStr",jsonStr.toString());
        RequestData requestData = CommUtil.sendRequestData("PCPF0002", CommUtil.changeJson(params), getApplication());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                12341, Request.Method.POST, false, "");
        volleyUtil.sendRequest("");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Routes each reply by the what code its request was given; every branch casts msg.obj to
        // SoapResult and checks isFlag before using the data.
        switch (msg.what){
            case 4097:
                SoapResult volunteerResult = (SoapResult)msg.obj;
                // The volunteer id changes only when responseHead.code is 100100; any other code,
                // a missing head, or a failed request keeps the previous value, initially empty.
                if (volunteerResult.isFlag()){
                    JsonObject volunteerJsonObject = new JsonParser().parse(volunteerResult.getData()).getAsJsonObject();
                    JsonObject responseHead = volunteerJsonObject.getAsJsonObject("responseHead");
                    // The head is read from the responseHead key but the body from the top-level
                    // body key.
                    JsonObject responseBody = volunteerJsonObject.getAsJsonObject("body");
                    if (responseHead != null && responseHead.get("code") != null){
                        if ("100100".equals(responseHead.get("code").getAsString())){
                            if(responseBody != null && responseBody.get("volunteerId") != null){
                                mVolunteerId = responseBody.get("volunteerId").getAsString();
                            } else {
                                mVolunteerId = "";
                            }
                        }
                    }
                }
                break;
            case 12309:
                SoapResult result1 = (SoapResult) msg.obj;
                if(result1.isFlag()){
                    // Each count is copied only when its key is present, so a reply without
                    // fansCount keeps the earlier value, and setData shows 0 while it is still
                    // blank.
                    JsonObject jo1 = new JsonParser().parse(result1.getData()).getAsJsonObject();
                    if (jo1.has("fansCount")) {
                        account.setFansNum(jo1.get("fansCount").getAsString());
                    }
                    if (jo1.has("followUserCount")){
                        account.setAttentionNum(jo1.get("followUserCount").getAsString());
                    }
                    setData();
                }
                break;
            case 12310:
                SoapResult communityResult = (SoapResult) msg.obj;
                if(communityResult.isFlag()){
                    // The reply data is a bare JSON number; data 3 parses to the int 3 and is
                    // stored as the string 3 for setData.
                    account.setCommunityNum("" + new JsonParser().parse(communityResult.getData()).getAsInt());
                    setData();
                }
                break;
            case 12341:
                SoapResult result = (SoapResult)msg.obj;
                if(result.isFlag()){
                    // Boolean.valueOf(String) is true only for the text true in any letter case,
                    // so TRUE marks the user as followed while 1 or yes reads as not followed.
                    Boolean flag = Boolean.valueOf(result.getData());
                    if(flag == true){
                        // Followed state: label 取消关注 with white text; onClick compares against
                        // this exact label to decide to unfollow.
                        cancelAttention.setText("取消关注");
                        cancelAttention.setTextColor(getResources().getColor(R.color.white));
                        cancelAttention.setBackgroundResource(R.drawable.bg_private_letter);
                    }else{
                        // Not followed: label + 关注 with blue text and the focus background, so the
                        // next tap calls follow.
                        cancelAttention.setText("+ 关注");
                        cancelAttention.setBackgroundResource(R.drawable.bg_focus);
                        cancelAttention.setTextColor(getResources().getColor(R.color.comm_blue));
                    }
                }
                break;
            case 12342:
                SoapResult result2 = (SoapResult)msg.obj;
                if(result2.isFlag()){
                    Boolean followFlag = Boolean.valueOf(result2.getData());
                    // Only a true answer changes the label; a false answer keeps + 关注 and toasts a
                    // failure, while a failed request (isFlag false) shows nothing.
                    if(followFlag == true){
                        cancelAttention.setText("取消关注");
                        cancelAttention.setTextColor(getResources().getColor(R.color.white));
                        cancelAttention.setBackgroundResource(R.drawable.bg_private_letter);
                        BaseToast.showToastNotRepeat(OtherHomeActivity.this,"关注成功",2000);
                    }else{
                        BaseToast.showToastNotRepeat(OtherHomeActivity.this,"关注失败",2000);
                    }
                }
                break;
            case 12308:
                SoapResult result3 = (SoapResult)msg.obj;
                if(result3.isFlag()){
                    Boolean unfollowFlag = Boolean.valueOf(result3.getData());
                    // On a true answer the toggle returns to + 关注 so the next tap follows again;
                    // otherwise the label stays 取消关注 and a failure toast shows.
                    if(unfollowFlag == true){
                        cancelAttention.setText("+ 关注");
                        cancelAttention.setBackgroundResource(R.drawable.bg_focus);
                        cancelAttention.setTextColor(getResources().getColor(R.color.comm_blue));
                        BaseToast.showToastNotRepeat(OtherHomeActivity.this,"取消关注成功",2000);
                    }else{
                        BaseToast.showToastNotRepeat(OtherHomeActivity.this,"取消关注失败",2000);
                    }
                }
                break;
            case 4099:
                SoapResult result0 = (SoapResult) msg.obj;
                // Certification reply, the last step of the profile chain.
                if(result0.isFlag()){
                    String value0 = result0.getData();
                    if(StringUtils.isNotBlank(value0)){
                        JsonObject jo0 = new JsonParser().parse(value0).getAsJsonObject();
                        String code = "";
                        String value = "";
                        // code defaults to empty when absent, which falls through to the final
                        // else below and marks the user as 0.
                        if(jo0.get("code")!=null){
                            code = jo0.get("code").getAsString();
                        }
                        if(jo0.get("value")!=null){
                            value = jo0.get("value").getAsString();
                        }
                        // sfzhfront 身份证正面
                        if(jo0.get("sfzhfront")!=null){
                            account.setSfzhFront(jo0.get("sfzhfront").getAsString());
                        }
                        // sfzhopposite 身份证反面
                        if(jo0.get("sfzhopposite")!=null){
                            account.setSfzhOpposite(jo0.get("sfzhopposite").getAsString());
                        }
                        // name 姓名
                        if(jo0.get("name")!=null){
                            account.setName(jo0.get("name").getAsString());
                        }
                        // sfzh 身份证号
                        if(jo0.get("sfzh")!=null){
                            account.setSfzh(jo0.get("sfzh").getAsString());
                        }
                        // type 认证类型
                        if(jo0.get("type")!=null){
                            // type is stored as the certification type; when it is missing or
                            // blank the next check sets it to 1.
                            account.setCertifyType(jo0.get("type").getAsString());
                        }
                        if (StringUtils.isBlank(account.getCertifyType())) {
                            account.setCertifyType("1");
                        }
                        // validType replaces any AUTHENTICATE_LEVEL the user-info reply stored,
                        // since this reply always arrives after that one in the chain.
                        if(jo0.get("validType")!=null){
                            account.setAuthenticateLevel(jo0.get("validType").getAsString());
                        }
                        // Maps the status code to isAuthority 0 to 4 in the order listed; any
                        // other code, including an empty one, counts as 0.
                        if("USER_NOTAUTH".equals(code)){
                            // USER_NOTAUTH 未认证
                            this.account.setIsAuthority("0");
                        } else if("USER_AUTH_CHECKING".equals(code)){
                            // USER_AUTH_CHECKING 已提交认证审核中
                            this.account.setIsAuthority("1");
                        } else if("USER_AUTHED".equals(code)){
                            // USER_AUTHED 已认证（已生效）
                            this.account.setIsAuthority("2");
                        } else if("USER_AUTH_TIMEOUT".equals(code)){
                            // USER_AUTH_TIMEOUT 已过期
                            this.account.setIsAuthority("3");
                        } else if("USER_AUTH_DENYCHECKING".equals(code)){
                            // USER_AUTH_DENYCHECKING 认证审核拒绝
                            this.account.setIsAuthority("4");
                        } else{
                            this.account.setIsAuthority("0");
                        }
                    }
                } else{
                    // A failed certification request only toasts; account keeps whatever the
                    // earlier chain steps stored.
                    BaseToast.showToastNotRepeat(OtherHomeActivity.this,"认证信息获取失败",2000);
                }
                // Dismiss and redraw run after success and failure alike, ending the chain that
                // getUserInfoById started.
                pDialog.dismiss();
                setData();
                break;
            case 4098:
                SoapResult result4 = (SoapResult) msg.obj;
                if(result4.isFlag()){
                    String value1 = result4.getData();
                    if(StringUtils.isNotBlank(value1)){
                        // The reply data is the image in Base64; it is decoded to a Bitmap and
                        // saved as getImgFilePath() followed by otherUserId.jpg, e.g. 42.jpg for
                        // id 42, and headAddress takes the path that saveNewPictureFromWeb
                        // returns.
                        Bitmap head = imageUtil.getBMFromBase64(value1);
                        String pic = imageUtil.saveNewPictureFromWeb(head, CommUtil.getImgFilePath() + otherUserId + ".jpg");
                        if(account != null){
                            account.setHeadAddress(pic);
                        }
                    }
                } else {
                    BaseToast.showToastNotRepeat(OtherHomeActivity.this,"头像获取失败",2000);
                }
                // The chain continues whether or not the avatar arrived: with a user id from the
                // profile reply it requests certification, otherwise it marks the user as 0 and
                // ends the chain here.
                if(this.account!=null&&StringUtils.isNotBlank(this.account.getUserId())){
                    getCertifyInfo(this.account.getUserId());
                } else {
                    if(this.account!=null){
                        this.account.setIsAuthority("0");
                    }
                    setData();
                    pDialog.dismiss();
                }
                break;
            case 4100:
                SoapResult result5 = (SoapResult) msg.obj;
                if (result5.isFlag()) {
                    JsonObject result_code = new JsonParser().parse(result5.getData()).getAsJsonObject();
                    // Launches only when the reply's flag is true and data.state is 1; any other
                    // state toasts that the user is not a party member, and a false flag or failed
                    // request toasts 获取信息失败.
                    if (result_code.get("flag").getAsBoolean()) {
                        JsonObject data_code = result_code.getAsJsonObject("data");
                        if ("1".equals(data_code.get("state").getAsString())) {
                            Intent intent = new Intent();
                            // Targets another application's activity by explicit package and class
                            // name, so the intent resolves only where that app is installed.
                            intent.setComponent(new ComponentName("com.iflytek.socialdy", "com.iflytek.socialdy.activity.MyActivityPartyActivity_"));
                            // This local account hides the field: it is the signed-in user loaded
                            // from the database and sent as user_info, while userId carries the
                            // viewed user.
                            Account account = null;
                            if (application.isLogin()) {
                                account = accountDao.getAccountByUserId(application.getString("userId", ""));
                            }
                            if (account != null) {
                                Gson gson = new Gson();
                                String user_info = gson.toJson(account);
                                intent.putExtra("user_info", user_info);
                            }
                            intent.putExtra("community_code", application.getString("community_code"));
                            intent.putExtra("community_name", application.getString("community_name"));
                            intent.putExtra("userId", otherUserId);
                            startActivity(intent);
                        } else {
                            BaseToast.showToastNotRepeat(OtherHomeActivity.this, "TA还不是党员", 2000);
                        }
                    } else {
                        BaseToast.showToastNotRepeat(OtherHomeActivity.this, "获取信息失败", 2000);
                    }
                } else {
                    BaseToast.showToastNotRepeat(OtherHomeActivity.this, "获取信息失败", 2000);
                }
                break;
            case 8203:
                SoapResult result6 = (SoapResult)msg.obj;
                if(result6.isFlag()){
                    Log.i("TA的主页", "TA的主页");
                    JsonObject jo6 = new JsonParser().parse(result6.getData()).getAsJsonObject();
                    // Reads object and its user, userDetail and userDetailMap children; the
                    // location names and coordinates are instead read from the top level of the
                    // reply.
                    JsonObject  object = jo6.getAsJsonObject("object");
                    JsonObject user = object.getAsJsonObject("user");
                    JsonObject userDetail = object.getAsJsonObject("userDetail");
                    JsonObject userDeatilMap = object.getAsJsonObject("userDetailMap");
                    // 社区编码
                    if (jo6.get("communityCode") != null && StringUtils.isNotBlank(jo6.get("communityCode").getAsString())) {
                        account.setCommunityCode(jo6.get("communityCode").getAsString());
                    }
                    // 区县名称
                    if (jo6.get("countryMc") != null && StringUtils.isNotBlank(jo6.get("countryMc").getAsString())) {
                        account.setCountryMc(jo6.get("countryMc").getAsString());
                    }
                    // 乡镇名称
                    if (jo6.get("townMc") != null && StringUtils.isNotBlank(jo6.get("townMc").getAsString())) {
                        account.setTownMc(jo6.get("townMc").getAsString());
                    }
                    // 社区名称
                    if (jo6.get("communityMc") != null && StringUtils.isNotBlank(jo6.get("communityMc").getAsString())) {
                        account.setCommunityMc(jo6.get("communityMc").getAsString());
                    }
                    // 经度
                    try{
                        if (jo6.get("positionX") != null && StringUtils.isNotBlank(jo6.get("positionX").getAsString()) && jo6.get("positionX").getAsDouble() != 0) {
                            account.setPositionX(jo6.get("positionX").getAsDouble());
                        }
                        // 纬度
                        if (jo6.get("positionY") != null && StringUtils.isNotBlank(jo6.get("positionY").getAsString()) && jo6.get("positionY").getAsDouble() != 0) {
                            account.setPositionY(jo6.get("positionY").getAsDouble());
                        }
                    }catch(Exception e){
                        Log.e(TAG,"用户住址经纬度错误");
                    }
                    // The user and userDetail fields below are read without checks, so the reply
                    // must carry each of these keys with a value for the branch to reach
                    // getHeadPicFromWeb; the userId set here is what the avatar branch checks
                    // before requesting certification.
                    this.account.setUserId(user.get("id").getAsString());
                    this.account.setLoginName(user.get("loginName").getAsString());
                    this.account.setName(user.get("name").getAsString());
                    this.account.setSfzh(user.get("sfzh").getAsString());
                    this.account.setCreateTime(user.get("createTime").getAsString());
                    this.account.setDeleteState(user.get("deleteState").getAsString());
                    this.account.setPassword(user.get("password").getAsString());
                    this.account.setUkey(user.get("ukey").getAsString());
                    this.account.setUpdateTime(user.get("updateTime").getAsString());
                    this.account.setValidState(user.get("validState").getAsString());
                    this.account.setValidityPeriodEnd(user.get("validityPeriodEnd").getAsString());
                    this.account.setValidityPeriodStart(user.get("validityPeriodStart").getAsString());
                    this.account.setAddress(userDetail.get("address").getAsString());
                    this.account.setBirthday(userDetail.get("birthday").getAsString());
                    this.account.setCountry(userDetail.get("country").getAsString());
                    this.account.setDescription(userDetail.get("description").getAsString());
                    this.account.setEducation(userDetail.get("education").getAsString());
                    this.account.setEmail(userDetail.get("email").getAsString());
                    this.account.setHomePhone(userDetail.get("homePhone").getAsString());
                    this.account.setUserDetailId(userDetail.get("id").getAsString());
                    this.account.setJh(userDetail.get("jh").getAsString());
                    this.account.setMobilePhone(userDetail.get("mobilePhone").getAsString());
                    this.account.setNation(userDetail.get("nation").getAsString());
                    this.account.setOfficePhone(userDetail.get("officePhone").getAsString());
                    this.account.setOrderNum(userDetail.get("orderNum").getAsString());
                    this.account.setOrgId(userDetail.get("orgId").getAsString());
                    this.account.setRemark(userDetail.get("remark").getAsString());
                    this.account.setSex(userDetail.get("sex").getAsString());
                    this.account.setUserLevel(userDetail.get("userLevel").getAsString());
                    this.account.setUserType(userDetail.get("userType").getAsString());
                    // 出生日期
                    this.account.setBirthday(userDetail.get("birthday").getAsString());
                    this.account.setZipcode(userDetail.get("zipcode").getAsString());
                    this.account.setZj(userDetail.get("zj").getAsString());
                    this.account.setZw(userDetail.get("zw").getAsString());
                    this.account.setZzmm(userDetail.get("zzmm").getAsString());
                    // userDetailMap entries are optional, each copied only when its key is
                    // present.
                    if (userDeatilMap.get("BIRTHPLACE_PROVINCE") != null) {
                        account.setBirthplaceProvince(userDeatilMap.get("BIRTHPLACE_PROVINCE").getAsString());
                    }
                    if (userDeatilMap.get("BIRTHPLACE_CITY") != null) {
                        account.setBirthplaceCity(userDeatilMap.get("BIRTHPLACE_CITY").getAsString());
                    }
                    if (userDeatilMap.get("BIRTHPLACE_COUNTY") != null) {
                        account.setBirthplaceCounty(userDeatilMap.get("BIRTHPLACE_COUNTY").getAsString());
                    }
                    if (userDeatilMap.get("BIRTHPLACE_DETAIL") != null) {
                        account.setBirthplaceDetail(userDeatilMap.get("BIRTHPLACE_DETAIL").getAsString());
                    }
                    if (userDeatilMap.get("BIRTHPLACE_FULL") != null) {
                        account.setBirthplaceFull(userDeatilMap.get("BIRTHPLACE_FULL").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_PROVINCE") != null) {
                        account.setResidenceProvince(userDeatilMap.get("RESIDENCE_PROVINCE").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_CITY") != null) {
                        account.setResidenceCity(userDeatilMap.get("RESIDENCE_CITY").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_COUNTY") != null) {
                        account.setResidenceCounty(userDeatilMap.get("RESIDENCE_COUNTY").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_TOWN") != null) {
                        account.setResidenceTown(userDeatilMap.get("RESIDENCE_TOWN").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_COMMUNITY") != null) {
                        account.setResidenceCommunity(userDeatilMap.get("RESIDENCE_COMMUNITY").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_DETAIL") != null) {
                        account.setResidenceDetail(userDeatilMap.get("RESIDENCE_DETAIL").getAsString());
                    }
                    if (userDeatilMap.get("RESIDENCE_FULL") != null) {
                        account.setResidenceFull(userDeatilMap.get("RESIDENCE_FULL").getAsString());
                    }
                    if (userDeatilMap.get("SECURITY_PASSWORD") != null) {
                        account.setSecurityPassword(userDeatilMap.get("SECURITY_PASSWORD").getAsString());
                    }
                    // This level may later be replaced by validType from the certification reply.
                    if (userDeatilMap.get("AUTHENTICATE_LEVEL") != null) {
                        account.setAuthenticateLevel(userDeatilMap.get("AUTHENTICATE_LEVEL").getAsString());
                    }
                    if (userDeatilMap.get("AUTHENTICATE_OVERTIME") != null) {
                        account.setAuthenticateOvertime(userDeatilMap.get("AUTHENTICATE_OVERTIME").getAsString());
                    }
                    // The nickname is what setData shows as the display name and what the chat
                    // screen receives as its title.
                    if (userDeatilMap.get("NICKNAME") != null) {
                        account.setNickName(userDeatilMap.get("NICKNAME").getAsString());
                    }
                    // Next chain step; the dialog stays up until the avatar and certification
                    // replies are handled.
                    getHeadPicFromWeb();
                } else{
                    // A failed profile request ends the chain at once: dialog dismissed, whatever
                    // counts have arrived drawn, and a failure toast.
                    pDialog.dismiss();
                    setData();
                    BaseToast.showToastNotRepeat(OtherHomeActivity.this,"获取信息失败",2000);
                }

                break;
            default:break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler built with a callback.
        return false;
    }

    private void getCertifyInfo(String userId) {
        // Called from the avatar branch with the user id taken from the profile reply rather than
        // otherUserId; its reply is routed under 4099.
        Map<String,String> params = new HashMap<String, String>();
        params.put("userId", userId);
        RequestData requestData = CommUtil.sendRequestData("S4007", CommUtil.changeJson(params), getApplicationContext());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                4099, Request.Method.POST, false, "");
        volleyUtil.sendRequest();
    }

    /**
     * 方法描述：通过网络获取头像
     */
    private void getHeadPicFromWeb(){
        // Requests the avatar of otherUserId; the reply under 4098 carries it Base64-encoded.
        Map<String,String> params = new HashMap<String, String>();
        params.put("userId",otherUserId);
        RequestData requestData = CommUtil.sendRequestData("S4025", CommUtil.changeJson(params), getApplicationContext());
        Map<String,String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        VolleyUtil volleyUtil = new VolleyUtil(OtherHomeActivity.this, "", map, handler,
                4098, Request.Method.POST, false, "");
        volleyUtil.sendRequest();
    }

    /**
     * 数据的展示
     */
    private void setData(){
        // Called after each partial reply; blank counts show 0 and a blank nickname shows a
        // placeholder, so fields not yet loaded appear with defaults.
        if(account != null){
            if(StringUtils.isNotBlank(account.getAttentionNum())){
                attentionView.setText(account.getAttentionNum());
            } else{
                attentionView.setText("0");
            }
            if(StringUtils.isNotBlank(account.getFansNum())){
                fansView.setText(account.getFansNum());
            } else{
                fansView.setText("0");
            }
            if(StringUtils.isNotBlank(account.getCommunityNum())){
                communityView.setText(account.getCommunityNum());
            } else{
                communityView.setText("0");
            }
            if(StringUtils.isNotBlank(account.getNickName())){
                nameView.setText(account.getNickName());
            } else {
                nameView.setText("尚未设置昵称");
            }
            // Passes size 60 and the default head icon along with headAddress, which stays unset
            // until the avatar reply has saved a file.
            ImageUtil.loadRoundImg(application, R.drawable.icon_head_default, 60, this.account.getHeadAddress(), "", headView);
        }
    }

    @Override
    public void onBackPressed() {
        // onCreate also calls this when no user id was given, before pDialog exists, which is why
        // the null check is needed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onBackPressed();
    }

    public void onClick(View v){
        // The follow toggle, private letter, follow, fans and community actions require login and
        // otherwise open LoginActivity; back, volunteer, friend and party tiles do not check it.
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cancel_attention:// 关注/取消关注
                if(!application.isLogin()){
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    // The toggle's trimmed label decides the action: exactly 取消关注 means currently
                    // followed, so unfollow; any other text sends follow.
                    if("取消关注".equals(cancelAttention.getText().toString().trim())){
                        unfollow();
                    }else{
                        follow();
                    }
                }
                break;
            case R.id.private_letter:// 私信功能
                if(!application.isLogin()){
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,ChatActivity.class);
                    // The chat title is the viewed user's nickname from account, which is still
                    // unset if the profile reply has not arrived yet.
                    intent.putExtra("title", account.getNickName());
                    intent.putExtra("senderId", application.getString("userId", ""));
                    intent.putExtra("reciverId", otherUserId);
                    startActivity(intent);
                }
                break;
            case R.id.attention_layout:// 关注
                if(!application.isLogin()){
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,OtherFollowActivity.class);
                    intent.putExtra("userId",otherUserId);
                    startActivity(intent);
                }
                break;
            case R.id.fans_layout:// 粉丝
                if(!application.isLogin()){
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,OtherFansActivity.class);
                    intent.putExtra("userId",otherUserId);
                    startActivity(intent);
                }
                break;
            case R.id.community_layout:// 社区
                if(!application.isLogin()){
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,OtherCommunityActivity.class);
                    // The community list takes the id under other_user_id, while the follow and
                    // fans lists take it under userId.
                    intent.putExtra("other_user_id",otherUserId);
                    startActivity(intent);
                }
                break;
            case R.id.love_layout:// 志愿者
                // Only a volunteerId from the volunteer reply enables this tile; until then, or
                // when the user has none, a toast says they are not a volunteer.
                if(StringUtils.isBlank(mVolunteerId)){
                    BaseToast.showToastNotRepeat(OtherHomeActivity.this,"TA还不是志愿者",2000);
                }else{
                    // goToApp gets the app entry stored under this app id and does nothing if the
                    // entry is missing or its appType is not 1.
                    goToApp(appDao.getAppInfoByAppID("5001"));
                }
                break;
            case R.id.friend_layout:// 好友
                goToApp(appDao.getAppInfoByAppID("3004"));
                break;
            case R.id.transaction_layout:// 党组织
                // Membership is checked on the server first; the reply under 4100 decides whether
                // the party screen opens.
                getPartyFromWeb();
                break;
            default:break;
        }
    }
    /**
     * 获取后台党员情况信息
     */
    private void getPartyFromWeb() {
         Map<String, String> map = new HashMap<String, String>();
         // firstLanding is sent empty; like the volunteer request this one goes through
         // sendCommRequest, and its reply is routed under 4100.
         map.put("userId", otherUserId);
         map.put("firstLanding", "");
         RequestData requestData = CommUtil.sendRequestData("BHPARTY1001", CommUtil.changeJson(map), getApplicationContext());
              Map<String,String> shareMap = new HashMap<String, String>();
              // k:EncryptionService.encrypt(requestDataStr,Context)获取加密后的key,d:获取加密后的数据
              EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),this);
              shareMap.put("k",encryptionVO.getKey());
              shareMap.put("d",encryptionVO.getData());
              // This local mVolleyUtil hides the field of the same name, leaving the shared
              // instance untouched.
              VolleyUtil mVolleyUtil = new VolleyUtil(OtherHomeActivity.this, "", shareMap, handler,4100, Request.Method.POST,false,"");
              mVolleyUtil.sendCommRequest();
    }

    /**
     * 打开指定应用
     */
    private void goToApp(AppsInfo info) {
        // Only entries with appType 1 are launched, by class name within this app's package via
        // setClassName; a null entry or any other type is ignored.
        if (info != null && "1".equals(info.getAppType())) {
            Intent intent = new Intent();
            intent.setClassName(OtherHomeActivity.this, info.getStartActivity());
            if (application.isLogin()) {
                // Reassigns the accountDao field, then sends the signed-in account as user_info
                // JSON; the viewed user travels as id, and mVolunteerId may still be empty.
                accountDao = new AccountDao(this);
                Account account = accountDao.getAccountByUserId(application.getString("userId", ""));
                Gson gson = new Gson();
                String user_info = gson.toJson(account);
                intent.putExtra("user_info", user_info);
            }
            intent.putExtra("community_code", application.getString("community_code"));
            intent.putExtra("community_name", application.getString("community_name"));
            intent.putExtra("id", otherUserId);
            intent.putExtra("mVolunteerId", mVolunteerId);
            startActivity(intent);
        }
    }
}
