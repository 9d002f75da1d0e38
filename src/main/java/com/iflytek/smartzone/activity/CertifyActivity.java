/*
 * Runs an identity-photo upload screen. The user takes one photo (type "1") or three photos (type
 * "2") with the system camera, previews each one, confirms it, and then submits the images
 * encrypted to a server. Each photo slot is an ImageView whose tag stays "no" until the user
 * confirms a shot, and currentImgPath records which of the three fixed files the camera and
 * preview are working on. onClick starts the camera, onActivityResult straightens the saved file
 * and opens the preview, and the preview buttons either confirm the shot or retake it. The upload
 * reply arrives in handleMessage, which shows a toast or, on success, marks the stored account as
 * certified and closes with RESULT_OK.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.iflytek.smartzone.customview.CertifyPopupwindow;
import com.iflytek.smartzone.customview.LoadingDialog;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.FileUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/***
 * 身份证认证
 *
 */
public class CertifyActivity extends BaseActivity implements Handler.Callback {
    /**
     * Read for the user's phone and id when the upload is built, and written with the new
     * certification flag after a successful reply.
     */
    private SZApplication application;// 全局变量
    @ViewInject(id = R.id.title)
    private TextView titleView;
    @ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout backView;
    @ViewInject(id = R.id.certify_notice, listenerName = "onClick", methodName = "onClick")
    private TextView notice;

    @ViewInject(id = R.id.certify_sure, listenerName = "onClick", methodName = "onClick")
    private TextView submit;

    /**
     * Preview panel; loadImage, loadSubmitLayout and initData always show exactly one of it and
     * submitLayout.
     */
    @ViewInject(id = R.id.img_layout)
    private LinearLayout imgLayout;
    @ViewInject(id = R.id.certify_img)
    private ImageView certifyImg;

    @ViewInject(id = R.id.sure, listenerName = "onClick", methodName = "onClick")
    private TextView sure;
    @ViewInject(id = R.id.retake, listenerName = "onClick", methodName = "onClick")
    private TextView retake;

    /**
     * initData hides this when type is "1" and shows it for any other value, including a missing
     * extra.
     */
    @ViewInject(id = R.id.certify_body)
    private RelativeLayout body;

    @ViewInject(id = R.id.certify_submit_layout)
    private LinearLayout submitLayout;

    /**
     * The tag stays "no" until the sure button confirms a shot for this slot, then becomes "yes";
     * onClick and loadSubmitLayout read this tag as the slot's state.
     */
    @ViewInject(id = R.id.certify_photo01, listenerName = "onClick", methodName = "onClick")
    private ImageView photo01;
    @ViewInject(id = R.id.certify_photo02, listenerName = "onClick", methodName = "onClick")
    private ImageView photo02;
    @ViewInject(id = R.id.certify_photo03, listenerName = "onClick", methodName = "onClick")
    private ImageView photo03;
    /**
     * Writes rotated bitmaps back over the camera file in onActivityResult.
     */
    private ImageUtil imageUtil;
    /**
     * Built with this activity as its Callback, so messages sent to it reach handleMessage.
     */
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * Each slot has its own fixed file, so a new shot overwrites the previous one. loadImage and
     * the sure button tell the slots apart by the certify1, certify2 or certify3 substring, e.g.
     * CAMERA_IMAGE_SAVE_PATH2 ends in certify2.jpg.
     */
    public static final String CAMERA_IMAGE_SAVE_PATH1 = CommUtil.getImgFilePath() + "certify1.jpg";
    public static final String CAMERA_IMAGE_SAVE_PATH2 = CommUtil.getImgFilePath() + "certify2.jpg";
    public static final String CAMERA_IMAGE_SAVE_PATH3 = CommUtil.getImgFilePath() + "certify3.jpg";

