package portal;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The portal stand-in's services around the app (see PortalServer): plugin and app versions, volunteers, party
 * members, points. Its data are the data file's parts "plugins", "appVersion", "volunteers", "volunteerActivities",
 * "partyMembers" and "points"; the plugin and app packages are the text of their "content", served under /files/.
 * Versions are compared as numbers (blank is 0).
 *
 * S3001 plugin version: appCode, appVersionCode → "" when the app is no plugin ("" code), unknown or not newer, else
 *   {appCode,appName,appSize,appUpdateInfo,appUrl (/files/plugins/{file}),appVersion,appVersionName,downloadWay,forceUpdateFlag}.
 * 94f3c82d303847078b82e4f2c5569e0c app update: apkCode, communityCode → "" when not newer, else
 *   {versionCode,versionName,versionContent,downloadUrl (/files/apk/{apkName}),apkName,apkSize,forceUpdate}.
 * Gyai0017 volunteer: jsonStr {head,body:{userId}} → {"responseHead":{"code":"100100"},"body":{auditStatus,volunteerId}}
 *   (body {} for a user who is no volunteer).
 * Gyai0032 QR check-in: jsonStr {head,body:{scanUser,activityId,volunteerId,effectiveDateStart,effectiveDateEnd}} →
 *   {"responseHead":{"code":"100100"},"body":…}: 10010_002 no such activity, 10010_001 activity ended,
 *   10010_003 volunteer not in it, 10010_004 outside the code's dates, 10010_008 timing done already; else 100100:
 *   the first scan starts the volunteer's timing, the second ends it.
 * BHPARTY1001 party member: userId, firstLanding → {"flag":true,"data":{state,reason,firstLanding}}; state 1 reported,
 *   0 checking, 2 refused (from the data), else 5 not reported for a certified user, 4 not certified. 2003.
 * INTE0001 points: ver, userId, community, appSubCode → {"flag":true,"data":{"integral":…}} ("" when none).
 */
class AppServices {
	/** 插件版本 */
	static class Plugin {
		String appCode;
		String appName;
		String appSize;
		String appUpdateInfo;
		String file;
		String appVersion;
		String appVersionName;
		String downloadWay;
		String forceUpdateFlag;
		String content;
	}

	/** 应用版本 */
	static class AppVersion {
		String versionCode;
		String versionName;
		String versionContent;
		String apkName;
		String apkSize;
		String forceUpdate;
		String content;
	}

	static class Volunteer {
		String userId;
		String volunteerId;
		String auditStatus;
	}

	static class VolunteerActivity {
		String activityId;
		String endTime;
		List<String> volunteers = new ArrayList<String>();
	}

	static class PartyMember {
		String userId;
		String state;
		String reason;
	}

	private static final String OK = "100100";

	private final PortalServer portal;
	private final List<Plugin> plugins;
	private final AppVersion appVersion;
	private final List<Volunteer> volunteers;
	private final List<VolunteerActivity> activities;
	private final List<PartyMember> partyMembers;
	private final Map<String, String> points;
	/** 计时: activityId/volunteerId → "started" or "done" */
	private final Map<String, String> timings = new HashMap<String, String>();

	AppServices(PortalServer portal) {
		this.portal = portal;
		PortalStore store = portal.store;
		plugins = store.part("plugins", new TypeToken<List<Plugin>>() {}.getType());
		appVersion = store.part("appVersion", AppVersion.class);
		volunteers = store.part("volunteers", new TypeToken<List<Volunteer>>() {}.getType());
		activities = store.part("volunteerActivities", new TypeToken<List<VolunteerActivity>>() {}.getType());
		partyMembers = store.part("partyMembers", new TypeToken<List<PartyMember>>() {}.getType());
		points = store.part("points", new TypeToken<Map<String, String>>() {}.getType());
		for (Plugin plugin : plugins) {
			store.files.put("plugins/" + plugin.file, plugin.content.getBytes(StandardCharsets.UTF_8));
		}
		store.files.put("apk/" + appVersion.apkName, appVersion.content.getBytes(StandardCharsets.UTF_8));
		portal.services.put("S3001", this::pluginVersion);
		portal.services.put("94f3c82d303847078b82e4f2c5569e0c", this::appUpdate);
		portal.services.put("Gyai0017", this::volunteer);
		portal.services.put("Gyai0032", this::checkIn);
		portal.services.put("BHPARTY1001", this::partyMember);
		portal.services.put("INTE0001", this::points);
	}

	private static long number(String version) {
		return version == null || version.trim().isEmpty() ? 0 : Long.parseLong(version.trim());
	}

