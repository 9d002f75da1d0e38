package portal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the portal server's stand-in (see PortalServer), kept in memory.
 * Seeded at start from the plain data file portal/portal-data.json (stubs/portal/ on the classpath);
 * its lists are the fields below, by the same names.
 */
class PortalStore {
	/** 社区 (the fields of the app's ZoneNameBean) */
	static class Community {
		String id;
		String dm;		// 社区编码
		String mc;		// 社区名称
		String sjdm;	// 上级编码
		String id3;		// 区县id
		String mc3;		// 区县名称
		String id4;		// 乡镇街道id
		String mc4;		// 乡镇街道名称
	}

	/** 用户 */
	static class User {
		String id;
		String loginName;
		String password;
		String phone;
		String name;			// 实名
		String sfzh;			// 身份证号
		String inviteCode;
		String invitedBy;		// 注册时填写的邀请码
		String did;				// 推送绑定的设备id, set at login
		String createTime;
		String updateTime;
		/** the user's detail as the app writes it (S4019 userDetailJson): NICKNAME, SEX, RESIDENCE_*, POSITION_X/Y, COMMUNITYCODE */
		Map<String, String> detail = new LinkedHashMap<String, String>();
		/** 实名认证状态: USER_NOTAUTH, USER_AUTH_CHECKING, USER_AUTHED, USER_AUTH_TIMEOUT, USER_AUTH_DENYCHECKING */
		String certify = "USER_NOTAUTH";
		String certifyType;		// 1 手持身份证, 2 身份证正反面
		String validType;		// 认证级别
		String certifyImage;	// the certification photos, names in files
		String sfzhFront;
		String sfzhOpposite;

		String detail(String key) {
			String value = detail.get(key);
			return value == null ? "" : value;
		}
	}

	/** 验证码, the last one sent to a phone */
	static class SmsCode {
		String code;
		long time;
		boolean used;
	}

	List<Community> communities = new ArrayList<Community>();
	List<User> users = new ArrayList<User>();

	/** the files handed out, by name (served under /files/) */
	final transient Map<String, byte[]> files = new HashMap<String, byte[]>();
	final transient Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	/** times of the codes sent, per phone */
	final transient Map<String, List<Long>> smsSent = new HashMap<String, List<Long>>();
	/** times of wrong passwords, per "login:"/"password:" and user id */
	final transient Map<String, List<Long>> failures = new HashMap<String, List<Long>>();

	/** the whole data file, for the parts the other areas' services read */
	transient JsonObject data;

	static PortalStore load() {
		Reader reader = new InputStreamReader(PortalStore.class.getResourceAsStream("portal-data.json"), StandardCharsets.UTF_8);
		try {
			JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
			PortalStore store = new Gson().fromJson(data, PortalStore.class);
			store.data = data;
			return store;
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
	}

	/** the data file's part under a key, as the type given (a new object each call: keep it), null when absent */
	<T> T part(String key, Type type) {
		return data.has(key) ? new Gson().<T>fromJson(data.get(key), type) : null;
	}

	User userById(String id) {
		for (User user : users) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	User userByLoginName(String loginName) {
		for (User user : users) {
			if (user.loginName.equals(loginName)) {
				return user;
			}
		}
		return null;
	}

	User userByPhone(String phone) {
		for (User user : users) {
			if (phone.equals(user.phone)) {
				return user;
			}
		}
		return null;
	}

	Community communityById(String id) {
		for (Community community : communities) {
			if (community.id.equals(id)) {
				return community;
			}
		}
		return null;
	}

	Community communityByCode(String dm) {
		for (Community community : communities) {
			if (community.dm.equals(dm)) {
				return community;
			}
		}
		return null;
	}

	/** the times in a list that fall within the window, older ones dropped */
	static List<Long> recent(Map<String, List<Long>> times, String key, long window, long now) {
		List<Long> list = times.get(key);
		if (list == null) {
			list = new ArrayList<Long>();
			times.put(key, list);
		}
		while (!list.isEmpty() && now - list.get(0) > window) {
			list.remove(0);
		}
		return list;
	}
}
