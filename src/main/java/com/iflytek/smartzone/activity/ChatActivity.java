/*
 * Shows a paged chat between the current user and one other party, and lets the user send, copy
 * and delete messages. Every server call builds a parameter map, wraps it with
 * CommUtil.sendRequestData, encrypts the Gson form and posts the key and data as "k" and "d"
 * through VolleyUtil. Replies come back to handleMessage, keyed by the request code: 4097 for a
 * history page and 12326 for a send. Pulling down raises currentPage and prepends the older page
 * above the loaded messages. A successful send appends the message locally and then reloads page
 * one.
 */
package com.iflytek.smartzone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.MsgContentAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.MsgDetailPopupWindow;
import com.iflytek.smartzone.domain.MsgChatDetail;
import com.iflytek.smartzone.domain.Page;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements Handler.Callback, OnRefreshListener2<ListView> {
    /**
     * Reused for every history request; initData overwrites its page number and size before it is
     * serialized as "pageJson".
     */
    Page page = new Page();
    MsgDetailPopupWindow popupWindow;
    /**
     * The message most recently sent, kept until its 12326 reply arrives so it can be appended to
     * the list.
     */
    MsgChatDetail msg;
    /** 接收者编号 */
    private String reciverId;
    /** 发送者编号 */
    private String senderId;
    /** 标题 */
    private String title;
    @ViewInject(id = R.id.msg_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout btnBack;
    @ViewInject(id = R.id.tv_name, listenerName = "onClick", methodName = "onClick")
    private TextView tvName;
    /** 内容 */
    @ViewInject(id = R.id.edt_content)
    private EditText edtContent;
    /** 发送按钮 */
    @ViewInject(id = R.id.btn_send, listenerName = "onClick", methodName = "onClick")
    private Button btnSend;
    @ViewInject(id = R.id.lv_personal_msg)
    private PullToRefreshListView mListView;
    /** 当前页 */
    private int currentPage = 1;
    /** pageSize */
    private int pageSize = 10;
    /** 已经全部加载 */
    private boolean isLoadingAll = false;
    /** 是否是第一批 */
    private boolean isFirst = true;
    /**
     * Built on this activity as its callback, so every VolleyUtil reply and the -1 refresh-stop
     * message end up in handleMessage.
     */
    private Handler mHandler;
    /**
     * Holds messages oldest first; older pages are inserted at index 0 and new sent messages go at
     * the end.
     */
    List<MsgChatDetail> msgChatDetails;
    private MsgContentAdapter mAdapter;
    private VolleyUtil mVolleyUtil;
    private List<String> mRequestKey = new ArrayList<>();
    private SZApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        reciverId = intent.getStringExtra("reciverId");
        senderId = intent.getStringExtra("senderId");
        title = intent.getStringExtra("title");
        // The handler must exist before VolleyUtil is built, and application must be set before
        // initListView, which reads userId from it.
        mHandler = new Handler(this);
        tvName.setText(title);
        application = (SZApplication) getApplication();
        mVolleyUtil = new VolleyUtil(this, mHandler);
        initListView();
        initData(true);
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    private void initListView() {
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        msgChatDetails = new ArrayList<>();
        String userId = application.getString("userId", "");
        mAdapter = new MsgContentAdapter(msgChatDetails, this, userId);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);

        //长按监听
        ListView listView = mListView.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new menu is only created when none is showing, so repeated long presses do not
                // stack popups.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    // 创建弹出菜单
                    popupWindow = new MsgDetailPopupWindow(ChatActivity.this);
                    // 加载Activity的布局作为弹出菜单的父视图
                    LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
                    // A freshly inflated copy of the layout serves only as the parent view that
                    // showAtLocation needs.
                    View rootView = inflater.inflate(R.layout.activity_chat, null);
                    // 将弹出菜单显示在正中
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    // 菜单的点击事件
                    popupWindow.setOnOperationListener(new MsgDetailPopupWindow.OnOperationListener() {
                        @Override
                        public void onCopy() {
                            //得到剪贴板管理器
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The list's position is one ahead of the index in msgChatDetails, so
                            // the message at position 1 is index 0.
                            ClipData clipData = ClipData.newPlainText("text", msgChatDetails.get(position - 1).getContent());
                            cmb.setPrimaryClip(clipData);

                        }

                        @Override
                        public void onDelete() {
                            // The message is removed locally before the server answers; the delete
                            // reply is not checked.
                            deleteMsg(msgChatDetails.remove(position - 1));
                            mAdapter.notifyDataSetChanged();
                        }


                    });
                }


                // 自己处理长按事件
                return true;
            }
        });
    }

    /**
     * The first page comes with a progress dialog from onCreate; later pages and reloads pass
     * false.
     */
    private void initData(boolean isShowProgress) {
        Map<String, String> map = new HashMap<String, String>();
        page.setCurrentPageNo(currentPage);
        page.setPageSize(pageSize);
        map.put("pageJson", new Gson().toJson(page));
        map.put("reciver", reciverId);
        map.put("sender", senderId);
        String userId = application.getString("userId", "");
        map.put("userId", userId);
        RequestData requestData = CommUtil.sendRequestData("6f572edbe0b845a7b743ae5d2a5ccedb", CommUtil.changeJson(map), this.getApplicationContext());
        Map<String, String> postParams = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), this.getApplicationContext());
        postParams.put("k", encryptionVO.getKey());
        postParams.put("d", encryptionVO.getData());
        mVolleyUtil.init("", postParams, 4097, Request.Method.POST, isShowProgress, true, "加载私信列表");
    }

    /**
     * onRefreshComplete runs for every message, including the -1 one sent when nothing is left to
     * load, which matches no case and just stops the pull animation.
     */
    @Override
    public boolean handleMessage(Message message) {
        // 加载完成
        mListView.onRefreshComplete();
        // A reply whose code equals VolleyUtil's cancel code is dropped, and the marker is reset
        // to -1.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == message.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            String data = null;
            SoapResult soapResult = (SoapResult) message.obj;
            switch (message.what) {
                case 4097://详细列表
                    if (soapResult.isFlag()) {
                        data = soapResult.getData();
                        JsonParser parser = new JsonParser();
                        JsonObject resultObj = parser.parse(data).getAsJsonObject();
                        List<MsgChatDetail> list = new ArrayList<>();
                        //添加列表数据
                        if (resultObj.has("result")) {
                            JsonArray result = resultObj.get("result").getAsJsonArray();
                            Type type = new TypeToken<List<MsgChatDetail>>() {
                            }.getType();
                            list = new Gson().fromJson(result, type);
                            // The page is reversed before being prepended, so the block of
                            // messages stays in the same oldest-first order as the rest of the
                            // list.
                            Collections.reverse(list);
                        }
                        // A short page marks the end of the history; with pageSize 10, a page of 7
                        // sets isLoadingAll, while a full page of 10 allows another pull.
                        if (list.size() < pageSize) {
                            isLoadingAll = true;
                            if (!isFirst)
                                BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
                        } else {
                            isLoadingAll = false;
                        }

                        // A page-one reply replaces the whole list; this also drops the locally
                        // appended sent message in favour of the server's copy.
                        if (currentPage == 1) {
                            msgChatDetails.clear();
                        }
                        msgChatDetails.addAll(0, list);
                        mAdapter.notifyDataSetChanged();
                        // Selecting position list.size() keeps the view near the messages that
                        // were on screen before the older ones were inserted above them.
                        mListView.getRefreshableView().setSelection(list.size());
                    }
                    break;
                case 12326://发送信息
                    // Re-enabled whether or not the send succeeded, undoing the lock set in
                    // sendMsg.
                    btnSend.setClickable(true);
                    if (soapResult.isFlag()) {
                        msgChatDetails.add(msg);
                        mAdapter.notifyDataSetChanged();
                        // Always-scroll keeps the newest message in view; onPullDownToRefresh
                        // turns this off again while paging.
                        mListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        edtContent.setText("");
                        // 重取第一页：发出的信息带上服务端的编号，删除时要用
                        isFirst = true;
                        currentPage = 1;
                        initData(false);
                    } else {
                        BaseToast.showToastNotRepeat(this, "失败", 2000);
                    }

                    break;
                default:
                    break;
            }
        }


        // Returning false leaves the message for the handler's own handleMessage, which does
        // nothing further.
        return false;
    }

    /**
     * Reached through the ViewInject bindings; tvName is bound too but falls through to default.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_back:
                finish();
                break;
            case R.id.btn_send:
                sendMsg(true);
                break;
            default:
                break;
        }
    }

    /**
     * When is is true the current user is the sender, otherwise the recipient; the other party is
     * senderId if the user is reciverId, else reciverId. For example, with userId A, reciverId A
     * and senderId B, a true call sends from A to B.
     */
    private void sendMsg(boolean is) {
        String content = edtContent.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected before any request or state change.
        if (TextUtils.isEmpty(content)) {
            BaseToast.showToastNotRepeat(this, "发送内容为空", 2000);
            return;
        }
        msg = new MsgChatDetail();
        msg.setContent(content);
        String userId = application.getString("userId", "");
        if (is) {
            msg.setUserFrom(userId);
            if (userId.equals(reciverId))
                msg.setUserTo(senderId);
            else
                msg.setUserTo(reciverId);
        } else {
            msg.setUserTo(userId);
            if (userId.equals(reciverId))
                msg.setUserFrom(senderId);
            else
                msg.setUserFrom(reciverId);
        }
        // Gives a 14-digit timestamp running from the year down to seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = new java.util.Date();
        msg.setCreateTime(format.format(date));
        msg.setDeviceSource("Iphone6");
        msg.setRemoteIp("192.168.1.1");
        Map<String, String> map = new HashMap<String, String>();
        map.put("chatDetail", new Gson().toJson(msg));
        RequestData requestData = CommUtil.sendRequestData("fd657479e3144b7c8b3b6ef844b10acb", CommUtil.changeJson(map), this.getApplicationContext());
        Map<String, String> postParams = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), this.getApplicationContext());
        postParams.put("k", encryptionVO.getKey());
        postParams.put("d", encryptionVO.getData());
        mVolleyUtil.init("", postParams, 12326, Request.Method.POST, false, true, "");
        // Blocks double sends until handleMessage receives the 12326 reply.
        btnSend.setClickable(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After any pull, a short page shows the "all loaded" toast, which the first load
        // suppresses.
        isFirst = false;
        if (!isLoadingAll) {
            currentPage++;
            // Disabling transcript mode stops the list from jumping to the bottom when the older
            // page is inserted.
            mListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            initData(false);//不显示加载进度条
        } else {
            BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
            // No request is sent here, so this message is what ends the refresh spinner.
            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * 删除信息
     *
     * @param msg
     */
    private void deleteMsg(MsgChatDetail msg) {
        // Depends on the message carrying the server id, which is why a sent message is reloaded
        // from page one.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", msg.getId());
        String userId = application.getString("userId", "");
        map.put("userId", userId);
        RequestData requestData = CommUtil.sendRequestData("4af709e9e3bf4025ab760e358825401f", CommUtil.changeJson(map), this);
        Map<String, String> postParams = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), this);
        postParams.put("k", encryptionVO.getKey());
        postParams.put("d", encryptionVO.getData());
        // A separate VolleyUtil with code 12357; handleMessage has no case for that code, so its
        // reply only ends the refresh state.
        VolleyUtil mVolleyUtil = new VolleyUtil(this, "", postParams, mHandler, 12357, Request.Method.POST, false, "");
        mVolleyUtil.sendRequest();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