	/** S3001 插件版本校验 */
	private String pluginVersion(PortalServer.Call call) {
		String appCode = call.param("appCode");
		for (Plugin plugin : plugins) {
			if (plugin.appCode.equals(appCode) && number(plugin.appVersion) > number(call.param("appVersionCode"))) {
				JsonObject bean = new JsonObject();
				bean.addProperty("appCode", plugin.appCode);
				bean.addProperty("appName", plugin.appName);
				bean.addProperty("appSize", plugin.appSize);
				bean.addProperty("appUpdateInfo", plugin.appUpdateInfo);
				bean.addProperty("appUrl", call.fileUrl("plugins/" + plugin.file));
				bean.addProperty("appVersion", plugin.appVersion);
				bean.addProperty("appVersionName", plugin.appVersionName);
				bean.addProperty("downloadWay", plugin.downloadWay);
				bean.addProperty("forceUpdateFlag", plugin.forceUpdateFlag);
				return portal.gson.toJson(bean);
			}
		}
		return "";
	}

	/** 94f3c82d… 检查应用更新 */
	private String appUpdate(PortalServer.Call call) {
		if (number(appVersion.versionCode) <= number(call.required("apkCode"))) {
			return "";
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("versionCode", appVersion.versionCode);
		vo.addProperty("versionName", appVersion.versionName);
		vo.addProperty("versionContent", appVersion.versionContent);
		vo.addProperty("downloadUrl", call.fileUrl("apk/" + appVersion.apkName));
		vo.addProperty("apkName", appVersion.apkName);
		vo.addProperty("apkSize", appVersion.apkSize);
		vo.addProperty("forceUpdate", appVersion.forceUpdate);
		return portal.gson.toJson(vo);
	}

	/** the answer of the public-service platform: its head code and a body */
	private String platform(Object body) {
		JsonObject head = new JsonObject();
		head.addProperty("code", OK);
		JsonObject root = new JsonObject();
		root.add("responseHead", head);
		root.add("body", portal.gson.toJsonTree(body));
		return portal.gson.toJson(root);
	}

	/** Gyai0017 志愿者信息 */
	private String volunteer(PortalServer.Call call) {
		String userId = call.json("jsonStr").getAsJsonObject("body").get("userId").getAsString();
		JsonObject body = new JsonObject();
		for (Volunteer volunteer : volunteers) {
			if (volunteer.userId.equals(userId)) {
				body.addProperty("auditStatus", volunteer.auditStatus);
				body.addProperty("volunteerId", volunteer.volunteerId);
			}
		}
		return platform(body);
	}

	/** Gyai0032 扫码计时 */
	private String checkIn(PortalServer.Call call) {
		JsonObject body = call.json("jsonStr").getAsJsonObject("body");
		String activityId = body.get("activityId").getAsString();
		String volunteerId = body.get("volunteerId").getAsString();
		String now = PortalServer.now().substring(0, 16);
		VolunteerActivity activity = null;
		for (VolunteerActivity each : activities) {
			if (each.activityId.equals(activityId)) {
				activity = each;
			}
		}
		if (activity == null) {
			return platform("10010_002");
		}
		if (now.compareTo(activity.endTime) > 0) {
			return platform("10010_001");
		}
		if (!activity.volunteers.contains(volunteerId)) {
			return platform("10010_003");
		}
		if (now.compareTo(body.get("effectiveDateStart").getAsString()) < 0
				|| now.compareTo(body.get("effectiveDateEnd").getAsString()) > 0) {
			return platform("10010_004");
		}
		String key = activityId + "/" + volunteerId;
		String timing = timings.get(key);
		if ("done".equals(timing)) {
			return platform("10010_008");
		}
		timings.put(key, timing == null ? "started" : "done");
		return platform(OK);
	}

	/** BHPARTY1001 党员报到状态 */
	private String partyMember(PortalServer.Call call) {
		PortalStore.User user = portal.user(call.required("userId"));
		JsonObject data = new JsonObject();
		data.addProperty("state", "USER_AUTHED".equals(user.certify) ? "5" : "4");
		for (PartyMember member : partyMembers) {
			if (member.userId.equals(user.id)) {
				data.addProperty("state", member.state);
				data.addProperty("reason", PortalServer.blank(member.reason));
			}
		}
		data.addProperty("firstLanding", call.param("firstLanding"));
		JsonObject root = new JsonObject();
		root.addProperty("flag", true);
		root.add("data", data);
		return portal.gson.toJson(root);
	}

	/** INTE0001 积分 */
	private String points(PortalServer.Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("integral", PortalServer.blank(points.get(call.required("userId"))));
		JsonObject root = new JsonObject();
		root.addProperty("flag", true);
		root.add("data", data);
		return portal.gson.toJson(root);
	}
}
