/*
 * Shows and edits the signed-in user's profile: each label is filled from the local Account
 * record, which is found by the "userId" value in the application store. Taps open editing screens
 * for a result, and when one returns the account is read again from AccountDao. Network replies
 * come back to handleMessage on the Handler, and msg.what picks the branch: 4099 certification
 * status, 12344 party-member state, 4097 avatar upload, RequestUtil.CHECK_PLUGIN plugin check. An
 * avatar change runs popup, then camera (12293) or gallery (12294), then crop to mHeadDirPath
 * (12295), then a base64 upload (4097), then saving the new path. The party tap and the
 * plugin-check reply share appsInfo and appDataMap, so those two fields must be set before the
 * reply arrives.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.customview.SelectPhotoPopupWindow;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FileUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * 类说明：个人信息
 * 
 */
public class MyInfoActivity extends BaseActivity implements Callback {
    /**
     * Tag for the log line written when the party-member request reports failure.
     */
    private static final String TAG = MyInfoActivity.class.getSimpleName();

    /**
     * The camera writes its full photo to this file. Both photo buttons call CommUtil.checkFile on
     * it before they start, and a camera result is read back from this path, not from the result
     * intent.
     */
    static final String CAMERA_IMAGE_SAVE_PATH = CommUtil.getImgFilePath()
            + "userHead.jpg";

    /**
     * The crop screen writes its square JPEG here. The same file is base64-encoded for the upload
     * and then copied into a per-user file, so getCropImg, onActivityResult, submitToWeb and
     * updataHeadImgInDao all depend on this one path.
     */
    private static String mHeadDirPath = CommUtil.getImgFilePath()
            + "cutUserHead.jpg";

    /**
     * Each field that names methodName "onClick" has its clicks sent to this activity's onClick,
     * which tells the views apart by id.
     */
    @ViewInject(id = R.id.person_info_exitlogin, methodName = "onClick", listenerName = "onClick")
    private Button exitLogin;

    @ViewInject(id = R.id.person_info_head, methodName = "onClick", listenerName = "onClick")
    private LinearLayout head;

    @ViewInject(id = R.id.person_info_nickname, methodName = "onClick", listenerName = "onClick")
    private LinearLayout nickName;

    @ViewInject(id = R.id.iv_person_info_head)
    private ImageView headPic;

    @ViewInject(id = R.id.tv_person_info_nickname)
    private TextView nickNameTv;

    @ViewInject(id = R.id.person_info_gender, methodName = "onClick", listenerName = "onClick")
    private LinearLayout gender;

    /**
     * Made invisible in initData once the account's isAuthority is "2", the same state in which
     * onClick ignores gender taps.
     */
    @ViewInject(id = R.id.person_info_arrow_iv)
    private ImageView genderArrawIV;

    @ViewInject(id = R.id.tv_person_info_gender)
    private TextView genderTv;

    @ViewInject(id = R.id.person_info_telephone, methodName = "onClick", listenerName = "onClick")
    private LinearLayout telephone;

    @ViewInject(id = R.id.tv_person_info_telephone)
    private TextView telephoneTv;

    @ViewInject(id = R.id.person_info_address, methodName = "onClick", listenerName = "onClick")
    private LinearLayout chooseZone;

    @ViewInject(id = R.id.tv_person_info_address)
    private TextView chooseZoneTv;

    @ViewInject(id = R.id.person_info_change_password, methodName = "onClick", listenerName = "onClick")
    private LinearLayout changePassword;

    @ViewInject(id = R.id.person_info_certify, methodName = "onClick", listenerName = "onClick")
    private LinearLayout certify;

    @ViewInject(id = R.id.tv_person_info_certify)
    private TextView certifyResult;

    /**
     * Looks up the app record with id "10003" when the party-certification row is tapped.
     */
    private AppsDao appDao;

    @ViewInject(id = R.id.party_info_certify, methodName = "onClick", listenerName = "onClick")
    private LinearLayout partyCertify;

    /**
     * Text is set from the 12344 reply. Tapping the row while the state is "3" changes it to
     * "未登录".
     */
    @ViewInject(id = R.id.tv_party_info_certify)
    private TextView partyCertifyResult;

