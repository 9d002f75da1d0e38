/*
 * Collects feedback text and images and submits them through encrypted POST requests. Images are
 * picked or removed in other activities, and their results replace mPathImageList and refresh the
 * grid. On submit, text alone goes straight to submitFeedBack; with images, each compressed image
 * is uploaded in its own request. handleMessage collects the returned ids, and once their count
 * matches the image count it sends the text with the comma-joined ids. Replies reach handleMessage
 * through the Handler created in onCreate and are matched by the same numbers passed to
 * VolleyUtil.init; leaving by back button or back key first asks for confirmation.
 */
package com.iflytek.smartzone.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.AddImageAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.customview.GrapeGridview;
import com.iflytek.smartzone.customview.LoadingDialog;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：问题反馈activity
 */
public class FeedbackActivity extends BaseActivity implements Handler.Callback {
    @ViewInject(id = R.id.feedback_issue_content)
    private EditText contentEditText;

    // 提交
    @ViewInject(id = R.id.feedback_submit, listenerName = "onClick", methodName = "onClick")
    private LinearLayout submit;

    @ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    /**
     * Created in onCreate with this activity as its callback and handed to VolleyUtil, so request
     * results are handled in handleMessage.
     */
    private Handler mHandler;

    private SZApplication application;
    private VolleyUtil mVolleyUtil;
    private LoadingDialog loadingDialog;

    /**
     * ADDIMAGE and DELETEIMAGE are request codes for startActivityForResult, and ADDIMAGE is also
     * sent as the picker's mode extra.
     */
    private final int ADDIMAGE = 1;
    private static final int DELETEIMAGE = 0;

    private String width;
    private String height;
    private ImageUtil imageUtil;
    /**
     * Ids returned by successful image uploads, appended in the order replies arrive and cleared
     * at each submit.
     */
    private List<String> imageIdList = new ArrayList<String>();
    private boolean imageIsFinishFlag = false; // 是否发送完图片
    private boolean imageIsSucessFlag = true; // 图片是否全部成功

    /**
     * Local paths of the chosen images; the adapter holds this same list, so it is changed in
     * place and followed by notifyDataSetChanged.
     */
    ArrayList<String> mPathImageList = new ArrayList<String>();
    /**
     * Kept as a copy of mPathImageList whenever onActivityResult replaces the selection.
     */
    private ArrayList<String> mUrlImageList = new ArrayList<String>();
    @ViewInject(id = R.id.gridview_add)
    // 添加的gridview
    private GrapeGridview mGridView;
    // 适配器
    private AddImageAdapter mAddImageAdapter;
    @ViewInject(id = R.id.image_text)
    public TextView imageText;
    private String mOutputSize = "130x98";
    private int imgcount = 0;
    private boolean isCkeck = false;

    /**
     * Reused while it is showing; a new popup is built when it is null or has been dismissed.
     */
    ExitPopupwindow exitDialog;

