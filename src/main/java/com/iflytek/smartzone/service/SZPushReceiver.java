/*
 * Receives push messages and turns each one into a system notification or a broadcast, and keeps
 * the local account's certification data in step with pushed results. onMessage parses the payload
 * into a PushMessage and passes it to showNotifycation with SZApplication.mNotificationId. That id
 * serves as both the notification id and the PendingIntent request code, and it is increased after
 * each message. showNotifycation filters by community and settings, builds an explicit intent to
 * the named activity and may update the stored account before posting. onBind saves the device id
 * in preferences and sets up the application and account access.
 */
package com.iflytek.smartzone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.pushclient.PushReceiver;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.PushMessage;
import com.iflytek.smartzonebh.R;

import java.util.Map;

public class SZPushReceiver extends PushReceiver
{

	/**
	 * Set in onBind, and looked up lazily in showNotifycation when onBind has not run on this
	 * instance.
	 */
	private SZApplication application;

	private AccountDao accountDao;

	/**
	 * Keeps the first three dot-separated segments of an activity name and appends bh when the
	 * third is smartzone; a name with three or fewer segments yields null.
	 */
	private String getPackageName(String activityName)
	{
		StringBuilder sb = new StringBuilder();
		String packageName = null;
		String[] packageNames = activityName.split("\\.");
		if (packageNames.length > 3)
		{
			sb.append(packageNames[0]).append(".").append(packageNames[1])
					.append(".").append(packageNames[2]);
			if (packageNames[2].equals("smartzone"))
			{
				sb.append("bh");
			}
			packageName = sb.toString();
		}

		return packageName;
	}

