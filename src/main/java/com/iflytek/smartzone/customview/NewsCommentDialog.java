/*
 * Shows a dialog where the user writes a new comment or replies to an existing one, and posts it
 * through the supplied VolleyUtil. The host builds it with the two-argument constructor, calls
 * initData to set the mode and target, then shows it. onCreateView and initView read those fields
 * once to set the input hint and the listeners. Typing toggles the submit button and the counter.
 * The submit click picks submitComment or replyComment by type; both wrap a parameter map, encrypt
 * its JSON and send the key and data with distinct request codes.
 */
package com.iflytek.smartzone.customview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment re-created by the system goes through the no-argument constructor, so context,
 * volleyUtil and application stay null; onCreate dismisses in that case.
 */
@SuppressLint("ValidFragment") public class NewsCommentDialog extends DialogFragment {
	private View view;
	Context context;
    private VolleyUtil volleyUtil;
    private SZApplication application;
    private String majorId;
    private String majorType;
    private String toCommentId;
    /**
     * 评论类型 1：代表写评论 其他：代表回复评论
     */
    String type = "1";
    private String nikeName;
    private String address;
    Button submitView;
    private EditText commentView;
	TextView commentNum;
	InputMethodManager imm;

	public NewsCommentDialog() {

	}
	
	public NewsCommentDialog(Context context, VolleyUtil volleyUtil) {
		this.context = context;
		this.volleyUtil = volleyUtil;
        // The application context must be an SZApplication, or this cast throws.
        application = (SZApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
		// 系统重建的对话框没有页面、请求工具和评论对象，关闭
		if (context == null) {
			dismiss();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_news_comment, null);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		submitView = (Button) view.findViewById(R.id.comment_submit);
		commentView = (EditText) view.findViewById(R.id.comment_news_input);
		commentNum = (TextView) view.findViewById(R.id.comment_news_num);
		// Starts disabled; the text watcher enables it once the input holds at least one
		// character.
		submitView.setEnabled(false);
		commentView.requestFocus();

		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		initView();
		return view;
	}
	
	private void initView() {

		// A blank name is replaced so the reply hint still reads sensibly, e.g. "回复匿名用户...".
		if (StringUtils.isBlank(nikeName)) {
			nikeName = "匿名用户";
		}
		
		// The hint is set only here, so initData must run before the view is created; a null type
		// fails this check and gets the reply hint.
		if("1".equals(type)){
			commentView.setHint("写评论...");	
		}else{
			commentView.setHint("回复" + nikeName + "...");		
		}

		commentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter only shows the length and does not limit input: typing "ab" shows
				// "2/140字" and enables submit, while deleting all text disables it and restores
				// the inactive colours.
				commentNum.setText(s.length() + "/140字");
				if (s.length() == 0) {
					submitView.setEnabled(false);
					submitView.setTextColor(context.getResources().getColor(R.color.comm_black));
					submitView.setBackgroundResource(R.drawable.news_comment_commit1);
				} else {
					submitView.setEnabled(true);
					submitView.setTextColor(context.getResources().getColor(R.color.white));
					submitView.setBackgroundResource(R.drawable.news_comment_commit);
				}
			}
		});

		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same type check as the hint, so the button always matches the mode the hint
				// announced.
				if ("1".equals(type)) {
				  submitComment();
				} else {
				  replyComment();
				}
			}
		});

		// Clicks that reach the root layout close the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	/**
	 * 回复评论
	 */
	final void replyComment() {
		Map<String, String> handdleNoticeClickMap = new HashMap<String, String>();
		handdleNoticeClickMap.put("toCommentId", toCommentId);// 被回复评论ID
		handdleNoticeClickMap.put("fromUser", application.getString("userId"));
		handdleNoticeClickMap.put("content", commentView.getText().toString());// 评论内容
		handdleNoticeClickMap.put("address", address);
		// The map is turned into JSON and wrapped with a service identifier into RequestData, then
		// serialized by Gson and encrypted; only the returned key and data are sent, as k and d.
		RequestData requestData = CommUtil.sendRequestData("05cc9b1441484e3e89867b738de01027",
				                 CommUtil.changeJson(handdleNoticeClickMap), context);
		Map<String, String> request = new HashMap<>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), context);
		request.put("k", encryptionVO.getKey());
		request.put("d", encryptionVO.getData());
		// Request code 4099 differs from submitComment's 4098; the dialog is neither cleared nor
		// dismissed here, which is left to clearComment and the host.
		volleyUtil.init("",
                request, 4099, Request.Method.POST, true, true, "");
	}
	
	/**
	 * 写评论
	 */
	 final void submitComment() {
		Map<String, String> submitCommentMap = new HashMap<String, String>();
		submitCommentMap.put("majorId", majorId);
		submitCommentMap.put("majorType", majorType);// 评论类型
		// The application code is fixed, unlike majorId and majorType, which come from initData.
		submitCommentMap.put("appCode", "SQHDS");
		submitCommentMap.put("fromUser", application.getString("userId"));// 当前用户ID
		submitCommentMap.put("content", commentView.getText().toString());// 评论内容
		RequestData requestData = CommUtil.sendRequestData("2116104ef6534ba19711a5bc91c43dac",
				                            CommUtil.changeJson(submitCommentMap), context);
		Map<String, String> request = new HashMap<>();
        //利用new Gson对象获取json
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), context);
		request.put("k", encryptionVO.getKey());
		request.put("d", encryptionVO.getData());
		volleyUtil.init("",
                request, 4098, Request.Method.POST, true, true, "");
	}

	public void clearComment(){
		// Emptying the text fires the watcher, resetting the counter to "0/140字" and disabling
		// submit; it needs onCreateView to have run, since commentView is null before that.
		commentView.setText("");
	}

	/**
	 * Only stores the values; call it before the dialog is shown, because the hint and the name
	 * fallback are applied when the view is created.
	 */
	public void initData(String type, String majorId, String majorType, String toCommentId, String nikeName, String address) {
		this.type = type;
		this.majorId = majorId;
		this.majorType = majorType;
		this.toCommentId = toCommentId;
		this.nikeName = nikeName;
		this.address = address;
	}
}
