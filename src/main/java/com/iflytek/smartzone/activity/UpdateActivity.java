/*
 * Shows the installed version. When the VersionVo passed in the intent has a higher version code,
 * the screen also shows the new version name and its change notes. The update button either
 * installs an APK already downloaded or starts MyService with the name and URL to download it.
 * With no VersionVo the screen only reports that the app is up to date.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.VersionVo;
import com.iflytek.smartzone.service.MyService;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.Util;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzonebh.R;

import java.io.File;

public class UpdateActivity extends BaseActivity {
	private SZApplication application;

	@ViewInject(id = R.id.btn_update, listenerName = "onClick", methodName = "onClick")
	private Button btnUpdate;

	@ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout btnBack;

	@ViewInject(id = R.id.tv_version_name)
	private TextView tvVersionName;

	@ViewInject(id = R.id.tv_latest_version)
	private TextView tvLastVersion;

	@ViewInject(id = R.id.rl_update_content)
	private RelativeLayout rlUpdateContent;
	
	@ViewInject(id=R.id.ll_update_content)
	private LinearLayout llUpdateContent;

	private VersionVo versionVo;

	/**
	 * 解析版本更新内容
	 */
	private void paserContent() {
		// Notes are separated by semicolons, with one TextView per part. "a;b" gives two lines,
		// and since Java's split drops trailing empty parts, "a;b;" also gives two.
		String[] content = versionVo.getVersionContent().split(";");
		for (int i=0;i<content.length;i++) {
			LayoutInflater mInflater = LayoutInflater.from(this);
			TextView tv = (TextView) mInflater.inflate(R.layout.item_update,null);
			Log.i("gjq",content[i]);
			tv.setText(content[i]);
			llUpdateContent.addView(tv);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_update:
			File file = new File(CommUtil.getDownloadFilePath() + "SmartZone_bh.apk");

			/************ 1.如果文件存在，并且需要更新，则安装  2.否则走下载流程 **************/
			if (file.exists() && "1".equals(application.getString("is_need_update"))) {
				Util.installApk(CommUtil.getDownloadFilePath() + "SmartZone_bh.apk", this);

			} else {
				/*************** 直接下载 ***************/
				Intent intent = new Intent(this, MyService.class);// 创建Intent对象
				intent.putExtra("apk_name", versionVo.getApkName());
				intent.putExtra("url", versionVo.getDownloadUrl());// 将下载URL传递给Service
				startService(intent);// 启动Service
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		versionVo = (VersionVo) getIntent().getSerializableExtra("VersionVo");
		application = (SZApplication) getApplication();
		tvVersionName.setText(VersionUtil.getApplicationName(this) + VersionUtil.getVersionName(this));
		if (versionVo == null) {
			tvLastVersion.setVisibility(View.VISIBLE);
			rlUpdateContent.setVisibility(View.GONE);
		} else {
			// Integer.valueOf throws NumberFormatException for a non-numeric code string. An equal
			// or lower remote code shows the up-to-date message.
			if (VersionUtil.getVersionCode(this) < Integer.valueOf(versionVo.getVersionCode())) {
				tvLastVersion.setVisibility(View.GONE);
				rlUpdateContent.setVisibility(View.VISIBLE);
				tvVersionName.setText(VersionUtil.getApplicationName(this) + versionVo.getVersionName());
			} else {
				tvLastVersion.setVisibility(View.VISIBLE);
				rlUpdateContent.setVisibility(View.GONE);
			}
			// Notes are filled in whenever a VersionVo exists, even when the update panel stays
			// hidden.
			this.paserContent();
		}
	}
}