	private void showNotifycation(Context context, int icon, PushMessage pm)
	{
		if (application == null)
		{
			application = (SZApplication) context.getApplicationContext();
		}
		Log.d("statelog", "pm.getActionActivity() = " + pm.getActionActivity());
		// The partyState action only broadcasts the state and reason from actionParam, and no
		// notification is posted. A missing key becomes the text null through String.valueOf.
		if (pm.getActionActivity().equals("partyState"))
		{
			Intent intent = new Intent("com.iflytek.socialdy.change.state");
			Map p = pm.getActionParam();
			Log.i("statelog", "p = " + p);
			intent.putExtra("mResultRegister", String.valueOf(p.get("state")));
			intent.putExtra("mFaileReason", String.valueOf(p.get("reason")));
			context.sendBroadcast(intent);
		}
		else if (!StringUtils.isNotBlank(pm.getCommunityCode())
				|| pm.getCommunityCode().contains("340111030000")
				|| pm.getCommunityCode().contains(
						application.getString("community_code")))
		{
			// A message reaches this point when it has no community code, or its code contains the
			// fixed code or the user's stored community code. currentEnviron defaults to 3 when
			// absent.
			Object currentEnvironObj = pm.getActionParam().get("currentEnviron");
			String currentEnviron;
			currentEnviron = currentEnvironObj == null ? "3" : currentEnvironObj.toString();
			// Community news details are dropped unless currentEnviron is 3; for example, a value
			// of 2 drops the message while an absent value lets it through. Every message is
			// dropped when message_status is 0.
			if ((pm.getActionActivity().equals("com.iflytek.smartzone.activity.CommunityNewsDetailActivity") && !String.valueOf(3).equals(currentEnviron.toString())) || "0".equals(application.getString("message_status")))
			{
				return;
			}
			Intent intent = new Intent();
			Account account;
			Log.d("pushlog", "pm = " + new Gson().toJson(pm).toString());
			Map<String, String> pMap = new Gson().fromJson("",
					new TypeToken<Map<String, String>>()
					{
					}.getType());
			if ("".equals(pm.getActionType()))
				;
			// Action type 0 targets the named activity and adds the logged-in user's account as
			// JSON. Type 1 targets it without account data. Any other type leaves the intent
			// without a component.
			if ("0".equals(pm.getActionType()))
			{
				intent.setComponent(new ComponentName(getPackageName(
						pm.getActionActivity()).trim(), pm.getActionActivity()
						.trim()));
				if (null != application)
				{
					if (application.isLogin())
					{
						if (null == accountDao)
						{
							accountDao = new AccountDao(context);
						}
						account = accountDao.getAccountByUserId(application
								.getString("userId", ""));
						intent.putExtra("user_info", new Gson().toJson(account));
					}
				}
			}
			else if ("1".equals(pm.getActionType()))
			{
				Log.d("pushlog", "go to HtmlActivity");
				intent.setComponent(new ComponentName(getPackageName(
						pm.getActionActivity()).trim(), pm.getActionActivity()
						.trim()));
			}
			if ("".equals(pm.getBusinessType()))
				;
			if ("".equals(pm.getIsAction()))
				;
			// The whole message travels as JSON so the opened screen can read its fields.
			intent.putExtra("PushMessage", new Gson().toJson(pm));
			intent.putExtra("community_code",
					application.getString("community_code"));
			intent.putExtra("community_name",
					application.getString("community_name"));
			// Using icon, the per-message notification id, as the request code keeps each
			// notification's PendingIntent separate. FLAG_UPDATE_CURRENT refreshes the extras if a
			// code repeats.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					icon, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// For certification results, the local account is updated from actionParam before the
			// notification is shown. Each present field overwrites its counterpart and the level
			// is set to 1. isAuthority becomes 2 when result is 1 and 4 otherwise, and it is also
			// stored as user_certify.
			if ("com.iflytek.smartzone.activity.CertifySuccessActivity"
					.equals(pm.getActionActivity())
					|| "com.iflytek.smartzone.activity.MyInfoActivity"
							.equals(pm.getActionActivity()))
			{
				Map p = pm.getActionParam();
				if (null == accountDao)
				{
					accountDao = new AccountDao(context);
				}
				account = accountDao.getAccountByUserId(application.getString(
						"userId", ""));
				// Nothing changes when no account is stored for the current user id.
				if (null != account)
				{
				if (null != p.get("certifyImgUrl"))
				{
					account.setCertifyImgUrl(p.get("certifyImgUrl").toString());
				}
				if (null != p.get("sfzhFront"))
				{
					account.setSfzhFront(p.get("sfzhFront").toString());
				}
				if (null != p.get("sfzhOpposite"))
				{
					account.setSfzhOpposite(p.get("sfzhOpposite").toString());
				}
				if (null != p.get("type"))
				{
					account.setCertifyType(p.get("type").toString());
				}
				if (null != p.get("name"))
				{
					account.setName(p.get("name").toString());
				}
				if (null != p.get("no"))
				{
					account.setSfzh(p.get("no").toString());
				}
				account.setAuthenticateLevel("1");
				if ((null != p.get("result"))
						&& p.get("result").toString().equals("1"))
				{
					account.setIsAuthority("2");
				}
				else
				{
					account.setIsAuthority("4");
				}
				application.setString("user_certify",
						account.getIsAuthority());
				accountDao.saveOrUpdateAccount(account);
				}
			}
			// DEFAULT_ALL applies the default sound, vibration and lights; auto-cancel removes the
			// notification when it is tapped.
			Notification n = new NotificationCompat.Builder(context)
					.setSmallIcon(R.mipmap.app_icon)
					.setTicker("世纪早茶")
					// 消息通知条上的提示
					.setContentTitle(pm.getTitle())
					// 标题
					.setContentText(pm.getContent())
					// 内容
					.setContentIntent(contentIntent)
					// 设置点击跳转
					.setAutoCancel(true)
					// 设置为true,为点击后消失
					.setDefaults(Notification.DEFAULT_ALL).getNotification();
			n.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting under icon means a later message with the same id replaces this
			// notification.
			nm.notify(icon, n);
		}
	}

	@Override
	protected void onBind(Context context, String did, String info,
			int errorCode)
	{
		Log.d("pushlog", "did = " + did);
		Log.d("pushlog", "userId = "
				+ ((SZApplication) context.getApplicationContext())
						.getString("userId"));
		application = (SZApplication) context.getApplicationContext();
		accountDao = new AccountDao(context);
		// A null device id is stored as an empty string, so the did preference is written in both
		// cases.
		if (did != null)
			PreferencesUtils.putString(context, "did", did);
		else
			PreferencesUtils.putString(context, "did", "");
	}

	@Override
	protected void onClickNotification(Context context, String topic,
			String msg, String ext, String type)
	{

	}

	@Override
	protected void onMessage(Context context, String topic, byte[] payload)
	{
		Log.d("msglog", "onMessage");
		if (payload != null)
		{
			// Decoded with the platform default charset.
			String data = new String(payload);
			Log.d("msglog", "data = " + data);
			PushMessage pm = new Gson().fromJson(data, PushMessage.class);
			// Messages without an action activity are ignored and do not use up a notification id.
			if (pm != null && StringUtils.isNotBlank(pm.getActionActivity()))
			{
				Log.d("msglog", new Gson().toJson(pm));
				showNotifycation(context, SZApplication.mNotificationId, pm);
				// Incremented after each accepted message so the next one gets its own
				// notification id and request code.
				SZApplication.mNotificationId += 1;
			}
		}
	}

	@Override
	protected void onUnBind(Context context, String topic, String msg,
			int errorCode)
	{

	}

}
