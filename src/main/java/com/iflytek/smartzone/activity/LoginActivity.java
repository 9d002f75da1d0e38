/*
 * Runs the login screen. It restores the saved name, password and checkbox flags, checks the
 * input, and sends an encrypted login request whose reply comes back to handleMessage under what
 * code 8198. A successful reply is parsed into an Account and saved through AccountDao. Unless
 * certifyState is 1 or 2, it then sends a head-picture request (4098), and that reply triggers a
 * certification-status request (4099), so each step starts from the previous reply. saveInfo
 * stores credentials and flags in the application store, sets the activity result and may open
 * CertifyConfirmActivity. The loading dialog's back callback adds the login code to mRequestKey,
 * which handleMessage checks before it dispatches any reply.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import com.iflytek.smartzone.customview.LoadingDialog.cancelDialogByBack;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so replies posted to mHandler arrive in handleMessage, and
 * cancelDialogByBack so the loading dialog can report a back press through onClickBack.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback,cancelDialogByBack{
    /**
     * Holds this activity as a Context for the dialog and toasts.
     */
    private Context context;
    /**
     * ViewInject binds each field to its layout id; fields that also name listenerName onClick
     * have their clicks routed to the onClick method below, while the others are only bound.
     */
    @ViewInject(id=R.id.login_btnBack,listenerName= "onClick",methodName="onClick")
    private LinearLayout btnBack;
    /**
     * Log tag taken from the class name.
     */
    private static final  String TAG=LoginActivity.class.getSimpleName();
    /**通知管理类**/
    private Handler mHandler;
    /**网络通信类**/
    private  VolleyUtil mVolleyUtil;
    @ViewInject(id=R.id.login_editUser)
    EditText login_editUser;
    @ViewInject(id=R.id.login_editPassword)
    EditText login_editPassword;
    @ViewInject(id=R.id.login_imageEye,listenerName= "onClick",methodName="onClick")
    private ImageView login_imageEye;
    @ViewInject(id=R.id.login_btnLogin,listenerName= "onClick",methodName="onClick")
    TextView btnLogin;
    @ViewInject(id=R.id.auto_login)
    CheckBox autoLogin;
    @ViewInject(id=R.id.remember_psd)
    CheckBox rememberPsd;
    @ViewInject(id=R.id.login_txtRegister,listenerName= "onClick",methodName="onClick")
    private TextView login_txtRegister;
    /**应用application**/
    private SZApplication application;
    /**加载中**/
    private LoadingDialog pDialog;
    @ViewInject(id=R.id.login_txtForget,listenerName= "onClick",methodName="onClick")
    private TextView login_txtForget;
    /**图片工具类**/
    private ImageUtil imageUtil;
    /**账户数据访问**/
    private AccountDao accountDao;
    /**删除按钮**/
    @ViewInject(id=R.id.name_del,listenerName= "onClick",methodName="onClick")
    private ImageView delName;
    /**跳转登录记录意图**/
    private String appIntent;
    /**
     * Set only from the register screen's isNeedCertify extra, and -1 when nothing was passed.
     * Values 1 and 2 end the login as soon as the account is saved, skipping the picture and
     * certification requests. saveInfo also reacts to 1, 2 and 3.
     */
    private int certifyState = -1;//是否需要提交认证

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_login);
        context=LoginActivity.this;
        accountDao=new AccountDao(this);
        // The handler uses this activity as its callback, and VolleyUtil is given the handler so
        // each reply is posted back with the what code passed to init.
        mHandler = new Handler(this);
        application = (SZApplication) getApplication();
        imageUtil=new ImageUtil();
        mVolleyUtil = new VolleyUtil(this, mHandler);
        pDialog = new LoadingDialog(context, "\u767b\u5f55\u4e2d...");
        // Registers this activity as the dialog's back listener, so closing the dialog with back
        // reaches onClickBack.
        pDialog.setClickBack(this);
        /**验证按钮是否可用**/
        btnLogin.setEnabled(false);
        // Watchers and checkbox links are attached before the saved values are restored below.
        // This order means a restored name enables the login button, and restoring autoLogin also
        // checks rememberPsd.
        txtChangeLisnter();
        initCheckBox();
        login_imageEye.setImageResource(R.drawable.login_eye);
        if(StringUtils.isNotBlank(application.getString("login_name_value"))){
            login_editUser.setText(application.getString("login_name_value"));
        }
        // A non-blank remember_psd flag, which saveInfo writes as "1", brings back the saved
        // password; otherwise the password field is cleared.
        if(StringUtils.isNotBlank(application.getString("remember_psd"))){
            rememberPsd.setChecked(true);
            login_editPassword.setText(application.getString("password_value"));
        }else{
            login_editPassword.setText("");
        }
        if(StringUtils.isNotBlank(application.getString("auto_login"))){
            autoLogin.setChecked(true);
        }

        Intent intent=getIntent();
        if(intent!=null){
            /**带自动登录标记时直接登录**/
            if(StringUtils.isNotBlank(intent.getStringExtra("auto_login"))){
                login_editUser.setText(application.getString("login_name_value"));
                login_editPassword.setText(application.getString("password_value"));
                autoLogin.setChecked(true);
                rememberPsd.setChecked(true);
                onClickLogin();
            }
            // Read after the auto-login request is sent but before its reply is handled, because
            // that reply is processed as a message on this thread only after onCreate returns. A
            // non-blank value makes saveInfo return the account as JSON in the result intent.
            if(StringUtils.isNotBlank(intent.getStringExtra("app_intent"))){
                appIntent=intent.getStringExtra("app_intent");
            }
        }
        // Puts focus and the cursor at the end of the username so a restored name can be edited at
        // once.
        login_editUser.requestFocus();
        login_editUser.setSelection(login_editUser.length());
    }
    /**取消(请求-应答)缓存列表**/
    private List<String>mRequestKey=new ArrayList<String>();
    /**取消请求**/
    private boolean cancelRequest(){
        // Each key is a what code stored as a decimal string, so parseInt must succeed. Queued
        // messages with that code are removed from the handler and the list is emptied. Returns
        // true only if at least one key was present.
        if(mRequestKey.size()!=0){
            Iterator<String> iterator=mRequestKey.iterator();
            while(iterator.hasNext()){
                String key=iterator.next();
                Log.d("xxcai", "what = "+key);
                mHandler.removeMessages(Integer.parseInt(key));
            }
            mRequestKey.clear();
            return true;
        }
        return false;
    }
    /**验证请求**/
    private boolean checkCancel(int what){
        // Reports whether a reply's what code was marked as cancelled, and consumes that mark so
        // one back press discards exactly one reply. Example: after onClickBack, mRequestKey holds
        // "8198"; a reply with what 8198 returns true and empties the list, so the next login
        // reply is handled normally.
        boolean isCancel=false;
        Iterator<String> iterator=mRequestKey.iterator();
        while(iterator.hasNext()){
            String key=iterator.next();
            if(Integer.parseInt(key)==what){
                isCancel=true;
                // Removing from the list inside the iterator loop works only because the loop
                // breaks at once; advancing the iterator after this removal would throw
                // ConcurrentModificationException.
                mRequestKey.remove(key);
                break;
            }
        }
        return isCancel;
    }

    private void txtChangeLisnter(){
        // Enables the login button exactly while the username is non-empty. Whitespace-only text
        // counts as non-empty here, and the blank check in onClick catches it.
        login_editUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(login_editUser.getText().toString().equals("")){
                    btnLogin.setEnabled(false);
                }else{
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The password watcher has empty callbacks and changes no state.
        login_editPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**点击登录**/
    private void onClickLogin(){
        // The dialog is shown before the request and closed through dismiss in the reply paths.
        if(pDialog!=null){
            pDialog.show();
        }
        // The request carries the typed name and password, a fixed type "1" and dvcType "0", the
        // stored device id under did (defaulting to an empty string), and the stored community
        // code.
        Map<String, String> map = new HashMap<>();
        map.put("userName", login_editUser.getText().toString());
        map.put("password", login_editPassword.getText().toString());
        map.put("type", "1");
        map.put("did", application.getString("did", ""));
        //手机登录dvcType传0
        map.put("dvcType", "0");
        /**小区code**/
        map.put("communityCode", application.getString("community_code"));
        // The field map is turned into JSON and wrapped with service code S4021 in a RequestData.
        // That object is serialized with Gson and encrypted, and the resulting key and payload are
        // sent as form fields k and d.
        RequestData requestData = CommUtil.sendRequestData("S4021", CommUtil.changeJson(map), getApplicationContext());
        Map<String, String> param = new HashMap<>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
        String key = vo.getKey();
        param.put("k",key);
        String data=vo.getData();
        param.put("d",data);
        // 8198 is the what code the reply comes back under and matches the first case in
        // handleMessage. The two helper requests below build the same k/d envelope with their own
        // service and what codes.
        mVolleyUtil.init("", param, 8198, Request.Method.POST, false, true, "");
    }
    private void initCheckBox(){
        //选中自动登录时同时记住密码
        autoLogin.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking auto-login also checks remember-password, because auto-login needs the
                // saved password. Unchecking auto-login leaves remember-password as it is.
                if(isChecked){
                    rememberPsd.setChecked(true);
                }
            }
        });
        //监听记住密码多选框按钮事件
        rememberPsd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking remember-password also turns auto-login off, so these listeners never
                // leave auto-login on by itself.
                if(!isChecked){
                    autoLogin.setChecked(false);
                }
            }
        });
    }
    @Override
    public boolean handleMessage(Message msg) {
        // A reply whose what code was marked by onClickBack is dropped here with no further work;
        // every other reply goes to the switch.
        if (checkCancel(msg.what)) {}
        else {
            switch (msg.what) {
                /***登录并获取完整用户信息***/
                case 8198:
                    mRequestKey.remove(String.valueOf(8198));
                    SoapResult soapResult1 = (SoapResult) msg.obj;
                    // On success the reply data is a JSON string whose object member holds user,
                    // userDetail and userDetailMap. inviteCode, communityCode and the place-name
                    // fields are read from the top level instead.
                    if (soapResult1.isFlag()) {
                        //成功获取数据后操作
                        String result1=soapResult1.getData();
                        JsonObject json= new JsonParser().parse(result1).getAsJsonObject();
                        JsonObject object=json.getAsJsonObject("object");
                        JsonObject user=object.getAsJsonObject("user");
                        JsonObject userDetail=object.getAsJsonObject("userDetail");
                        JsonObject userDetailMap=object.getAsJsonObject("userDetailMap");
                        // userId, loginName and userPhone go into the application store first,
                        // because the later picture and certification steps look the account up
                        // again by this userId.
                        application.setString("userId", user.getAsJsonObject().get("id").getAsString());
                        application.setString("loginName", user.getAsJsonObject().get("loginName").getAsString());
                        application.setString("userPhone", userDetail.get("mobilePhone").getAsString());
                        Account account=new Account();
                        // Optional top-level strings are copied only when the key is present and
                        // its value is non-blank; otherwise the Account field stays unset.
                        // inviteCode is also stored as invite_code.
                        if(json.get("inviteCode")!=null && StringUtils.isNotBlank(json.get("inviteCode").getAsString())){
                            account.setInviteCode(json.get("inviteCode").getAsString());
                            application.setString("invite_code", json.get("inviteCode").getAsString());
                        }
                        if(json.get("communityCode")!=null && StringUtils.isNotBlank(json.get("communityCode").getAsString())){
                            account.setCommunityCode(json.get("communityCode").getAsString());
                        }
                        if(json.get("countryMc")!=null && StringUtils.isNotBlank(json.get("countryMc").getAsString())){
                            account.setCountryMc(json.get("countryMc").getAsString());
                        }
                        if(json.get("townMc")!=null && StringUtils.isNotBlank(json.get("townMc").getAsString())){
                            account.setTownMc(json.get("townMc").getAsString());
                        }
                        if(json.get("communityMc")!=null && StringUtils.isNotBlank(json.get("communityMc").getAsString())){
                            account.setCommunityMc(json.get("communityMc").getAsString());
                        }
                        // Coordinates are stored only when present, non-blank and non-zero.
                        // Example: positionX "117.2" becomes 117.2 in the account and "117.2" in
                        // the store, while "0" is skipped. A non-numeric value throws, is caught
                        // and logged, and the login continues; if positionX throws, positionY is
                        // skipped too.
                        try {
                            if(json.get("positionX")!=null && StringUtils.isNotBlank(json.get("positionX").getAsString()) && json.get("positionX").getAsDouble()!=0){
                                account.setPositionX(json.get("positionX").getAsDouble());
                                application.setString("positionX", String.valueOf(json.get("positionX").getAsDouble()));
                            }
                            if(json.get("positionY")!=null && StringUtils.isNotBlank(json.get("positionY").getAsString()) && json.get("positionY").getAsDouble()!=0){
                                account.setPositionY(json.get("positionY").getAsDouble());
                                application.setString("positionY", String.valueOf(json.get("positionY").getAsDouble()));
                            }
                        } catch (Exception e) {
                            Log.e(TAG,"\u7528\u6237\u4f4f\u5740\u7ecf\u7eac\u5ea6\u9519\u8bef");
                        }
                        // These user and userDetail members are read with no presence check, so
                        // each must exist and be a non-null JSON value. Otherwise the call throws,
                        // and handling stops before the account is saved and before the dialog is
                        // dismissed.
                        account.setUserId(user.get("id").getAsString());
                        account.setLoginName(user.get("loginName").getAsString());
                        account.setName(user.get("name").getAsString());
                        account.setSfzh(user.get("sfzh").getAsString());
                        account.setCreateTime(user.get("createTime").getAsString());
                        account.setDeleteState(user.get("deleteState").getAsString());
                        account.setPassword(user.get("password").getAsString());
                        account.setUkey(user.get("ukey").getAsString());
                        account.setUpdateTime(user.get("updateTime").getAsString());
                        account.setValidState(user.get("validState").getAsString());
                        account.setValidityPeriodEnd(user.get("validityPeriodEnd").getAsString());
                        account.setValidityPeriodStart(user.get("validityPeriodStart").getAsString());
                        account.setAddress(userDetail.get("address").getAsString());
                        account.setBirthday(userDetail.get("birthday").getAsString());
                        account.setCountry(userDetail.get("country").getAsString());
                        account.setDescription(userDetail.get("description").getAsString());
                        account.setEducation(userDetail.get("education").getAsString());
                        account.setEmail(userDetail.get("email").getAsString());
                        account.setHomePhone(userDetail.get("homePhone").getAsString());
                        account.setUserDetailId(userDetail.get("id").getAsString());
                        account.setJh(userDetail.get("jh").getAsString());
                        account.setMobilePhone(userDetail.get("mobilePhone").getAsString());
                        account.setNation(userDetail.get("nation").getAsString());
                        account.setOfficePhone(userDetail.get("officePhone").getAsString());
                        account.setOrderNum(userDetail.get("orderNum").getAsString());
                        account.setOrgId(userDetail.get("orgId").getAsString());
                        account.setRemark(userDetail.get("remark").getAsString());
                        account.setSex(userDetail.get("sex").getAsString());
                        account.setUserLevel(userDetail.get("userLevel").getAsString());
                        account.setUserType(userDetail.get("userType").getAsString());
                        account.setZipcode(userDetail.get("zipcode").getAsString());
                        account.setZj(userDetail.get("zj").getAsString());
                        account.setZw(userDetail.get("zw").getAsString());
                        account.setZzmm(userDetail.get("zzmm").getAsString());
                        //userDetailMap
                        if(userDetailMap.get("BIRTHPLACE_PROVINCE")!=null){
                            account.setBirthplaceProvince(userDetailMap.get("BIRTHPLACE_PROVINCE").getAsString());
                        }
                        if(userDetailMap.get("BIRTHPLACE_CITY")!=null){
                            account.setBirthplaceCity(userDetailMap.get("BIRTHPLACE_CITY").getAsString());
                        }
                        if(userDetailMap.get("BIRTHPLACE_COUNTY")!=null){
                            account.setBirthplaceCounty(userDetailMap.get("BIRTHPLACE_COUNTY").getAsString());
                        }
                        if(userDetailMap.get("BIRTHPLACE_DETAIL")!=null){
                            account.setBirthplaceDetail(userDetailMap.get("BIRTHPLACE_DETAIL").getAsString());
                        }
                        if(userDetailMap.get("BIRTHPLACE_FULL")!=null){
                            account.setBirthplaceFull(userDetailMap.get("BIRTHPLACE_FULL").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_PROVINCE")!=null){
                            account.setResidenceProvince(userDetailMap.get("RESIDENCE_PROVINCE").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_CITY")!=null){
                            account.setResidenceCity(userDetailMap.get("RESIDENCE_CITY").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_COUNTY")!=null){
                            account.setResidenceCounty(userDetailMap.get("RESIDENCE_COUNTY").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_TOWN")!=null){
                            account.setResidenceTown(userDetailMap.get("RESIDENCE_TOWN").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_COMMUNITY")!=null){
                            account.setResidenceCommunity(userDetailMap.get("RESIDENCE_COMMUNITY").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_DETAIL")!=null){
                            account.setResidenceDetail(userDetailMap.get("RESIDENCE_DETAIL").getAsString());
                        }
                        if(userDetailMap.get("RESIDENCE_FULL")!=null){
                            account.setResidenceFull(userDetailMap.get("RESIDENCE_FULL").getAsString());
                        }
                        if(userDetailMap.get("SECURITY_PASSWORD")!=null){
                            account.setSecurityPassword(userDetailMap.get("SECURITY_PASSWORD").getAsString());
                        }
                        if(userDetailMap.get("AUTHENTICATE_LEVEL")!=null){
                            account.setAuthenticateLevel(userDetailMap.get("AUTHENTICATE_LEVEL").getAsString());
                        }
                        if(userDetailMap.get("AUTHENTICATE_OVERTIME")!=null){
                            account.setAuthenticateOvertime(userDetailMap.get("AUTHENTICATE_OVERTIME").getAsString());
                        }
                        if(userDetailMap.get("NICKNAME")!=null){
                            account.setNickName(userDetailMap.get("NICKNAME").getAsString());
                        }
                        // The account is saved before branching, so the picture and certification
                        // steps can reload it by userId.
                        accountDao.saveOrUpdateAccount(account);

                        // When coming from registration with certifyState 1 or 2, the account is
                        // marked uncertified ("0"), saved again, and the screen ends without the
                        // picture and certification requests. saveInfo then opens
                        // CertifyConfirmActivity for 1 or sets the result for 2.
                        if (certifyState == 1 || certifyState == 2) {
                            account.setIsAuthority("0");
                            application.setString("user_certify", "0");
                            accountDao.saveOrUpdateAccount(account);
                            saveInfo();
                            dismiss();
                            finish();
                        } else {
                            // Otherwise the chain continues. The picture reply (4098) starts the
                            // certification request (4099), and only that last reply saves the
                            // settings and closes the screen.
                            getHeadPicFromWeb();
                        }

                    } else {
                        //获取数据失败后操作
                        dismiss();
                        // On failure errorCode is parsed as JSON and read as an int, so it must be
                        // numeric; for example "5" gives 5, which ErrorMessage turns into text. A
                        // blank message falls back to a fixed toast.
                        JsonParser jsonParser=new JsonParser();
                        JsonElement jsonElement=jsonParser.parse(soapResult1.getErrorCode());
                        String errorCodeResult1 = ErrorMessage.getMessage(jsonElement.getAsInt());
                        if (StringUtils.isNotBlank(errorCodeResult1)) {
                            BaseToast.showToastNotRepeat(LoginActivity.this, errorCodeResult1, 2000);
                        } else {
                            BaseToast.showToastNotRepeat(LoginActivity.this, "\u767b\u5f55\u5931\u8d25", 2000);

                        }
                    }
                    break;
                /**获取头像信息**/
                case 4098:
                    // Loaded by the userId saved from the login reply. It may be null; then the
                    // picture path is not recorded and no certification request is sent.
                    Account pictureAccount=accountDao.getAccountByUserId(application.getString("userId"));
                    SoapResult soapResult4 = (SoapResult) msg.obj;
                    /**头像保存路径**/
                    String headPath="";
                    String picture=null;
                    if (soapResult4.isFlag()) {
                        picture= soapResult4.getData();
                        // A non-blank reply is decoded by getBMFromBase64 and written as
                        // <userId>.jpg under CommUtil's image directory, and the path that comes
                        // back is saved as the account's head address.
                        if (StringUtils.isNotBlank(picture)) {
                            Bitmap bitmap;
                            bitmap = imageUtil.getBMFromBase64(picture);
                            headPath = imageUtil.saveNewPictureFromWeb(bitmap, CommUtil.getImgFilePath()+application.getString("userId")+".jpg");
                            if(pictureAccount!=null){
                                pictureAccount.setHeadAddress(headPath);
                                accountDao.saveOrUpdateAccount(pictureAccount);
                            }
                        }
                    }else{
                        //获取数据失败后操作
                        Log.e(TAG, "\u5934\u50cf\u83b7\u53d6\u5931\u8d25");
                    }

                    // The certification request runs whether or not the picture was fetched, but
                    // only when a saved account with a non-blank userId exists.
                    if(pictureAccount!=null && StringUtils.isNotBlank(pictureAccount.getUserId())){
                        getCertifyInfo(pictureAccount.getUserId());
                    }

                    break;
                /***获取认证信息***/
                case 4099:
                    // Reloaded after the picture step so the head address saved there is kept when
                    // this account is saved again.
                    Account certifyAccount=accountDao.getAccountByUserId(application.getString("userId"));
                    JsonParser jsonParser=new JsonParser();
                    SoapResult soapResult2 = (SoapResult) msg.obj;
                    if (soapResult2.isFlag()) {
                        //成功获取数据后操作
                        String result2=soapResult2.getData();
                        // Each optional member overwrites its account field only when present. A
                        // certify type that is still blank afterwards defaults to "1".
                        if(StringUtils.isNotBlank(result2)){
                            JsonObject json= jsonParser.parse(result2).getAsJsonObject();
                            String codeValue="";
                            String value="";
                            if(json.get("code")!=null){
                                codeValue=json.get("code").getAsString();
                            }
                            if(json.get("value")!=null){
                                value=json.get("value").getAsString();
                            }
                            if(json.get("name")!=null){
                                certifyAccount.setName(json.get("name").getAsString());
                            }
                            if(json.get("sfzh")!=null){
                                certifyAccount.setSfzh(json.get("sfzh").getAsString());
                            }
                            if(json.get("sfzhfront")!=null){
                                certifyAccount.setSfzhFront(json.get("sfzhfront").getAsString());
                            }
                            if(json.get("sfzhopposite")!=null){
                                certifyAccount.setSfzhOpposite(json.get("sfzhopposite").getAsString());
                            }
                            if(json.get("type")!=null){
                                certifyAccount.setCertifyType(json.get("type").getAsString());
                            }
                            if(StringUtils.isBlank(certifyAccount.getCertifyType())){
                                certifyAccount.setCertifyType("1");
                            }
                            if(json.get("validType")!=null){
                                certifyAccount.setAuthenticateLevel(json.get("validType").getAsString());
                            }
                            // The status code maps to isAuthority as follows: USER_NOTAUTH 0,
                            // USER_AUTH_CHECKING 1, USER_AUTHED 2, USER_AUTH_TIMEOUT 3,
                            // USER_AUTH_DENYCHECKING 4, and any other or missing code 0. The same
                            // value is copied to user_certify in the store.
                            if("USER_NOTAUTH".equals(codeValue)){
                                certifyAccount.setIsAuthority("0");
                            }else if("USER_AUTH_CHECKING".equals(codeValue)){
                                certifyAccount.setIsAuthority("1");
                            }else if("USER_AUTHED".equals(codeValue)){
                                certifyAccount.setIsAuthority("2");
                            }else if("USER_AUTH_TIMEOUT".equals(codeValue)){
                                certifyAccount.setIsAuthority("3");
                            }else if("USER_AUTH_DENYCHECKING".equals(codeValue)){
                                certifyAccount.setIsAuthority("4");
                            }else{
                                certifyAccount.setIsAuthority("0");
                            }
                            application.setString("user_certify", certifyAccount.getIsAuthority());
                            // value is saved as the certify image URL and stays empty when the
                            // reply has no value member.
                            certifyAccount.setCertifyImgUrl(value);
                            accountDao.saveOrUpdateAccount(certifyAccount);
                        }

                        // The success toast shows whenever this request succeeded, even when its
                        // data was blank.
                        BaseToast.showToastNotRepeat(LoginActivity.this,"\u767b\u5f55\u6210\u529f",2000);
                    } else {
                        //获取数据失败后操作
                        Log.e(TAG, "\u8ba4\u8bc1\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                    }
                    // Runs whether the certification request succeeded or failed: it saves the
                    // credentials and flags, closes the dialog and ends the screen.
                    saveInfo();
                    dismiss();
                    finish();
                    break;
            }
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }
    /**保存用户信息**/
    private void saveInfo(){
        // The username is always saved. The password is kept when either box is checked and
        // cleared otherwise. The flags are stored as "1" or an empty string, which onCreate reads
        // with isNotBlank.
        application.setString("login_name_value",login_editUser.getText().toString());
        if(rememberPsd.isChecked()||autoLogin.isChecked()){
            application.setString("password_value",login_editPassword.getText().toString());
        }else{
            application.setString("password_value","");
        }
        if(autoLogin.isChecked()){
            application.setString("auto_login","1");
        }else{
            application.setString("auto_login","");
        }
        if(rememberPsd.isChecked()){
            application.setString("remember_psd","1");
        }else{
            application.setString("remember_psd","");
        }
        // When the caller passed app_intent, the result carries the saved account serialized to
        // JSON under user_info.
        if(StringUtils.isNotBlank(appIntent)){
            Intent intent = new Intent();
            Account currentAccount=accountDao.getAccountByUserId(application.getString("userId", ""));
            intent.putExtra("user_info", new Gson().toJson(currentAccount));
            setResult(RESULT_OK,intent);
        }
        // certifyState 1 opens the certification confirmation screen. States 2 and 3 set a plain
        // RESULT_OK only when no app_intent result was set above, and state 2 also finishes here.
        if (certifyState == 1) {
            startActivity(new Intent(this, CertifyConfirmActivity.class));
        } else if (certifyState == 2) {
            if (StringUtils.isBlank(appIntent)) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (certifyState == 3) {
            if (StringUtils.isBlank(appIntent)) {
                setResult(RESULT_OK);
            }
        }
    }
    //获取头像信息
    private void getHeadPicFromWeb() {
        // Sends the stored userId under service code S4025; the reply comes back as what 4098.
        Map<String, String> param = new HashMap<>();
        param.put("userId", application.getString("userId"));
        RequestData requestData = CommUtil.sendRequestData("S4025", CommUtil.changeJson(param), getApplicationContext());
        Map<String, String> map = new HashMap<>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
        String key = vo.getKey();
        map.put("k",key);
        String data=vo.getData();
        map.put("d",data);
        mVolleyUtil.init("", map, 4098, Request.Method.POST, false, false, "");
    }
    //获取认证信息
    private void getCertifyInfo(String userId) {
        // Sends the given userId under service code S4007; the reply comes back as what 4099.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        RequestData requestData = CommUtil.sendRequestData("S4007", CommUtil.changeJson(param), getApplicationContext());
        Map<String, String> map = new HashMap<>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
        String key = vo.getKey();
        map.put("k", key);
        String data = vo.getData();
        map.put("d", data);
        mVolleyUtil.init("", map, 4099, Request.Method.POST, false, false, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and in both cases below data is read without a null
        // check.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    //注册返回的账号和密码传递到此界面
                    case 4100:
                        // The register screen's result fills both fields and sets certifyState
                        // before logging in, and certifyState decides how the login reply is
                        // finished. This login also skips the checks made in onClick.
                        login_editUser.setText(data.getStringExtra("login_name_value"));
                        login_editPassword.setText(data.getStringExtra("password_value"));
                        certifyState = data.getIntExtra("isNeedCertify", -1);
                        //执行登录操作
                        onClickLogin();
                        break;
                    case 4101:
                        // A non-blank phoneNumber from the forgotten-password screen replaces the
                        // username, clears the password and moves focus there so a new one can be
                        // typed.
                        String login_name = data.getStringExtra("phoneNumber");
                        if (StringUtils.isNotBlank(login_name)) {
                            login_editUser.setText(login_name);
                            login_editPassword.setText("");
                            login_editPassword.requestFocus();
                        }
                        break;
                }
                break;
        }
    }
    /**取消对话框**/
    private void dismiss(){
        // Closes the dialog only while it is showing, so extra calls on paths that already closed
        // it do nothing.
        if(pDialog!=null&&pDialog.isShow()){
            pDialog.dismiss();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the name also disables the login button through the username watcher.
            case R.id.name_del:
                /**清空输文本框中的用户名**/
                login_editUser.setText("");
                break;
            case R.id.login_btnBack:
                finish();
                break;
            case R.id.login_txtRegister:
                Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivityForResult(intent,4100);
                break;
            case R.id.login_imageEye:// 密码显示切换
                // The shared PasswordTransformationMethod instance is compared by reference to
                // tell whether the password is masked. HideReturnsTransformationMethod shows the
                // text, and the eye icon is swapped to match.
                if (PasswordTransformationMethod.getInstance()== login_editPassword
                        .getTransformationMethod()) {
                    login_editPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    login_imageEye.setImageResource(R.drawable.login_eyeclose);
                } else {
                    login_editPassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    login_imageEye.setImageResource(R.drawable.login_eye);
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                login_editPassword.setSelection(login_editPassword.getText()
                        .toString().length());
                break;
            //登录
            case R.id.login_btnLogin:
            /*用户名不能为空*/
                if (StringUtils.isBlank(login_editUser.getText().toString())) {
                    // Checks run in order: blank name, blank password, then a length outside 6 to
                    // 14 characters. For example, 5 or 15 characters are rejected while 6 and 14
                    // pass. Only after these checks is the network state tested before logging in.
                    BaseToast.showToastNotRepeat(LoginActivity.this,"\u8bf7\u8f93\u5165\u7528\u6237\u540d",2000);
                } else if (StringUtils.isBlank(login_editPassword.getText().toString())) {
                    BaseToast.showToastNotRepeat(LoginActivity.this,"\u8bf7\u8f93\u5165\u5bc6\u7801",2000);
                }else if(6>login_editPassword.getText().toString().length()
                        ||14<login_editPassword.getText().toString().length()){
                    BaseToast.showToastNotRepeat(LoginActivity.this,"\u5bc6\u7801\u957f\u5ea6\u9700\u57286-20\u4f4d\u4e4b\u95f4",2000);
                } else {
                    if (NetStateUtil.isNetworkConnected(LoginActivity.this)) {
                        onClickLogin();
                    } else {
                        BaseToast.showToastNotRepeat(context, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc\uff01", 2000);
                    }
                }
                break;
            case R.id.login_txtForget:
                Intent intentForget=new Intent(this,ForgetPassWordActivity.class);
                startActivityForResult(intentForget, 4101);
                break;
            default:
                break;
        }

    }

    /**
     * Logs the back press and then leaves the rest to the superclass.
     */
    @Override
    public void onBackPressed() {
        Log.d("xxcai", "onBackPressed()");
        super.onBackPressed();
    }

    /**
     * Lets VolleyUtil close its own state before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called when the loading dialog is closed with back. It queues the login code 8198 in
     * mRequestKey so handleMessage drops that reply when it arrives; picture and certification
     * replies are not marked.
     */
    @Override
    public void onClickBack() {
        mRequestKey.add(String.valueOf(8198));
    }

}