    // 拍照上传
    private String currentImgPath;
    /**
     * Taken unchanged from the launching Intent's extras and sent with the upload.
     */
    private String name;
    private String sfzh;
    /**
     * "1" requires only the first photo and "2" requires all three; type also decides which images
     * submitToweb2 sends.
     */
    private String type; // 类型
    private CertifyPopupwindow certifyPopupwindow;
    private ImageLoader imageLoader;
    /**
     * Scales the image exactly to the target view and falls back to the default head icon for an
     * empty URI or a failed load.
     */
    DisplayImageOptions options =
            new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_head_default).showImageOnFail(
                    R.drawable.icon_head_default).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Created in initData from handler; onDestroy dismisses it when it exists.
     */
    private VolleyUtil mVolleyUtil;

    /**
     * 初始化数据
     */
    private void initData() {
        // Needs handler, so onCreate must create the Handler before it calls initData.
        mVolleyUtil = new VolleyUtil(this, handler);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        sfzh = intent.getStringExtra("sfzh");
        submitLayout.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.GONE);
        titleView.setText("证件上传");
        // Submit starts disabled, and only loadSubmitLayout enables it once the required tags are
        // "yes".
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.bg_login_btn_unable);
        // All slots start unconfirmed; every check compares these tags as strings.
        photo01.setTag("no");
        photo02.setTag("no");
        photo03.setTag("no");
        // A missing or unknown type shows the full body, the same as "2".
        if ("1".equals(type)) {
            body.setVisibility(View.GONE);
        } else {
            body.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the preview panel for currentImgPath and titles it by slot. All three slot
     * titles contain 身份证, which onBackPressed relies on to tell that a preview is open.
     * currentImgPath must be set first, or contains throws NullPointerException.
     */
    private void loadImage() {
        if (currentImgPath.contains("certify1")) {
            titleView.setText("手持身份证照片");
        } else if (currentImgPath.contains("certify2")) {
            titleView.setText("身份证人像面");
        } else if (currentImgPath.contains("certify3")) {
            titleView.setText("身份证国徽面");
        }
        submitLayout.setVisibility(View.GONE);
        imgLayout.setVisibility(View.VISIBLE);
        String imageUri = "file://" + currentImgPath;
        // 加载大图
        imageLoader.displayImage(imageUri, certifyImg, options);
    }

    /**
     * Because && binds tighter than ||, submit is enabled for type "1" with photo01 "yes", or for
     * type "2" with all three tags "yes". For example, type "2" with only photo01 and photo02
     * confirmed stays disabled, and any other type never enables it.
     */
    private void loadSubmitLayout() {
        // 检查是否已经拍照
        if ("1".equals(type) && "yes".equals(photo01.getTag().toString())
                || "2".equals(type) && "yes".equals(photo01.getTag().toString())
                && "yes".equals(photo02.getTag().toString()) && "yes".equals(photo03.getTag().toString())) {
            submit.setBackgroundResource(R.drawable.btn_selector);
            submit.setClickable(true);
        } else {
            submit.setBackgroundResource(R.drawable.bg_login_btn_unable);
            submit.setClickable(false);
        }
        // Resets the title to the upload text, which lacks 身份证, so the next back press leaves the
        // activity.
        titleView.setText("证件上传");
        submitLayout.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    private void submitToweb() {
        loadingDialog.show();
        Map<String, String> parameter = new HashMap<String, String>();
        try {
            // 人像图片
            parameter.put("imgStr", FileUtil.getImageFileContent(CAMERA_IMAGE_SAVE_PATH1));
        } catch (Exception e) {
            BaseToast.showToastNotRepeat(this, "图像压缩出错", 2000);
            return;
        }
        parameter.put("name", name);
        parameter.put("sfzh", sfzh);
        parameter.put("phone", application.getString("userPhone"));
        parameter.put("userId", application.getString("userId"));
        // 拼装参数
        RequestData requestData = CommUtil.sendRequestData("S4006", CommUtil.changeJson(parameter),getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
        mVolleyUtil.init("", params, 4097, Request.Method.POST, false, false, "正在上传认证信息，请稍后...");
    }

    /**
     * Builds the parameter map, converts it to JSON with CommUtil.changeJson, and wraps it in a
     * RequestData under a fixed service id. The request is then serialized with Gson, encrypted,
     * and posted as fields k and d.
     */
    private void submitToweb2() {
        loadingDialog.show();
        Map<String, String> parameter = new HashMap<String, String>();
        try {
            // 人像图片
            parameter.put("imgStr", FileUtil.getImageFileContent(CAMERA_IMAGE_SAVE_PATH1));
            // Type "2" sends both card sides; other types send empty strings so the keys are
            // always present.
            if ("2".equals(type)) {
                // 身份证正面
                parameter.put("sfzhfront", FileUtil.getImageFileContent(CAMERA_IMAGE_SAVE_PATH2));
                // 身份证反面
                parameter.put("sfzhopposite", FileUtil.getImageFileContent(CAMERA_IMAGE_SAVE_PATH3));
            } else {
                parameter.put("sfzhfront", "");
                parameter.put("sfzhopposite", "");
            }
        } catch (Exception e) {
            // Undoes the dialog and onClick's disabling of submit, since no request is sent and no
            // reply will arrive to do it.
            loadingDialog.dismiss();
            submit.setClickable(true);
            BaseToast.showToastNotRepeat(this, "图像压缩出错", 2000);
            return;
        }
        parameter.put("name", name);
        parameter.put("sfzh", sfzh);
        parameter.put("phone", application.getString("userPhone"));
        parameter.put("userId", application.getString("userId"));
        RequestData requestData = CommUtil.sendRequestData("458bc42db39b4d059d28954527a1c88c", CommUtil.changeJson(parameter),getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        // params carries just the key and the ciphertext from EncryptionService, not the plain
        // request.
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData),getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
        // 4098 is the what code under which handleMessage processes this upload's reply.
        mVolleyUtil.init("", params, 4098, Request.Method.POST, false, false, "正在上传认证信息，请稍后...");
    }

    /**
     * Always returns false, so the Handler's own handleMessage also runs after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what equals VolleyUtil's cancel code is consumed by resetting that code
        // to -1, and is otherwise ignored.
        if (null != mVolleyUtil && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            // The cast happens before the switch, so the obj of every other message must be a
            // SoapResult or null, or a ClassCastException is thrown.
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                // 4097 falls through to 4098, so both upload codes share this handling.
                case 4097:
                    // 认证上传状态
                case 4098:
                    // Re-enables submit after any reply, success or failure, so the user can try
                    // again.
                    loadingDialog.dismiss();
                    submit.setClickable(true);
                    if (result.isFlag()) {
                        String dataString = result.getData();
                        JsonParser parser = new JsonParser();  //创建JSON解析器
                        // The data must be a JSON object with a "code" member; if code is absent,
                        // json.get returns null and getAsString throws.
                        JsonObject json = parser.parse(dataString).getAsJsonObject();
                        String data = json.get("code").getAsString();
                        // Each known code maps to its own toast; an unknown code falls through to
                        // the generic failure toast.
                        if ("IMG_INVALID".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "图片不符合规范，请重新拍照", 2000);
                        } else if ("IMGERROR".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "图片没有人脸信息", 2000);
                        } else if ("IMGSIZEERROR".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "图片大小错误", 2000);
                        } else if ("IMGPREFIXERROR".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "图片格式错误", 2000);
                        } else if ("USERERROR".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "该身份证已被绑定，无法认证", 2000);
                        }else if ("USER_AUTHED".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "该身份证已被实名认证,不能重复认证", 2000);
                        } else if ("SUCCESS".equals(data)) {
                            BaseToast.showToastNotRepeat(this, "提交成功", 2000);
                            // 更新认证状态
                            AccountDao accountDao = new AccountDao(getApplicationContext());
                            Account account = accountDao.getAccountByUserId(application.getString("userId"));
                            account.setIsAuthority("1");
                            accountDao.saveOrUpdateAccount(account);
                            application.setString("user_certify", account.getIsAuthority());
                            this.setResult(RESULT_OK);
                            finish();
                        } else {
                            BaseToast.showToastNotRepeat(this, "认证失败", 2000);
                        }
                    } else {
                        // The error code string is parsed as a JSON number, e.g. "401" gives 401,
                        // and looked up in ErrorMessage; a blank lookup falls back to the generic
                        // failure text.
                        int errorCode = new JsonParser().parse(result.getErrorCode()).getAsInt();
                        String errorMessage = ErrorMessage.getMessage(errorCode);
                        if (StringUtils.isNotBlank(errorMessage)) {
                            BaseToast.showToastNotRepeat(this, errorMessage, 2000);
                        } else {
                            BaseToast.showToastNotRepeat(this, "认证失败", 2000);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 12293 is the request code of every camera launch in onClick. A capture that does not return
     * RESULT_OK changes nothing, and currentImgPath still names the file the camera was told to
     * write via EXTRA_OUTPUT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 12293:
                    // When readPictureDegree returns a non-zero degree, the bitmap is rotated by
                    // that amount and written back over the same file, so later previews and the
                    // upload use the turned image.
                    int degree = CommUtil.readPictureDegree(currentImgPath);
                    if (degree != 0) {
                        Bitmap bitmap = ImageUtil.readBitmap(currentImgPath);
                        // 旋转图片
                        Bitmap newBitmap = CommUtil.rotateBitmapByDegree(bitmap, degree);
                        imageUtil.bitmapToFile(newBitmap, currentImgPath);
                    }
                    // The new shot appears in the preview, but the slot's tag stays unchanged
                    // until the user presses sure.
                    loadImage();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While a preview is open its title contains 身份证, so back returns to the upload layout instead
     * of closing; from the upload title 证件上传, back closes the activity normally.
     */
    @Override
    public void onBackPressed() {
        if (titleView.getText().toString().contains("身份证")) {
            loadSubmitLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the views through the ViewInject annotations on the fields above.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 返回上一个页面
            case R.id.back:
                onBackPressed();
                break;
            // 查看提示
            case R.id.certify_notice:
                if (certifyPopupwindow == null) {
                    certifyPopupwindow = new CertifyPopupwindow(CertifyActivity.this);
                }
                // Shows the notice popup centred, anchored to a freshly inflated copy of this
                // activity's layout.
                certifyPopupwindow.showAtLocation(LayoutInflater.from(CertifyActivity.this).inflate(
                        R.layout.activity_certify, null), Gravity.CENTER, 0, 0);
                break;
            // 照片1
            case R.id.certify_photo01:
                // The path is set before either branch, so loadImage, onActivityResult and the
                // sure button all act on this slot.
                currentImgPath = CAMERA_IMAGE_SAVE_PATH1;
                // A confirmed slot reopens its preview. An unconfirmed slot opens the camera,
                // writing straight into the slot's file, but only if CommUtil.checkFile accepts
                // the path; otherwise an error toast is shown.
                if (photo01.getTag().toString().equals("yes")) {
                    loadImage();
                } else {
                    if (CommUtil.checkFile(currentImgPath)) {
                        // 跳转到拍照界面
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
                        startActivityForResult(intent, 12293);
                    } else {
                        BaseToast.showToastNotRepeat(this, "拍照上传出错", 2000);
                    }
                }
                break;
            // 照片2
            case R.id.certify_photo02:
                // Same flow as photo 1, for the second file.
                currentImgPath = CAMERA_IMAGE_SAVE_PATH2;
                if (photo02.getTag().toString().equals("yes")) {
                    loadImage();
                } else {
                    if (CommUtil.checkFile(currentImgPath)) {
                        // 跳转到拍照界面
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
                        startActivityForResult(intent, 12293);
                    } else {
                        BaseToast.showToastNotRepeat(this, "拍照上传出错", 2000);
                    }
                }
                break;
            // 照片3
            case R.id.certify_photo03:
                // Same flow as photo 1, for the third file.
                currentImgPath = CAMERA_IMAGE_SAVE_PATH3;
                if (photo03.getTag().toString().equals("yes")) {
                    loadImage();
                } else {
                    if (CommUtil.checkFile(currentImgPath)) {
                        // 跳转到拍照界面
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
                        startActivityForResult(intent, 12293);
                    } else {
                        BaseToast.showToastNotRepeat(this, "拍照上传出错", 2000);
                    }
                }
                break;
            case R.id.certify_sure:
                // Disabled first so that repeated taps cannot start a second upload; handleMessage
                // or the error path in submitToweb2 re-enables it.
                submit.setClickable(false);
                submitToweb2();
                break;
            case R.id.sure:
                String imageUri = "file://" + currentImgPath;
                // The slot is chosen from the path substring. Its thumbnail gets a black
                // background and the confirmed image, and its tag becomes "yes" so that
                // loadSubmitLayout counts it.
                if (currentImgPath.contains("certify1")) {
                    photo01.setBackgroundColor(getResources().getColor(R.color.black));
                    imageLoader.displayImage(imageUri, photo01, options);
                    photo01.setTag("yes");
                } else if (currentImgPath.contains("certify2")) {
                    photo02.setBackgroundColor(getResources().getColor(R.color.black));
                    imageLoader.displayImage(imageUri, photo02, options);
                    photo02.setTag("yes");
                } else if (currentImgPath.contains("certify3")) {
                    photo03.setBackgroundColor(getResources().getColor(R.color.black));
                    imageLoader.displayImage(imageUri, photo03, options);
                    photo03.setTag("yes");
                }
                loadSubmitLayout();
                break;
            case R.id.retake:
                // Retake skips the checkFile test and reuses currentImgPath, overwriting the file
                // just previewed.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
                startActivityForResult(intent, 12293);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify);
        // 全局变量
        application = (SZApplication) this.getApplication();
        // 初始化控件
        handler = new Handler(this);
        imageUtil = new ImageUtil();
        imageLoader = ImageLoader.getInstance();
        certifyPopupwindow = new CertifyPopupwindow(this);
        // Shown by submitToweb2 and dismissed in handleMessage or on a file-read error.
        loadingDialog = new LoadingDialog(this, "正在上传认证信息，请稍后...");
        // Runs last because it builds VolleyUtil from handler and sets up the injected views.
        initData();
    }

    @Override
    protected void onDestroy() {
        // 关闭网络请求
        if (null != mVolleyUtil) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
}
