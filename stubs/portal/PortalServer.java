package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.smartzone.util.ErrorMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's portal server (mserver), which can't be had: a small working replacement on the JDK's
 * HttpServer, its data in memory (PortalStore), seeded from stubs/portal/portal-data.json.
 * Run it on its own: {@code java portal.PortalServer [port]} (default 8802, loopback); it prints its base URL.
 *
 * Wire: the app POSTs to /mserver/rest/ms/ a form with k = Base64 of a fresh 16-byte AES key and
 * d = Base64 of AES/ECB/PKCS5Padding of the RequestData JSON ({a, av, b, d, m = service code, p = params, sn}).
 * Every answer is HTTP 200, a ResponseData envelope: {"s":"true","m":code,"ec":"","em":"","r":payload text} or
 * {"s":"false","m":code,"ec":"2004","em":"密码错误","r":""} (ec a code of the app's ErrorMessage, em its text).
 * The files it hands out are served over GET under /files/ (head pictures: /files/head/{userId}.jpg).
 * Seeded users (login name / password): 13800000001 / abc123 (certified, lives in 滨湖世纪社区), 13800000002 / abc456,
 * 13800000003 / abc333, 13800000004 / abc444, 13800000005 / abc555, 13800000006 / abc666 (certification being checked),
 * 13800000007 / abc777.
 *
 * Account services (p → r):
 * S4021 log in: userName, password, type, did, dvcType, communityCode →
 *   {"object":{"user":{id,loginName,name,sfzh,createTime,deleteState,password,ukey,updateTime,validState,validityPeriodEnd,
 *   validityPeriodStart},"userDetail":{address,birthday,...,mobilePhone,sex,...},"userDetailMap":{NICKNAME,SEX,RESIDENCE_*,...}},
 *   "inviteCode","communityCode","countryMc","townMc","communityMc","positionX","positionY"}.
 *   2003 unknown user, 2004 wrong password, 2012 at the 5th wrong password within 15 minutes and after it, until the
 *   first of them is 15 minutes old; a good login clears the count.
 * S4025 head picture: userId → the picture in Base64, "" when there is none. 2003.
 * S4020 upload head picture: userId, photoBase64 → true. 2003.
 * S4007 certification state: userId → {code} when USER_NOTAUTH, else {code,value (photo URL),name,sfzh,sfzhfront,
 *   sfzhopposite,type,validType}. 2003.
 * S4005 SMS code: mobilePhone, type (1 reset password: 2007 if not registered; 2 register: 2008 if registered;
 *   3 change phone: 2011 if bound), userId → true. 2013 after 5 codes to a phone within 15 minutes.
 *   The code (6 digits) is printed on the console and kept for the phone (lastSmsCode) for 5 minutes, until used.
 * S4026 reset password: phone, code, password → true. 2007, 2005 wrong code, 2006 no code or expired.
 * S4019 update profile: type, userJson {id, loginName}, userDetailJson {NICKNAME | SEX | RESIDENCE_COUNTY, RESIDENCE_TOWN,
 *   RESIDENCE_COMMUNITY, RESIDENCE_DETAIL, POSITION_X, POSITION_Y, COMMUNITYCODE} → true. 2003.
 * S4001 register: phone, code, password, inviteCode (optional: the code of the user who invited, kept) → true;
 *   the login name is the phone. 2008, 2005, 2006.
 * S4002 change password: userId, oldPassword, newPassword → true. 2003, 2002 old password wrong, 2001 new equals old,
 *   2014 at the 5th wrong old password within 15 minutes and after it, as for the login.
 * 2410b4954a6b4b219669ee805a7415af change phone: phone, userId, code (an S4005 type 3 code sent to the new phone) → true;
 *   the new phone is the login name from then on. 2003, 2011 bound to a user already, 2005, 2006.
 * 542f030f895f4a9c83f057d787067b79 unbind push: userId → true; forgets the device id (did) the login bound. 2003.
 *
 * Certification services (p → r):
 * 458bc42db39b4d059d28954527a1c88c submit real-name certification: userId, phone, name, sfzh, imgStr (the hand-held
 *   ID photo, Base64 JPEG), sfzhfront, sfzhopposite (both sides of the ID card, Base64, or both "") → {"code":…}:
 *   SUCCESS (photos stored as /files/certify/{userId}.jpg, _front.jpg, _opposite.jpg; type 2 with both sides, else 1;
 *   the state becomes USER_AUTH_CHECKING, as S4007 then reports), USER_AUTHED when the user is certified already,
 *   USERERROR when another user holds that sfzh, IMG_INVALID when a photo is missing or not Base64. 2003.
 * Missing params answer 1; a service code it does not know answers 1001.
 * The services of the other areas stand in their own classes here (registered in the constructor), each listing its
 * own, and read their part of the data file through PortalStore.part().
 */
public class PortalServer {
	private static final long MINUTE = 60 * 1000L;
	/** 5 tries within 15 minutes */
	private static final int TRIES = 5;
	private static final long TRY_WINDOW = 15 * MINUTE;
	private static final long SMS_VALID = 5 * MINUTE;

	/** a service: the call's params in, the payload text (r) out */
	interface Service {
		String call(Call call);
	}

	/** a refusal, with a code of the app's ErrorMessage */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code) {
			super(ErrorMessage.getMessage(code));
			this.code = code;
		}
	}

	/** one call: its params and the base URL it came in on */
	static class Call {
		final JsonObject params;
		final String baseUrl;

		Call(JsonObject params, String baseUrl) {
			this.params = params;
			this.baseUrl = baseUrl;
		}

		/** a param as text, "" when absent */
		String param(String name) {
			JsonElement value = params.get(name);
			if (value == null || value.isJsonNull()) {
				return "";
			}
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}

		/** a param that must be given */
		String required(String name) {
			String value = param(name);
			if (value.trim().isEmpty()) {
				throw new Refusal(ErrorMessage.PARAM_ERROR);
			}
			return value;
		}

		/** a param holding JSON text, read leniently */
		JsonObject json(String name) {
			try {
				return JsonParser.parseString(required(name)).getAsJsonObject();
			} catch (RuntimeException e) {
				throw e instanceof Refusal ? e : new Refusal(ErrorMessage.PARAM_ERROR);
			}
		}

		/** the absolute URL of a file handed out, "" for none */
		String fileUrl(String name) {
			return name == null ? "" : baseUrl + "/files/" + name;
		}

		/** one page of a list by the params currentPage and pageSize (see PortalServer.page) */
		<T> List<T> page(List<T> list) {
			return PortalServer.page(list, param("currentPage"), param("pageSize"));
		}
	}

	/** one page of a list: pageSize rows (blank: all) of page pageNo (from 1; blank: the first) */
	static <T> List<T> page(List<T> list, String pageNo, String pageSize) {
		try {
			int size = pageSize.trim().isEmpty() ? Math.max(list.size(), 1) : (int) Double.parseDouble(pageSize);
			int from = pageNo.trim().isEmpty() ? 0 : ((int) Double.parseDouble(pageNo) - 1) * size;
			if (size < 1 || from < 0) {
				throw new Refusal(ErrorMessage.PARAM_ERROR);
			}
			return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
		} catch (NumberFormatException e) {
			throw new Refusal(ErrorMessage.PARAM_ERROR);
		}
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	/** the services by code; each area's services class (HomeServices …) puts its own here */
	final Map<String, Service> services = new HashMap<String, Service>();
	final PortalStore store = PortalStore.load();
	private final HttpServer server;

	private PortalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/mserver/rest/ms", this::handleService);
		server.createContext("/files/", this::handleFile);
		services.put("S4021", this::login);
		services.put("S4025", this::headPicture);
		services.put("S4020", this::uploadHeadPicture);
		services.put("S4007", this::certifyState);
		services.put("S4005", this::smsCode);
		services.put("S4026", this::resetPassword);
		services.put("S4019", this::updateProfile);
		services.put("S4001", this::register);
		services.put("S4002", this::changePassword);
		services.put("458bc42db39b4d059d28954527a1c88c", this::certify);
		services.put("2410b4954a6b4b219669ee805a7415af", this::changePhone);
		services.put("542f030f895f4a9c83f057d787067b79", this::unbindPush);
		// the services of the other areas, each in its own class beside this one
		new HomeServices(this);
		new PeopleServices(this);
		new AppServices(this);
		new TransitServices(this);
		new HelpServices(this);
		new ContentServices(this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8802);
		System.out.println("portal server at http://127.0.0.1:" + portal.getPort() + "/mserver/rest/ms/");
	}

	/** starts on 127.0.0.1 (port 0: any free port) */
	public static PortalServer start(int port) throws IOException {
		return new PortalServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** the last SMS code sent to a phone (the stand-in sends none; in-process tests read it here), null when none */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			PortalStore.SmsCode sms = store.smsCodes.get(phone);
			return sms == null ? null : sms.code;
		}
	}

	// ---------------------------------------------------------------- transport

	private void handleService(HttpExchange exchange) throws IOException {
		String code = "";
		JsonObject reply = new JsonObject();
		try {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JsonObject request = JsonParser.parseString(decrypt(form.get("k"), form.get("d"))).getAsJsonObject();
			code = request.has("m") ? request.get("m").getAsString() : "";
			JsonObject params = request.has("p") && request.get("p").isJsonObject() ? request.getAsJsonObject("p") : new JsonObject();
			Service service = services.get(code);
			if (service == null) {
				System.out.println("portal: no service " + code);
				throw new Refusal(ErrorMessage.SERVER_ERROR);
			}
			String result;
			synchronized (store) {
				String host = exchange.getRequestHeaders().getFirst("Host");
				result = service.call(new Call(params, "http://" + (host == null ? "127.0.0.1:" + getPort() : host)));
			}
			reply(reply, "true", code, "", "", result);
		} catch (Refusal refusal) {
			reply(reply, "false", code, String.valueOf(refusal.code), refusal.getMessage(), "");
		} catch (RuntimeException e) {
			// a request that can't be read
			e.printStackTrace();
			reply(reply, "false", code, String.valueOf(ErrorMessage.PARAM_ERROR), ErrorMessage.getMessage(ErrorMessage.PARAM_ERROR), "");
		}
		System.out.println("portal: " + code + " -> " + ("true".equals(reply.get("s").getAsString()) ? "ok" : reply.get("ec").getAsString()));
		send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void handleFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] file;
		synchronized (store) {
			file = store.files.get(name);
		}
		if (file == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else if (name.endsWith(".apk")) {
			send(exchange, 200, "application/vnd.android.package-archive", file);
		} else if (name.endsWith(".html")) {
			send(exchange, 200, "text/html; charset=UTF-8", file);
		} else if (name.endsWith(".jpg")) {
			send(exchange, 200, "image/jpeg", file);
		} else {
			send(exchange, 200, "application/octet-stream", file);
		}
	}

	private static void reply(JsonObject reply, String status, String code, String errorCode, String errorMessage, String result) {
		reply.addProperty("s", status);
		reply.addProperty("m", code);
		reply.addProperty("ec", errorCode);
		reply.addProperty("em", errorMessage);
		reply.addProperty("r", result);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** d decrypted with the AES key in k */
	private static String decrypt(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("k/d can't be decrypted", e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- account services

	PortalStore.User user(String id) {
		PortalStore.User user = store.userById(id);
		if (user == null) {
			throw new Refusal(ErrorMessage.USERNOTEXIST_ERROR);
		}
		return user;
	}

	/** a wrong password: counted; the last of the allowed tries answers the lock */
	private void wrongPassword(String key, int error, int lock) {
		long now = System.currentTimeMillis();
		List<Long> tries = PortalStore.recent(store.failures, key, TRY_WINDOW, now);
		tries.add(now);
		throw new Refusal(tries.size() >= TRIES ? lock : error);
	}

	private void checkLocked(String key, int lock) {
		if (PortalStore.recent(store.failures, key, TRY_WINDOW, System.currentTimeMillis()).size() >= TRIES) {
			throw new Refusal(lock);
		}
	}

	/** S4021 登录 */
	private String login(Call call) {
		PortalStore.User user = store.userByLoginName(call.required("userName"));
		if (user == null) {
			throw new Refusal(ErrorMessage.USERNOTEXIST_ERROR);
		}
		String key = "login:" + user.id;
		checkLocked(key, ErrorMessage.LOGIN_LIMIT);
		if (!user.password.equals(call.param("password"))) {
			wrongPassword(key, ErrorMessage.PASSWORD_ERROR, ErrorMessage.LOGIN_LIMIT);
		}
		store.failures.remove(key);
		user.did = call.param("did");
		return gson.toJson(profile(user));
	}

	/** the user as the login answers it */
	JsonObject profile(PortalStore.User user) {
		JsonObject userJson = new JsonObject();
		userJson.addProperty("id", user.id);
		userJson.addProperty("loginName", user.loginName);
		userJson.addProperty("name", blank(user.name));
		userJson.addProperty("sfzh", blank(user.sfzh));
		userJson.addProperty("createTime", blank(user.createTime));
		userJson.addProperty("deleteState", "0");
		userJson.addProperty("password", "");
		userJson.addProperty("ukey", "");
		userJson.addProperty("updateTime", blank(user.updateTime));
		userJson.addProperty("validState", "1");
		userJson.addProperty("validityPeriodEnd", "");
		userJson.addProperty("validityPeriodStart", "");
		JsonObject detail = new JsonObject();
		for (String name : new String[] {"birthday", "country", "description", "education", "email", "homePhone", "jh",
				"nation", "officePhone", "orderNum", "orgId", "remark", "userLevel", "userType", "zipcode", "zj", "zw", "zzmm"}) {
			detail.addProperty(name, "");
		}
		detail.addProperty("id", user.id);
		detail.addProperty("address", user.detail("RESIDENCE_DETAIL"));
		detail.addProperty("mobilePhone", blank(user.phone));
		detail.addProperty("sex", user.detail("SEX"));
		JsonObject object = new JsonObject();
		object.add("user", userJson);
		object.add("userDetail", detail);
		object.add("userDetailMap", gson.toJsonTree(user.detail));
		JsonObject profile = new JsonObject();
		profile.add("object", object);
		profile.addProperty("inviteCode", blank(user.inviteCode));
		PortalStore.Community community = store.communityById(user.detail("RESIDENCE_COMMUNITY"));
		if (community == null) {
			community = store.communityByCode(user.detail("COMMUNITYCODE"));
		}
		profile.addProperty("communityCode", community == null ? user.detail("COMMUNITYCODE") : community.dm);
		profile.addProperty("countryMc", community == null ? "" : community.mc3);
		profile.addProperty("townMc", community == null ? "" : community.mc4);
		profile.addProperty("communityMc", community == null ? "" : community.mc);
		profile.addProperty("positionX", user.detail("POSITION_X"));
		profile.addProperty("positionY", user.detail("POSITION_Y"));
		return profile;
	}

	static String blank(String value) {
		return value == null ? "" : value;
	}

	static String headFile(PortalStore.User user) {
		return "head/" + user.id + ".jpg";
	}

	/** S4025 头像 */
	private String headPicture(Call call) {
		byte[] picture = store.files.get(headFile(user(call.required("userId"))));
		return picture == null ? "" : Base64.getEncoder().encodeToString(picture);
	}

	/** S4020 上传头像 */
	private String uploadHeadPicture(Call call) {
		PortalStore.User user = user(call.required("userId"));
		byte[] picture;
		try {
			picture = Base64.getMimeDecoder().decode(call.required("photoBase64"));
		} catch (IllegalArgumentException e) {
			throw new Refusal(ErrorMessage.PARAM_ERROR);
		}
		store.files.put(headFile(user), picture);
		user.updateTime = now();
		return "true";
	}

	/** S4007 实名认证状态 */
	private String certifyState(Call call) {
		PortalStore.User user = user(call.required("userId"));
		JsonObject state = new JsonObject();
		state.addProperty("code", user.certify);
		if (!"USER_NOTAUTH".equals(user.certify)) {
			state.addProperty("value", call.fileUrl(user.certifyImage));
			state.addProperty("name", blank(user.name));
			state.addProperty("sfzh", blank(user.sfzh));
			state.addProperty("sfzhfront", call.fileUrl(user.sfzhFront));
			state.addProperty("sfzhopposite", call.fileUrl(user.sfzhOpposite));
			state.addProperty("type", user.certifyType == null ? "1" : user.certifyType);
			state.addProperty("validType", blank(user.validType));
		}
		return gson.toJson(state);
	}

	/** S4005 发送验证码 */
	private String smsCode(Call call) {
		String phone = call.required("mobilePhone");
		String type = call.required("type");
		if ("1".equals(type)) {
			if (store.userByPhone(phone) == null) {
				throw new Refusal(ErrorMessage.PHONENOTREGISTER_ERROR);
			}
		} else if ("2".equals(type)) {
			if (store.userByPhone(phone) != null || store.userByLoginName(phone) != null) {
				throw new Refusal(ErrorMessage.PHONEALREADYREGISTER_ERROR);
			}
		} else if ("3".equals(type)) {
			if (store.userByPhone(phone) != null) {
				throw new Refusal(ErrorMessage.PHONEALREADY_ERROR);
			}
		} else {
			throw new Refusal(ErrorMessage.PARAM_ERROR);
		}
		long now = System.currentTimeMillis();
		List<Long> sent = PortalStore.recent(store.smsSent, phone, TRY_WINDOW, now);
		if (sent.size() >= TRIES) {
			throw new Refusal(ErrorMessage.CAPTCHA_LIMIT);
		}
		sent.add(now);
		PortalStore.SmsCode sms = new PortalStore.SmsCode();
		sms.code = String.format("%06d", random.nextInt(1000000));
		sms.time = now;
		store.smsCodes.put(phone, sms);
		System.out.println("portal: SMS code for " + phone + ": " + sms.code);
		return "true";
	}

	/** uses up the phone's SMS code: 2006 when there is none or it expired, 2005 when it differs */
	private void useSmsCode(String phone, String code) {
		PortalStore.SmsCode sms = store.smsCodes.get(phone);
		if (sms == null || sms.used || System.currentTimeMillis() - sms.time > SMS_VALID) {
			throw new Refusal(ErrorMessage.VALIDATECODETIMEOUT_ERROR);
		}
		if (!sms.code.equals(code)) {
			throw new Refusal(ErrorMessage.VALIDATECODE_ERROR);
		}
		sms.used = true;
	}

	/** S4026 重置密码 */
	private String resetPassword(Call call) {
		String phone = call.required("phone");
		PortalStore.User user = store.userByPhone(phone);
		if (user == null) {
			throw new Refusal(ErrorMessage.PHONENOTREGISTER_ERROR);
		}
		String password = call.required("password");
		useSmsCode(phone, call.required("code"));
		user.password = password;
		user.updateTime = now();
		return "true";
	}

	/** S4019 修改用户信息 */
	private String updateProfile(Call call) {
		JsonElement id = call.json("userJson").get("id");
		if (id == null || !id.isJsonPrimitive()) {
			throw new Refusal(ErrorMessage.PARAM_ERROR);
		}
		PortalStore.User user = user(id.getAsString());
		for (Map.Entry<String, JsonElement> entry : call.json("userDetailJson").entrySet()) {
			user.detail.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
		}
		user.updateTime = now();
		return "true";
	}

	/** S4001 注册 */
	private String register(Call call) {
		String phone = call.required("phone");
		if (store.userByPhone(phone) != null || store.userByLoginName(phone) != null) {
			throw new Refusal(ErrorMessage.PHONEALREADYREGISTER_ERROR);
		}
		String password = call.required("password");
		useSmsCode(phone, call.required("code"));
		PortalStore.User user = new PortalStore.User();
		long id = 0;
		for (PortalStore.User other : store.users) {
			id = Math.max(id, Long.parseLong(other.id));
		}
		user.id = String.valueOf(id + 1);
		user.loginName = phone;
		user.phone = phone;
		user.password = password;
		user.inviteCode = inviteCode();
		user.invitedBy = call.param("inviteCode");
		user.createTime = now();
		user.updateTime = user.createTime;
		store.users.add(user);
		return "true";
	}

	/** 458bc42d… 提交实名认证 */
	private String certify(Call call) {
		PortalStore.User user = user(call.required("userId"));
		String name = call.required("name");
		String sfzh = call.required("sfzh");
		JsonObject reply = new JsonObject();
		if ("USER_AUTHED".equals(user.certify)) {
			reply.addProperty("code", "USER_AUTHED");
			return gson.toJson(reply);
		}
		for (PortalStore.User other : store.users) {
			if (other != user && sfzh.equalsIgnoreCase(blank(other.sfzh)) && !"USER_NOTAUTH".equals(other.certify)) {
				reply.addProperty("code", "USERERROR");
				return gson.toJson(reply);
			}
		}
		boolean withCard = !call.param("sfzhfront").isEmpty() || !call.param("sfzhopposite").isEmpty();
		byte[] photo = picture(call.param("imgStr"));
		byte[] front = withCard ? picture(call.param("sfzhfront")) : null;
		byte[] opposite = withCard ? picture(call.param("sfzhopposite")) : null;
		if (photo == null || withCard && (front == null || opposite == null)) {
			reply.addProperty("code", "IMG_INVALID");
			return gson.toJson(reply);
		}
		user.certifyImage = "certify/" + user.id + ".jpg";
		store.files.put(user.certifyImage, photo);
		user.sfzhFront = withCard ? "certify/" + user.id + "_front.jpg" : null;
		user.sfzhOpposite = withCard ? "certify/" + user.id + "_opposite.jpg" : null;
		if (withCard) {
			store.files.put(user.sfzhFront, front);
			store.files.put(user.sfzhOpposite, opposite);
		}
		user.name = name;
		user.sfzh = sfzh;
		user.certifyType = withCard ? "2" : "1";
		user.certify = "USER_AUTH_CHECKING";
		user.updateTime = now();
		reply.addProperty("code", "SUCCESS");
		return gson.toJson(reply);
	}

	/** a photo sent in Base64, null when missing or not Base64 */
	private static byte[] picture(String base64) {
		try {
			byte[] picture = Base64.getMimeDecoder().decode(base64);
			return picture.length == 0 ? null : picture;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** a new invite code, six letters and digits */
	private String inviteCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				code.append(letters.charAt(random.nextInt(letters.length())));
			}
			boolean taken = false;
			for (PortalStore.User user : store.users) {
				taken |= code.toString().equals(user.inviteCode);
			}
			if (!taken) {
				return code.toString();
			}
		}
	}

	/** S4002 修改密码 */
	private String changePassword(Call call) {
		PortalStore.User user = user(call.required("userId"));
		String key = "password:" + user.id;
		checkLocked(key, ErrorMessage.PSD_LIMIT);
		if (!user.password.equals(call.param("oldPassword"))) {
			wrongPassword(key, ErrorMessage.OLDPWD_ERROR, ErrorMessage.PSD_LIMIT);
		}
		store.failures.remove(key);
		String password = call.required("newPassword");
		if (password.equals(user.password)) {
			throw new Refusal(ErrorMessage.NEW_AND_OLD_ERROR);
		}
		user.password = password;
		user.updateTime = now();
		return "true";
	}

	/** 2410b495… 修改手机号 */
	private String changePhone(Call call) {
		PortalStore.User user = user(call.required("userId"));
		String phone = call.required("phone");
		if (store.userByPhone(phone) != null || store.userByLoginName(phone) != null) {
			throw new Refusal(ErrorMessage.PHONEALREADY_ERROR);
		}
		useSmsCode(phone, call.required("code"));
		user.phone = phone;
		user.loginName = phone;
		user.updateTime = now();
		return "true";
	}

	/** 542f030f… 解绑推送 */
	private String unbindPush(Call call) {
		user(call.required("userId")).did = null;
		return "true";
	}
}