    @ViewInject(id = R.id.person_info_back, methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;

    private SelectPhotoPopupWindow selectPhotoPopupWindow;

    @ViewInject(id = R.id.take_photo, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout takePhoto;

    @ViewInject(id = R.id.select_photo, methodName = "onClick", listenerName = "onClick")
    private RelativeLayout selectPhoto;

    private ImageUtil imageUtil;

    /**
     * The app record from the last party tap. The CHECK_PLUGIN reply and the 12311 result both
     * launch it, so it has to stay set until they arrive.
     */
    private AppsInfo appsInfo;

    private FrameUtil frameUtil;

    /**
     * Passed to RequestUtil and both VolleyUtil instances, so every network reply reaches
     * handleMessage on this activity.
     */
    private Handler mHandler;

    private RequestUtil requestUtil;

    private AccountDao accountDao;

    /**
     * Cached account. Most handlers load it again from AccountDao before use, so changes saved by
     * other screens are picked up.
     */
    private Account account;

    /**
     * Party state string from the 12344 reply. It stays null until that reply arrives, and until
     * then taps on the party row do nothing.
     */
    private String partyFlag;

    /**
     * Optional "reason" from the same reply. It is forwarded to the plugin as "mFaileReason".
     */
    private String reason;

    private String firstLanding;

    private VolleyUtil mVolleyUtil;

    /**
     * Extras for launching the plugin app. A new map is built only in the states "0" to "2"
     * branch, and the state "5" branch and the later plugin launches reuse whatever map is stored
     * here.
     */
    public Map<String, String> appDataMap;

    /**
     * Kept so that a second tap on exit while the dialog is showing does not open another one.
     */
    ExitPopupwindow exitLoginDialog;

    /**
     * Application-wide key-value store that supplies "userId" and "community_code" and receives
     * "user_certify".
     */
    SZApplication application;

    /**
     * One Intent is made up front, and each branch only sets its target class. Nickname 12289,
     * gender 12290, phone 12291 and residence 12304 are opened for a result so onActivityResult
     * can refresh that one label. The password screen is started without a result.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_info_back:
                onBackPressed();
                break;
            case R.id.person_info_head:
                // The photo popup is created on first use and then reused. Its buttons go to
                // PhotoLinstener, not to this method.
                if (selectPhotoPopupWindow == null) {
                    selectPhotoPopupWindow = new SelectPhotoPopupWindow(this,
                            new PhotoLinstener());
                }

                if (!selectPhotoPopupWindow.isShowing()) {
                    // The inflated layout only serves as the anchor view that showAtLocation
                    // needs. The popup itself is placed at the bottom of the screen.
                    View parent = LayoutInflater.from(this).inflate(
                            R.layout.popupwindow_select_photo, null);
                    // 显示窗口
                    selectPhotoPopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;

            case R.id.person_info_nickname:// 用户昵称
                intent.setClass(MyInfoActivity.this, NickNameActivity.class);
                intent.putExtra("nickname", nickNameTv.getText().toString());
                startActivityForResult(intent, 12289);
                break;

            case R.id.person_info_gender:// 用户性别
                // Gender cannot be edited once the account is certified ("2"), because the 4099
                // reply then sets the sex from the ID number in handleSex.
                if (null != account && "2".equals(account.getIsAuthority())) {
                    return;
                }
                intent.setClass(MyInfoActivity.this, GenderActivity.class);

                // With no local account, GenderActivity starts without a "gender" extra.
                if (null != account) {
                    intent.putExtra("gender", account.getSex());
                }

                startActivityForResult(intent, 12290);
                break;

            case R.id.person_info_telephone:// 手机号
                intent.setClass(MyInfoActivity.this, ModifyTelephoneActivity.class);
                startActivityForResult(intent, 12291);
                break;

            case R.id.person_info_address:// 选择常住地
                intent.setClass(MyInfoActivity.this, MyCommunityActivity.class);
                startActivityForResult(intent, 12304);
                break;

            case R.id.person_info_change_password:// 修改密码
                intent.setClass(MyInfoActivity.this, PswActivity.class);
                startActivity(intent);
                break;

            // Status codes come from the 4099 reply. Blank, "0", "3" and "4" open the confirm
            // screen. "1" shows an in-progress toast. "2" branches on the authenticate level:
            // level "1" or blank opens the success screen, while "2" or "3" shows the
            // already-certified toast. Example: isAuthority "2" with level "3" shows only the
            // toast.
            case R.id.person_info_certify:
                // 实名认证
                if (StringUtils.isBlank(account.getIsAuthority())
                        || "0".equals(account.getIsAuthority())
                        || "3".equals(account.getIsAuthority())
                        || "4".equals(account.getIsAuthority())) {
                    startActivity(new Intent(MyInfoActivity.this,
                            CertifyConfirmActivity.class));
                } else if ("2".equals(account.getIsAuthority())) {
                    if ("1".equals(account.getAuthenticateLevel())
                            || StringUtils.isBlank(account.getAuthenticateLevel())) {
                        startActivity(new Intent(MyInfoActivity.this,
                                CertifySuccessActivity.class));
                    } else if ("2".equals(account.getAuthenticateLevel())) {
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "您已是实名认证用户",
                                2000);
                    } else if ("3".equals(account.getAuthenticateLevel())) {
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "您已是实名认证用户",
                                2000);
                    }
                } else if ("1".equals(account.getIsAuthority())) {
                    BaseToast.showToastNotRepeat(MyInfoActivity.this,
                            "实名认证正在进行中,请稍后", 2000);
                } else {
                    startActivity(new Intent(MyInfoActivity.this,
                            CertifyConfirmActivity.class));
                }
                break;
            case R.id.party_info_certify:
                // 党员认证
                if (partyFlag == null) {
                    break;
                }
                // States "0" to "2" open the result page in the plugin, "5" opens the report page,
                // "4" opens certification, and "3" only changes the label.
                switch (partyFlag) {
                    case "0":
                    case "1":
                    case "2":
                        // The start activity of the "10003" record is replaced, so one installed
                        // app can open different screens depending on the state.
                        appsInfo = appDao.getAppInfoByAppID("10003");
                        if (null != appsInfo) {
                            appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyReportResultActivity_");
                            // Blank values are turned into "" before they go into the Hashtable,
                            // because Hashtable throws NullPointerException on a null value.
                            if (StringUtils.isBlank(partyFlag)) {
                                partyFlag = "";
                            }
                            if (StringUtils.isBlank(reason)) {
                                reason = "";
                            }
                            if (StringUtils.isBlank(firstLanding)) {
                                firstLanding = "";
                            }
                            appDataMap = new Hashtable<String, String>();
                            appDataMap.put("community_code", application.getString("community_code"));
                            appDataMap.put("mResultRegister", partyFlag);
                            appDataMap.put("mFaileReason", reason);
                            appDataMap.put("firstLanding", firstLanding);
                            // Install type "2" first asks RequestUtil about the plugin, and the
                            // launch then happens in the CHECK_PLUGIN reply. Any other type
                            // launches at once with the map.
                            if ("2".equals(appsInfo.getAppInstallType())) {
                                requestUtil.getAppInfo(appsInfo);
                            } else {
                                frameUtil.startActivityWithData(appsInfo,appDataMap);
                            }
                        }
                        break;
                    // State "3" only changes the label text. Nothing is started.
                    case "3":
                        partyCertifyResult.setText("未登录");
                        break;
                    case "4":
                        startActivity(new Intent(MyInfoActivity.this,
                                CertifyConfirmActivity.class));
                        break;
                    case "5":
                        // The report page gets the appDataMap left by an earlier state "0" to "2"
                        // tap, if there was one. This branch does not build a new map.
                        appsInfo = appDao.getAppInfoByAppID("10003");
                        if (null != appsInfo) {
                            appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyMemberReportActivity_");
                            if ("2".equals(appsInfo.getAppInstallType())) {
                                requestUtil.getAppInfo(appsInfo);
                            }
                            else {
                                frameUtil.startActivityWithData(appsInfo,appDataMap);
                            }
                        }
                        break;
                }
                break;
            case R.id.person_info_exitlogin:// 退出登录
                // Confirming the dialog is handled by LogoutConfirmListener. Cancelling it leaves
                // the user on this screen.
                if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
                    // 弹窗已显示，不再重复弹出
                } else {
                    exitLoginDialog = new ExitPopupwindow("退出登录", "取消", "确认退出", MyInfoActivity.this,
                            new LogoutConfirmListener(this));
                    View parent = LayoutInflater.from(MyInfoActivity.this)
                            .inflate(R.layout.activity_my_info, null);
                    exitLoginDialog.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the two popup buttons. Each first requires mounted external storage and a true
     * result from CommUtil.checkFile on the camera path, and shows a toast without starting
     * anything if either fails.
     */
    private class PhotoLinstener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:// 拍照获取头像
                    // 通过系统调用摄像界面
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "sd卡不可用，请重新安装sd卡", 2000);
                        break;
                    }
                    if(!CommUtil.checkFile(CAMERA_IMAGE_SAVE_PATH)){
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "拍照上传出错", 2000);
                        break;
                    }
                    // EXTRA_OUTPUT makes the camera save the full image to the file, so the 12293
                    // result reads that file instead of the returned intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH)));
                    startActivityForResult(intent, 12293);
                    break;
                case R.id.select_photo:// 从相册选择
                    // 通过系统调用相册界面
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "sd卡不可用，请重新安装sd卡", 2000);
                        break;
                    }
                    // The gallery branch checks the camera file as well, although the picked image
                    // comes back as a URI in the result intent.
                    if(!CommUtil.checkFile(CAMERA_IMAGE_SAVE_PATH)){
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "选择图片上传出错", 2000);
                        break;
                    }
                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setType("image/*");// 相片类型
                    startActivityForResult(intent2, 12294);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The Handler is created before RequestUtil and VolleyUtil because both take it. If the
     * application is not marked certified and the account has a userId, the status is fetched
     * first and the 4099 reply ends with initData. Otherwise initData runs at once. The party
     * state is always requested, and onResume calls initData again afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        application = (SZApplication) getApplicationContext();
        mHandler = new Handler(this);
        requestUtil = new RequestUtil(this, mHandler);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        accountDao = new AccountDao(this);
        appDao = new AppsDao(this);
        imageUtil = new ImageUtil();
        frameUtil = new FrameUtil(this);
        account = accountDao.getAccountByUserId(application.getString("userId",
                ""));

        if (!application.isCertify() && null != account
                && StringUtils.isNotBlank(account.getUserId())) {
            getCertifyInfo(account.getUserId());
        } else {
            initData();
        }

        // 获取党员信息
        getPartyFromWeb();
    }

    /**
     * 获取认证信息
     *
     * @param userId
     */
    private void getCertifyInfo(String userId) {
        // The userId goes into request "S4007". The request is serialized with Gson and encrypted,
        // and the key and data are sent as form fields "k" and "d". The reply comes back as what
        // 4099, with the given text passed to VolleyUtil as its message.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        RequestData requestData = CommUtil.sendRequestData(
                "S4007",
                CommUtil.changeJson(params), getApplicationContext());
        Map<String, String> json = new HashMap<>();
        EncryptionVO vo = EncryptionService.encrypt(
                new Gson().toJson(requestData), getApplicationContext());
        json.put("k", vo.getKey());
        json.put("d", vo.getData());
        mVolleyUtil.init("", json,
                4099, Request.Method.POST, true, true,
                "正在加载，请稍后...");
    }

    /**
     * Loads the account again and rebuilds every label from it. onCreate, onResume and the 4099
     * reply all use it, so it must stay free of side effects other than view updates.
     */
    private void initData() {

        account = accountDao.getAccountByUserId(application.getString("userId",
                ""));
        String imgFilePath = "";
        // Without an account, the labels keep their current text and imgFilePath stays "", so only
        // the placeholder drawable is given to the image loader.
        if (account != null) {

            // 用户头像

            imgFilePath = account.getHeadAddress();

            // 用户昵称
            if (StringUtils.isBlank(account.getNickName())) {
                nickNameTv.setText("");
            } else {
                nickNameTv.setText(account.getNickName());
            }

            // 用户性别
            if (StringUtils.isBlank(account.getSex())
                    || "0".equals(account.getSex())) {
                // Sex "0" or blank shows nothing, "1" shows 男, and every other value shows 女.
                genderTv.setText("");
            } else if ("1".equals(account.getSex())) {
                genderTv.setText("男");
            } else {
                genderTv.setText("女");
            }

            // 手机号
            if (StringUtils.isBlank(account.getMobilePhone())) {
                telephoneTv.setText("");
            }else{
                // The stored number is shown masked by getPhone.
                telephoneTv.setText(getPhone(account.getMobilePhone()));
            }

            // 选择常住地
            if (StringUtils.isBlank(account.getCountryMc())) {
                chooseZoneTv.setText("");
            } else {
                chooseZoneTv.setText(account.getCommunityMc());
            }

            // 实名认证
            String isAuthority = account.getIsAuthority();
            // The row is made clickable again on every refresh and disabled only while the status
            // is "1", so it unlocks as soon as a later reply changes the status.
            certify.setClickable(true);
            if (StringUtils.isBlank(isAuthority) || "0".equals(isAuthority)) {
                certifyResult.setText(R.string.me_uncertify);
            } else if ("2".equals(isAuthority)) {
                certifyResult.setText(R.string.me_certify);
                genderArrawIV.setVisibility(View.INVISIBLE);
                genderTv.setClickable(false);
            } else if ("1".equals(isAuthority)) {
                certifyResult.setText(R.string.me_certifying);
                certify.setClickable(false);
            } else if ("4".equals(isAuthority)) {
                certifyResult.setText("审核未通过");
            } else if ("3".equals(isAuthority)) {
                certifyResult.setText("审核已过期");
            }
        }
        // The avatar is drawn round at size 60, with icon_no_head given as the placeholder.
        ImageUtil.loadRoundImg(application, R.drawable.icon_no_head, 60,
                imgFilePath, "", headPic);
    }

    /**
     * Keeps the first three and last four characters and puts one "*" for each character beyond
     * seven. Example: "13812345678" has length 11, giving "138" + 4 stars + "5678" =
     * "138****5678". A blank string, or one shorter than 8, is returned unchanged.
     */
    private String getPhone(String phone){
        if(StringUtils.isBlank(phone) || phone.length()<8){
            return phone;
        }

        StringBuilder newPhone = new StringBuilder();
        newPhone.append(phone.subSequence(0,3));
        for(int i=0;i<phone.length()-7;i++){
            newPhone.append("*");
        }
        newPhone.append(phone.subSequence(phone.length()-4,phone.length()));
        return newPhone.toString();
    }

    /**
     * A message whose what equals VolleyUtil's cancel marker belongs to a cancelled request. The
     * marker is reset to -1 and the message is dropped before msg.obj is read. Every other message
     * is treated as a SoapResult. Only the 4097 branch returns true, and all other paths return
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (null != mVolleyUtil) {
            if (mVolleyUtil.getmCancelWhat() == msg.what) {
                mVolleyUtil.setmCancelWhat(-1);
                return false;
            }
        }

        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // Avatar upload. The DAO and image are updated only when the flag is set and the data
            // is exactly "true". A failed flag shows a toast.
            case 4097:
                if (result.isFlag()) {
                    if ("true".equals(result.getData())) {
                        updataHeadImgInDao();
                    }
                } else {
                    BaseToast
                            .showToastNotRepeat(MyInfoActivity.this, "修改头像失败", 2000);
                }
                return true;
            case 4099:
                // 获取认证信息
                account = accountDao.getAccountByUserId(application
                        .getString("userId", ""));
                // The account is read again just above this check, so the fields below are written
                // onto the latest stored copy.
                if (result.isFlag()) {
                    String data = result.getData();
                    if (StringUtils.isNotBlank(data)) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
                        String state = "";
                        String value = "";
                        // Each optional field is copied only when present, so fields missing from
                        // the reply keep their stored values.
                        if (jsonObject.get("code") != null) {
                            state = jsonObject.get("code").getAsString();
                        }
                        if(jsonObject.get("name") != null) {
                            account.setName(jsonObject.get("name").getAsString());
                        }
                        if(jsonObject.get("sfzh") != null) {
                            account.setSfzh(jsonObject.get("sfzh").getAsString());
                        }

                        if (jsonObject.get("value") != null) {
                            value = jsonObject.get("value").getAsString();
                        }
                        if(jsonObject.get("sfzhfront") != null) {
                            account.setSfzhFront(jsonObject.get("sfzhfront").getAsString());
                        }
                        if(jsonObject.get("sfzhopposite") != null) {
                            account.setSfzhOpposite(jsonObject.get("sfzhopposite").getAsString());
                        }
                        if(jsonObject.get("type") != null) {
                            account.setCertifyType(jsonObject.get("type").getAsString());
                        }

                        // With no "type" from the server or in storage, the certification type
                        // defaults to "1".
                        if(StringUtils.isBlank(account.getCertifyType())) {
                            account.setCertifyType("1");
                        }
                        if(jsonObject.get("validType") != null) {
                            account.setAuthenticateLevel(jsonObject.get("validType").getAsString());
                        }

                        // Server codes map to the stored isAuthority strings that onClick and
                        // initData test: USER_NOTAUTH 0, USER_AUTH_CHECKING 1, USER_AUTHED 2,
                        // USER_AUTH_TIMEOUT 3, USER_AUTH_DENYCHECKING 4. Any other code becomes 0.
                        if ("USER_NOTAUTH".equals(state)) {
                            account.setIsAuthority("0");
                        } else if ("USER_AUTH_CHECKING".equals(state)) {
                            account.setIsAuthority("1");
                        } else if ("USER_AUTHED".equals(state)) {
                            account.setIsAuthority("2");
                            // 认证通过时根据身份证号获取性别
                            handleSex(account, account.getSfzh());
                        } else if ("USER_AUTH_TIMEOUT".equals(state)) {
                            account.setIsAuthority("3");
                        } else if ("USER_AUTH_DENYCHECKING".equals(state)) {
                            account.setIsAuthority("4");
                        } else {
                            account.setIsAuthority("0");
                        }

                        // The reply's "value" is stored as the certificate image URL. The status
                        // is copied into the application store under "user_certify" and saved with
                        // the account.
                        account.setCertifyImgUrl(value);
                        application.setString("user_certify",account.getIsAuthority());
                        accountDao.saveOrUpdateAccount(account);
                    }

                } else {
                    BaseToast.showToastNotRepeat(MyInfoActivity.this, "获取认证信息失败", 2000);
                }
                // Runs after both success and failure, so the labels always show the stored
                // account after this reply.
                initData();
                break;
            // Party state. The transport flag is checked first, then the "flag" inside the JSON,
            // and only then is "data.state" read into partyFlag.
            case 12344:

                if (result.isFlag()) {
                    JsonParser jsonParser = new JsonParser();
                    String data = result.getData();
                    JsonObject jsonObj = jsonParser.parse(data)
                            .getAsJsonObject();
                    boolean flag = jsonObj.get("flag").getAsBoolean();
                    if (flag) {
                        JsonObject jsonObject = jsonObj.getAsJsonObject("data");
                        partyFlag = jsonObject.get("state").getAsString();
                        if (jsonObject.has("reason")) {
                            reason = jsonObject.get("reason").getAsString();
                        }
                        if (jsonObject.has("firstLanding")) {
                            firstLanding = jsonObject.get("firstLanding").getAsString();
                        }
                        if (null != partyFlag) {
                            // The state string is turned into an int and the int picks the label.
                            // Example: "2" becomes 2 and shows "审核不通过"; "3", "4" and "5" all show
                            // "未认证". An unknown state leaves flags at -1 and the label unchanged.
                            int flags = -1;
                            switch (partyFlag) {
                                case "0":
                                    flags = 0;
                                    break;
                                case "1":
                                    flags = 1;
                                    break;
                                case "2":
                                    flags = 2;
                                    break;
                                case "3":
                                    flags = 3;
                                    break;
                                case "4":
                                    flags = 4;
                                    break;
                                case "5":
                                    flags = 5;
                                    break;

                            }

                            switch (flags) {
                                case 0:
                                    partyCertifyResult.setText("待审核");
                                    break;
                                case 1:
                                    partyCertifyResult.setText("已认证");
                                    break;
                                case 2:
                                    partyCertifyResult.setText("审核不通过");
                                    break;
                                case 3:
                                    partyCertifyResult.setText("未认证");
                                    break;
                                case 4:
                                    partyCertifyResult.setText("未认证");
                                    break;
                                case 5:
                                    partyCertifyResult.setText("未认证");
                                    break;

                            }

                        }
                    } else {
                        BaseToast.showToastNotRepeat(MyInfoActivity.this, "获取信息失败",
                                2000);
                    }

                } else {
                    Log.e(TAG, "获取党员信息失败");
                }
                break;
            // Reply to the plugin check started on a party tap. A null PluginBean means the app
            // can start at once with the stored appsInfo and appDataMap. Otherwise the bean goes
            // as JSON to PluginUpdateActivity, and result 12311 does the launch.
            case RequestUtil.CHECK_PLUGIN:
                if (result.isFlag()) {
                    PluginBean pluginBean =  new Gson().fromJson(result.getData(),PluginBean.class);
                    if(null == pluginBean) {
                        frameUtil.startActivityWithData(appsInfo, appDataMap);
                    }
                    else {
                        Intent intent = new Intent(this, PluginUpdateActivity.class);
                        intent.putExtra("data", new Gson().toJson(pluginBean));
                        startActivityForResult(intent, 12311);
                    }
                } else {
                    BaseToast
                            .showToastNotRepeat(MyInfoActivity.this,
                                    result.getErrorName(), 2000);
                }
                break;
        }

        return false;
    }

    /**
     * 根据身份证号来获取性别
     * @param sfzh
     */
    private void handleSex(Account account, String sfzh){
        // Reads the second-to-last character of the ID number: odd sets sex "1", even sets "2".
        // Example: an 18-character number ending in "23X" gives "3", which is odd, so sex is "1".
        // A number of two characters or fewer leaves sexInt at -1 and the sex unchanged.
        String sex = null;
        if (StringUtils.isNotBlank(sfzh)
                && sfzh.length() > 2) {
            sex = sfzh.substring(sfzh.length() - 2,
                    sfzh.length() - 1);
        }
        int sexInt = -1;
        if (StringUtils.isNotBlank(sex)) {
            sexInt = Integer.parseInt(sex);
        }
        if (sexInt != -1) {
            if (sexInt % 2 == 0) {
                account.setSex(String.valueOf(2));
            } else {
                account.setSex(String.valueOf(1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are handled, and super is called in every case. Because onResume runs
     * after this and calls initData, every label set here is rebuilt from the DAO right
     * afterwards. For example, the raw phone number set for 12291 ends up masked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both photo sources close the popup, if it is still showing, and pass the image
                // URI on to the crop step.
                case 12293: // 拍照获取头像
                    if (null != selectPhotoPopupWindow
                            && selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // The camera result comes from the fixed file named in EXTRA_OUTPUT.
                    getCropImg(Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH)));
                    break;
                case 12294: // 相册头像
                    if (null != selectPhotoPopupWindow
                            && selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // The gallery result gives its content URI in the returned intent.
                    getCropImg(data.getData()); // 获取图片的URI
                    break;
                // The nickname, gender, phone and residence results carry no data here. The
                // changes made by those screens are read back from the account in AccountDao.
                case 12289:// 更改昵称时
                    account = accountDao.getAccountByUserId(application
                            .getString("userId",""));
                    if (null != account) {
                        nickNameTv.setText(account.getNickName());
                    }
                    break;
                case 12290:// 更改性别
                    account = accountDao.getAccountByUserId(application
                            .getString("userId",""));
                    if (account != null) {
                        if (StringUtils.isBlank(account.getSex())) {
                            genderTv.setText("");
                        } else if ("1".equals(account.getSex())) {
                            genderTv.setText("男");
                        } else {
                            genderTv.setText("女");
                        }
                    }
                    break;
                case 12291:// 更改手机号
                    account = accountDao.getAccountByUserId(application
                            .getString("userId",""));
                    if (null != account) {
                        telephoneTv.setText(account.getMobilePhone());
                    }
                    break;
                case 12304:// 选择常住地
                    account = accountDao.getAccountByUserId(application
                            .getString("userId", ""));
                    if (null != account) {
                        chooseZoneTv.setText(account.getCommunityMc());
                    }
                    break;
                // Crop finished. The upload starts only when the result has extras, the cropped
                // file encodes to non-blank base64 and a network is connected. Each failure shows
                // its own toast.
                case 12295:// 裁剪完成调用接口
                    if (null != data) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            String base64 = ImageUtil.imgToBase64(mHeadDirPath);
                            if (StringUtils.isNotBlank(base64)) {
                                if (NetStateUtil.isNetworkConnected(MyInfoActivity.this)) {
                                    submitToWeb();
                                } else {
                                    BaseToast.showToastNotRepeat(MyInfoActivity.this,
                                            "网络未连接，请先连接网络！", 2000);
                                }

                            } else {
                                BaseToast.showToastNotRepeat(MyInfoActivity.this,
                                        "头像获取失败", 2000);
                            }
                        }
                    }
                    break;
                // PluginUpdateActivity returned OK, so the app from the last party tap is started
                // with its stored data.
                case 12311:
                    frameUtil.startActivityWithData(appsInfo, appDataMap);
                    break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the account again and rebuilds all labels each time the screen comes to the front,
     * including after every result handled in onActivityResult.
     */
    @Override
    protected void onResume() {
        account = accountDao.getAccountByUserId(application.getString("userId",
                ""));
        initData();
        super.onResume();
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes an open photo popup. The next one finishes the
        // activity.
        if (null != selectPhotoPopupWindow
                && selectPhotoPopupWindow.isShowing()) {
            selectPhotoPopupWindow.dismiss();
        }else{
            finish();
        }
    }

    /**
     * 图像裁剪处理
     *
     * @param uri
     *            拍照图片的Uri或者相册图片路径Uri
     */
    private void getCropImg(Uri uri) {
        // Asks the system crop screen for a 1:1, 320 by 320 JPEG written to mHeadDirPath. Since
        // "return-data" is false the image comes back only as that file, and the result arrives as
        // 12295.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", Uri.fromFile(new File(mHeadDirPath)));
        intent.putExtra("return-data", false);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 输出图像比例1:1

        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 12295);
    }

    /**
     * 获取最新的党员信息
     */
    private void getPartyFromWeb() {
        // The userId and an empty "firstLanding" are sent as request "BHPARTY1001", encrypted into
        // "k" and "d" like the other requests. A local VolleyUtil, separate from the field, sends
        // it, and the reply arrives as what 12344.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", application.getString("userId"));
        params.put("firstLanding", "");
        RequestData requestData = CommUtil.sendRequestData(
                "BHPARTY1001",
                CommUtil.changeJson(params));
        Map<String, String> json = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(
                new Gson().toJson(requestData), MyInfoActivity.this);
        json.put("k", vo.getKey());
        json.put("d", vo.getData());
        VolleyUtil mVolleyUtil = new VolleyUtil(MyInfoActivity.this, "", json,
                mHandler, 12344, Request.Method.POST, false, "");
        mVolleyUtil.sendCommRequest();

    }

    /**
     * 上传头像到服务器
     */
    private void submitToWeb() {
        // The cropped file is encoded again here, even though the 12295 check already encoded it
        // once to test for blank, and is sent with the userId as request "S4020". The reply comes
        // back as what 4097.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", application.getString("userId", ""));
        // 对图片进行base64编码
        map.put("photoBase64", ImageUtil.imgToBase64(mHeadDirPath));

        RequestData requestData = CommUtil.sendRequestData("S4020",
                CommUtil.changeJson(map), getApplicationContext());
        Map<String, String> json = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(
                new Gson().toJson(requestData), getApplicationContext());
        json.put("k", vo.getKey());
        json.put("d", vo.getData());
        mVolleyUtil.init("", json,
                4097, Request.Method.POST, true, true,
                "修改头像中，请稍后...");

    }

    /**
     * Sends the userId under a fixed service code. The reply arrives as what 4100, which
     * handleMessage has no case for, so it falls through to return false.
     */
    final void unbundPush(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", application.getString("userId", ""));

        RequestData requestData = CommUtil.sendRequestData("542f030f895f4a9c83f057d787067b79",
                CommUtil.changeJson(map), getApplicationContext());
        Map<String, String> json = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(
                new Gson().toJson(requestData), getApplicationContext());
        json.put("k", vo.getKey());
        json.put("d", vo.getData());
        mVolleyUtil.init("", json,
                4100, Request.Method.POST, false, false,
                "");

    }

    /**
     * 替换数据库头像地址
     */
    private void updataHeadImgInDao() {

        // A fresh account is loaded into a local variable that hides the field, and only this copy
        // is saved.
        Account account = accountDao.getAccountByUserId(application.getString(
                "userId", ""));

        if (null != account) {

            // The target file is the image directory plus userId plus ".jpg". Copying there keeps
            // the saved path away from mHeadDirPath, which the next crop overwrites.
            StringBuilder newImgPathBuilder = new StringBuilder();
            newImgPathBuilder.append(CommUtil.getImgFilePath()).append(application.getString("userId"));
            newImgPathBuilder.append(".jpg");
            // If the copy fails, the account stores the crop file's own path instead.
            if(FileUtil.copyFile(mHeadDirPath, newImgPathBuilder.toString(), true)){
                account.setHeadAddress(newImgPathBuilder.toString());
            }else{
                account.setHeadAddress(mHeadDirPath);
            }
            accountDao.saveOrUpdateAccount(account);
        }
        // The new avatar is shown from the crop file whether or not the copy succeeded, and even
        // when no account exists.
        ImageUtil.loadRoundImg(application, R.drawable.icon_no_head, 60, mHeadDirPath,
                "", headPic);

    }

}