    /**
     * 初始化图片列表
     */
    private void initImageGridView() {
        // The adapter must be set before setListViewHeightBasedOnChildren, which returns early
        // when the grid has no adapter.
        mGridView = (GrapeGridview) this.findViewById(R.id.gridview_add);
        mAddImageAdapter = new AddImageAdapter(this, mPathImageList);
        mGridView.setAdapter(mAddImageAdapter);
        setListViewHeightBasedOnChildren(mGridView);
        mAddImageAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picker when there are no images, or when the tapped slot is just past
                // the last image while fewer than five are chosen; for example with 3 images,
                // position 3 opens the picker and position 1 opens the viewer.
                if (mPathImageList.size() == 0 || (mPathImageList.size() < 5 && position == mPathImageList.size())) {
                    Intent intent = new Intent(FeedbackActivity.this, CameraFilmActivity.class);
                    intent.putExtra("mode", ADDIMAGE);
                    // 将路径传递过去
                    intent.putStringArrayListExtra("addimagelist", mPathImageList);
                    startActivityForResult(intent, ADDIMAGE);
                } else {
                    Intent intent = new Intent(FeedbackActivity.this, BigImageActivity.class);
                    intent.putStringArrayListExtra("addimagelist", mPathImageList);
                    // currentpage is one-based, so position 0 opens page 1.
                    intent.putExtra("currentpage", position + 1);
                    // 将路径传递过去
                    startActivityForResult(intent, DELETEIMAGE);
                }
            }
        });
    }

    // 返回
    final void onReturn() {
        finish();
    }

    /**
     * 功能描述：发送信息
     */
    private void submitFeedBack(String questionContent, String imgIds) {
        AccountDao accountDao = new AccountDao(getApplicationContext());

        // account is dereferenced below for certified or logged-in users, so a record must exist
        // for the stored userId in those cases.
        Account account = accountDao.getAccountByUserId(application.getString("userId"));
        Map<String, String> map = new HashMap<String, String>();
        // Only the exact lowercase tag is removed: "a<script>b" becomes "ab", while "<SCRIPT>" is
        // kept.
        map.put("questionContent", questionContent.replaceAll("<script>", ""));
        map.put("createUserId", application.getString("userId"));

        // Display name is the real name for certified users, else the nickname of a logged-in user
        // who set one, else a fixed anonymous label.
        if (application.isCertify())
            map.put("createUserName", account.getName());
        else if (application.isLogin() && StringUtils.isNotBlank(account.getNickName()))
            map.put("createUserName", account.getNickName());
        else
            map.put("createUserName", "匿名用户");

        map.put("phone", application.getString("userPhone"));
        map.put("imgIds", imgIds);
        map.put("areaCode", application.getString("community_code"));
        // The field map is turned into JSON and wrapped into RequestData together with a fixed id
        // string.
        RequestData requestData = CommUtil.sendRequestData("a23ed051a73f454b9f1cba2cef9fe856", CommUtil.changeJson(map), getApplicationContext());

        Map<String, String> data = new HashMap<String, String>();
        // The whole RequestData is serialized with Gson and encrypted; only the key k and the data
        // d go into the POST form.
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());

        data.put("k", encryptionVO.getKey());
        data.put("d", encryptionVO.getData());
        // 12328 is the code handleMessage matches for the reply to this text submission.
        mVolleyUtil.init("", data, 12328, Request.Method.POST, false, false, "正在提交信息，请稍后...");
    }

    /**
     * 功能描述：发送图片信息
     */
    private void submitFeedBackImage(String json) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("imageJson", json);
        // Same wrapping and encryption as submitFeedBack, but with its own id string and the image
        // JSON as the only field.
        RequestData requestData = CommUtil.sendRequestData("21f66bdab845415391eec7a985ab6269", CommUtil.changeJson(map), getApplicationContext());

        Map<String, String> data = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
        data.put("k", encryptionVO.getKey());
        data.put("d", encryptionVO.getData());
        // 12339 is the code handleMessage matches for each image upload reply.
        mVolleyUtil.init("", data, 12339, Request.Method.POST, false, false, "正在提交信息，请稍后...");
    }

    /**
     * 提交给网络数据
     */
    private void submitToWeb() {

        // 如果反馈图片为空，直接提交文字反馈
        if (mPathImageList.size() == 0) {

            submitFeedBack(contentEditText.getText().toString().trim(), "");
        }
        // 如果选择了图片，先对图片进行压缩 然后发送图片
        else {
            // Resets the upload state so that a new attempt after a failed one starts with no ids.
            imageIdList.clear();
            imageIsSucessFlag = true;
            imageIsFinishFlag = false;
            // The loop below reads one JSON object per path by index, in the same order as
            // mPathImageList.
            JSONArray imageArray = imageUtil.compressPicture(mPathImageList);
            for (int i = 0; i < mPathImageList.size(); i++) {
                // Set while issuing the last upload; handleMessage shows an image failure toast
                // only once this is true.
                if (i == mPathImageList.size() - 1) {
                    imageIsFinishFlag = true;
                }
                try {
                    JSONObject jsonObject = imageArray.getJSONObject(i);
                    // Each image is sent alone, wrapped in a one-element array such as [{...}],
                    // giving one request per image.
                    JSONArray jsonarray = new JSONArray();
                    jsonarray.put(0, jsonObject);
                    submitFeedBackImage(jsonarray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // When msg.what equals VolleyUtil's stored cancel code, the message is ignored and that
        // code is reset to -1.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            // msg.obj is cast to SoapResult for every other code, including codes the switch
            // ignores.
            SoapResult soapResult = (SoapResult) msg.obj;
            switch (msg.what) {
                case 12328:
                    // Submit is re-enabled in both outcomes; on success the activity also closes.
                    loadingDialog.dismiss();
                    submit.setClickable(true);
                    if (soapResult.isFlag()) {
                        BaseToast.showToastNotRepeat(FeedbackActivity.this, "反馈成功", 2000);
                        onReturn();
                    } else {
                        BaseToast.showToastNotRepeat(FeedbackActivity.this, soapResult.getErrorName(), 2000);
                    }
                    break;
                case 12339:
                    if (soapResult.isFlag()) {
                        imageIdList.add(soapResult.getData());
                        // When the last expected id arrives, for example the 3rd of 3 images, the
                        // ids are joined as "a,b,c" and the text is submitted with them.
                        if (imageIdList.size() == mPathImageList.size()) {
                            String feedbackcontent = contentEditText.getText().toString().trim();
                            StringBuilder sBuilder = new StringBuilder();
                            for (int i = 0; i < imageIdList.size(); i++) {
                                sBuilder.append(imageIdList.get(i));
                                if (i != imageIdList.size() - 1)
                                    sBuilder.append(",");
                            }
                            submitFeedBack(feedbackcontent, sBuilder.toString());
                        }
                    } else {
                        // A failed upload leaves the id count short of the image count, so this
                        // attempt cannot reach the text submission.
                        imageIsSucessFlag = false;
                    }
                    // 如果全部发送完成并且有失败的
                    if (imageIsFinishFlag && !imageIsSucessFlag) {
                        // The toast shows the error name from the reply currently being handled.
                        loadingDialog.dismiss();
                        submit.setClickable(true);
                        BaseToast.showToastNotRepeat(FeedbackActivity.this, soapResult.getErrorName(), 2000);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result keeps the current selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDIMAGE:
                case DELETEIMAGE:
                    // 先清空原有的图片
                    mPathImageList.clear();
                    mUrlImageList.clear();
                    // For both request codes the returned selectedImage list replaces the current
                    // paths instead of being appended.
                    ArrayList<String> selectedimage = data.getStringArrayListExtra("selectedImage");
                    mPathImageList.addAll(selectedimage);
                    mUrlImageList.addAll(selectedimage);
                    imgcount = 0;
                    isCkeck = data.getBooleanExtra("isClick", false);
                    // The grid width and the counter text are recomputed before the adapter
                    // refresh.
                    setListViewHeightBasedOnChildren(mGridView);
                    mAddImageAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                // A new popup is built only when none is showing, so repeated taps do not stack
                // popups.
                if (exitDialog == null || !exitDialog.isShowing()) {
                    exitDialog = new ExitPopupwindow("确定退出？", "取消", "确定", FeedbackActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onReturn();
                            exitDialog.dismiss();
                        }
                    });
                    View root = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.activity_feedback, null);
                    exitDialog.showAtLocation(root, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.feedback_submit:// 提交信息
                // Blank or whitespace-only text is rejected before any request is made.
                if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(FeedbackActivity.this, "请输入反馈内容", 2000);
                } else {
                    loadingDialog.show();
                    // Submit stays disabled until handleMessage re-enables it after the text reply
                    // or a reported image failure.
                    submit.setClickable(false);
                    submitToWeb();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        application = (SZApplication) FeedbackActivity.this.getApplication();
        mHandler = new Handler(this);
        // VolleyUtil takes mHandler, so the Handler has to be created first.
        mVolleyUtil = new VolleyUtil(this, mHandler);
        imageUtil = new ImageUtil();
        loadingDialog = new LoadingDialog(this, "正在提交信息，请稍后...");
        submit.setClickable(true);
        // Runs after setContentView because it looks up the grid and sets its adapter.
        initImageGridView();
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null)
            mVolleyUtil.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back shows the confirmation instead of finishing and is reported as consumed; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                exitDialog = new ExitPopupwindow("确定退出？", "取消", "确定", FeedbackActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReturn();
                        exitDialog.dismiss();
                    }
                });
                View root = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.activity_feedback, null);
                exitDialog.showAtLocation(root, Gravity.CENTER, 0, 0);
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 计算Gridview组件的显示宽度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setListViewHeightBasedOnChildren(GrapeGridview gridView) {
        // 获取Gridview对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each item is measured unconstrained and the widths are summed; for example 3 items of
        // 100px with 10px spacing give 100*3 + 10*2 = 320px.
        int totalWidth = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalWidth += listItem.getMeasuredWidth(); // 统计所有子项的总宽度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalWidth + gridView.getHorizontalSpacing() * (listAdapter.getCount() - 1);
        // 设置Gridview的列数
        gridView.setNumColumns(listAdapter.getCount());
        // 设置Gridview的扩展方式
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        gridView.setLayoutParams(params);// 设置 布局参数

        // The counter is hidden once four or more images are chosen; otherwise it shows text such
        // as "2/5".
        if (mPathImageList.size() >= 4) {
            imageText.setVisibility(View.GONE);
        } else {
            String text = String.format("%s/5", mPathImageList.size());
            imageText.setText(text);
            imageText.setVisibility(View.VISIBLE);
        }
    }
}
