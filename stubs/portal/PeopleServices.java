package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.smartzone.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The people and messages services of the portal stand-in (see PortalServer): follows and fans, other users' pages,
 * private chat, the message centre and followed communities. Seeded from the part "people" of the data file
 * (follows, messages, notices, operations, attentions, regions, and users and communities added to the shared lists).
 * A follow shows in both users' lists and counts; a message is in both users' conversation until one of them deletes
 * it (for himself); a conversation is the two users' messages, its id "{smaller id}-{greater id}".
 *
 * Follows (PCPF*: p.jsonStr = {"head":{…},"body":{…}}, the keys below are the body's; p → r):
 * PCPF0014 counts: userId → {"fansCount":n,"followUserCount":n}. 2003.
 * PCPF0015 my follows (type "2") or fans (type "1"): userId, type, pageIndex, pageSize →
 *   {"rows":[{userId,userName,fansCount,followUserCount,followGroupCount,userImageurl,isMutual (both follow),community}]}.
 * PCPF0017 someone's follows or fans: userId, currUserId, type, pageIndex, pageSize →
 *   {"rows":[{userId,nickName,ImgUrl,fansCount,followUserCount,followGroupCount,isMutual ("1": currUserId follows him)}]}.
 * PCPF0004 follow: userId, followId, community, followDate → true; false when followed already or oneself. 2003.
 * PCPF0005 unfollow: userId, followId → true; false when not followed.
 * PCPF0002 does userId follow followId → true / false.
 * PCPF0101 about me: ownerUserId, currentPage, pageSize → {"rows":[Operation]} (objectType: JSON text {"activity":…},
 *   operationDate yyyyMMddHHmmss).
 * Users (p → r):
 * eb7ef1cc8d4d482e819de040702fb008 someone's profile: userId → as the login (S4021) answers it. 2003.
 * 4b2291866c4a424b925aaea4a4c05a21 nickname and head picture: userId → {nickName, photoUrl ("" for none)}. 2003.
 * Messages (pageJson = {"currentPageNo":n,"pageSize":n}):
 * 9689981dd6854f9ca14fde4627976105 conversations: pageJson, userId → {"result":[{id,userFrom,userTo,lastContent,lastUser,
 *   lastTime,nickName,photoUrl (of the other user),unreadCount}]}, the latest first.
 * cd2e7f46c661486e905425b2c5b7b21d delete a conversation (for userId): id, userId → true.
 * 598c61f1de9e42ba8a4b37ebbda18a59 read a conversation (the messages of its last sender): id → true.
 * 6f572edbe0b845a7b743ae5d2a5ccedb messages of sender and reciver that userId sees: pageJson, reciver, sender, userId →
 *   {"result":[{id,userFrom,userTo,content,deviceSource,createTime,remoteIp}]}, the latest first.
 * fd657479e3144b7c8b3b6ef844b10acb send: chatDetail {userFrom,userTo,content,createTime,deviceSource,remoteIp} → true. 2003.
 * 4af709e9e3bf4025ab760e358825401f delete a message (for userId): id, userId → true.
 * 0ad1094f78ea48e4add1cc9fb3a9d8fb anything unread: userId → "1" / "0".
 * 8e30ce0b5d684736b7700b7b1649fd16 system notices (the user's and everyone's): pageJson, userId →
 *   {"result":[{title,content,sender,createTime,isAction,actionActivity,actionParam}]}, the latest first.
 * Communities (ZoneNameBean: {id,communityId,dm,mc,mc3,mc4,id3,id4,sjdm,fans (followers),isAttention,isDefault}):
 * 54edd727889a4cf2bf04487d07c60803 regions under sjdm ("": the counties) → [Region].
 * 1cd142f43fa1417d8cb9815a32567e48 communities of a street: jddm, userId ("" or the one whose follows mark
 *   isAttention) → [ZoneNameBean], id the community's.
 * 22b2b4656968447f84deaf606d6b2be7 follow a community: communityId, areacode, userId → true (the first becomes the
 *   default). 1 when followed already or unknown, 2003.
 * 9df2a54044f14571bbb00b161fa3e28f followed communities: userId → [ZoneNameBean], id the attention's, isDefault "0" the default.
 * 1be3281bd02c40e8b6f59407510fa181 unfollow: attentionId → true. 1 when unknown.
 * 0822a4478d654ad5b47c27cdca2adae8 set the default: attentionId, userId → true. 1 when unknown.
 * f574e34751f44cdba058db90f36cdad9 someone's communities: hisId, myId → [ZoneNameBean], isAttention 1 when myId follows it.
 * fea895c746f54f5daabaf8dabd58d5b3 number of followed communities: userId → n.
 */
class PeopleServices {
	/** 关注: userId follows followId */
	static class Follow {
		String userId;
		String followId;
	}

	/** 私信 */
	static class Message {
		String id;
		String userFrom;
		String userTo;
		String content;
		String createTime;	// yyyyMMddHHmmss
		String deviceSource;
		String remoteIp;
		boolean read;
		/** the users who deleted it for themselves */
		List<String> deletedBy = new ArrayList<String>();
	}

	/** 系统通知, for userId (blank: everyone) */
	static class Notice {
		String userId;
		String title;
		String content;
		String sender;
		String createTime;
		String isAction;
		String actionActivity;
		String actionParam;
	}

	/** 关注的社区; isDefault "0": the default */
	static class Attention {
		String id;
		String userId;
		String communityId;
		String isDefault;
	}

	/** the data file's part "people" */
	static class Data {
		List<Follow> follows = new ArrayList<Follow>();
		List<Message> messages = new ArrayList<Message>();
		List<Notice> notices = new ArrayList<Notice>();
		/** the app's Operation, the latest first */
		List<JsonObject> operations = new ArrayList<JsonObject>();
		List<Attention> attentions = new ArrayList<Attention>();
		/** the app's Region */
		List<JsonObject> regions = new ArrayList<JsonObject>();
		List<PortalStore.User> users = new ArrayList<PortalStore.User>();
		List<PortalStore.Community> communities = new ArrayList<PortalStore.Community>();
	}

	private final PortalServer portal;
	private final Data data;
	private int attentionSeq;

	PeopleServices(PortalServer portal) {
		this.portal = portal;
		Data part = portal.store.part("people", Data.class);
		data = part == null ? new Data() : part;
		portal.store.users.addAll(data.users);
		portal.store.communities.addAll(data.communities);
		attentionSeq = data.attentions.size();
		portal.services.put("PCPF0014", this::counts);
		portal.services.put("PCPF0015", this::myFollows);
		portal.services.put("PCPF0017", this::otherFollows);
		portal.services.put("PCPF0004", this::follow);
		portal.services.put("PCPF0005", this::unfollow);
		portal.services.put("PCPF0002", this::isFollowing);
		portal.services.put("PCPF0101", this::aboutMe);
		portal.services.put("eb7ef1cc8d4d482e819de040702fb008", this::profile);
		portal.services.put("4b2291866c4a424b925aaea4a4c05a21", this::nameAndHead);
		portal.services.put("9689981dd6854f9ca14fde4627976105", this::conversations);
		portal.services.put("cd2e7f46c661486e905425b2c5b7b21d", this::deleteConversation);
		portal.services.put("598c61f1de9e42ba8a4b37ebbda18a59", this::readConversation);
		portal.services.put("6f572edbe0b845a7b743ae5d2a5ccedb", this::chat);
		portal.services.put("fd657479e3144b7c8b3b6ef844b10acb", this::send);
		portal.services.put("4af709e9e3bf4025ab760e358825401f", this::deleteMessage);
		portal.services.put("0ad1094f78ea48e4add1cc9fb3a9d8fb", this::unread);
		portal.services.put("8e30ce0b5d684736b7700b7b1649fd16", this::notices);
		portal.services.put("54edd727889a4cf2bf04487d07c60803", this::regions);
		portal.services.put("1cd142f43fa1417d8cb9815a32567e48", this::streetCommunities);
		portal.services.put("22b2b4656968447f84deaf606d6b2be7", this::followCommunity);
		portal.services.put("9df2a54044f14571bbb00b161fa3e28f", this::followedCommunities);
		portal.services.put("1be3281bd02c40e8b6f59407510fa181", this::unfollowCommunity);
		portal.services.put("0822a4478d654ad5b47c27cdca2adae8", this::defaultCommunity);
		portal.services.put("f574e34751f44cdba058db90f36cdad9", this::otherCommunities);
		portal.services.put("fea895c746f54f5daabaf8dabd58d5b3", this::communityCount);
	}

	/** the body of a PCPF call's jsonStr */
	private static PortalServer.Call body(PortalServer.Call call) {
		JsonObject body = call.json("jsonStr").getAsJsonObject("body");
		return new PortalServer.Call(body == null ? new JsonObject() : body, call.baseUrl);
	}

	private String nickName(PortalStore.User user) {
		return user.detail("NICKNAME");
	}

	private String photoUrl(PortalStore.User user, PortalServer.Call call) {
		String file = PortalServer.headFile(user);
		return portal.store.files.containsKey(file) ? call.fileUrl(file) : "";
	}

	// ---------------------------------------------------------------- follows

	private Follow findFollow(String userId, String followId) {
		for (Follow follow : data.follows) {
			if (follow.userId.equals(userId) && follow.followId.equals(followId)) {
				return follow;
			}
		}
		return null;
	}

	/** the ids that userId follows (follows true) or that follow him */
	private List<String> related(String userId, boolean follows) {
		List<String> ids = new ArrayList<String>();
		for (Follow follow : data.follows) {
			if ((follows ? follow.userId : follow.followId).equals(userId)) {
				ids.add(follows ? follow.followId : follow.userId);
			}
		}
		return ids;
	}

	private JsonObject countsOf(String userId) {
		JsonObject counts = new JsonObject();
		counts.addProperty("fansCount", related(userId, false).size());
		counts.addProperty("followUserCount", related(userId, true).size());
		counts.addProperty("followGroupCount", attentionsOf(userId).size());
		return counts;
	}

	/** PCPF0014 关注数、粉丝数 */
	private String counts(PortalServer.Call call) {
		JsonObject counts = countsOf(portal.user(body(call).required("userId")).id);
		counts.remove("followGroupCount");
		return portal.gson.toJson(counts);
	}

	/** PCPF0015 我的关注、我的粉丝 */
	private String myFollows(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		String userId = portal.user(body.required("userId")).id;
		JsonArray rows = new JsonArray();
		for (String id : PortalServer.page(related(userId, "2".equals(body.param("type"))), body.param("pageIndex"), body.param("pageSize"))) {
			PortalStore.User user = portal.user(id);
			JsonObject row = countsOf(id);
			row.addProperty("userId", id);
			row.addProperty("userName", nickName(user));
			row.addProperty("userImageurl", photoUrl(user, call));
			row.addProperty("isMutual", findFollow(userId, id) != null && findFollow(id, userId) != null);
			row.addProperty("community", user.detail("COMMUNITYCODE"));
			rows.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("rows", rows);
		return portal.gson.toJson(result);
	}

	/** PCPF0017 TA的关注、TA的粉丝 */
	private String otherFollows(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		String userId = portal.user(body.required("userId")).id;
		String current = body.param("currUserId");
		JsonArray rows = new JsonArray();
		for (String id : PortalServer.page(related(userId, "2".equals(body.param("type"))), body.param("pageIndex"), body.param("pageSize"))) {
			PortalStore.User user = portal.user(id);
			JsonObject row = countsOf(id);
			row.addProperty("userId", id);
			row.addProperty("nickName", nickName(user));
			row.addProperty("ImgUrl", photoUrl(user, call));
			row.addProperty("isMutual", findFollow(current, id) != null ? "1" : "0");
			rows.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("rows", rows);
		return portal.gson.toJson(result);
	}

	/** PCPF0004 关注 */
	private String follow(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		String userId = portal.user(body.required("userId")).id;
		String followId = portal.user(body.required("followId")).id;
		if (userId.equals(followId) || findFollow(userId, followId) != null) {
			return "false";
		}
		Follow follow = new Follow();
		follow.userId = userId;
		follow.followId = followId;
		data.follows.add(follow);
		return "true";
	}

	/** PCPF0005 取消关注 */
	private String unfollow(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		return String.valueOf(data.follows.remove(findFollow(body.required("userId"), body.required("followId"))));
	}

	/** PCPF0002 是否已关注 */
	private String isFollowing(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		return String.valueOf(findFollow(body.param("userId"), body.required("followId")) != null);
	}

	/** PCPF0101 与我相关 */
	private String aboutMe(PortalServer.Call call) {
		PortalServer.Call body = body(call);
		String owner = body.required("ownerUserId");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject operation : data.operations) {
			if (owner.equals(operation.get("ownerUserId").getAsString())) {
				mine.add(operation);
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonObject operation : body.page(mine)) {
			rows.add(operation);
		}
		JsonObject result = new JsonObject();
		result.add("rows", rows);
		return portal.gson.toJson(result);
	}

	// ---------------------------------------------------------------- users

	/** eb7ef1cc… 他人资料 */
	private String profile(PortalServer.Call call) {
		return portal.gson.toJson(portal.profile(portal.user(call.required("userId"))));
	}

	/** 4b229186… 昵称和头像 */
	private String nameAndHead(PortalServer.Call call) {
		PortalStore.User user = portal.user(call.required("userId"));
		JsonObject head = new JsonObject();
		head.addProperty("nickName", nickName(user));
		head.addProperty("photoUrl", photoUrl(user, call));
		return portal.gson.toJson(head);
	}

	// ---------------------------------------------------------------- messages

	private static String conversationId(String one, String other) {
		return one.compareTo(other) < 0 ? one + "-" + other : other + "-" + one;
	}

	/** the messages of a conversation that a user sees (null: all), in the order sent */
	private List<Message> messages(String conversationId, String userId) {
		List<Message> messages = new ArrayList<Message>();
		for (Message message : data.messages) {
			if (conversationId.equals(conversationId(message.userFrom, message.userTo))
					&& (userId == null || !message.deletedBy.contains(userId))) {
				messages.add(message);
			}
		}
		return messages;
	}

	private static int unreadCount(List<Message> messages, String userId) {
		int count = 0;
		for (Message message : messages) {
			if (!message.read && message.userTo.equals(userId)) {
				count++;
			}
		}
		return count;
	}

	/** 9689981d… 私信会话列表 */
	private String conversations(PortalServer.Call call) {
		String userId = call.required("userId");
		JsonObject page = call.json("pageJson");
		// the conversations by their last message, the latest first
		List<String> ids = new ArrayList<String>();
		for (int i = data.messages.size() - 1; i >= 0; i--) {
			Message message = data.messages.get(i);
			String id = conversationId(message.userFrom, message.userTo);
			if ((message.userFrom.equals(userId) || message.userTo.equals(userId)) && !message.deletedBy.contains(userId)
					&& !ids.contains(id)) {
				ids.add(id);
			}
		}
		JsonArray result = new JsonArray();
		for (String id : PortalServer.page(ids, page.get("currentPageNo").getAsString(), page.get("pageSize").getAsString())) {
			List<Message> messages = messages(id, userId);
			Message last = messages.get(messages.size() - 1);
			PortalStore.User other = portal.user(last.userFrom.equals(userId) ? last.userTo : last.userFrom);
			JsonObject chat = new JsonObject();
			chat.addProperty("id", id);
			chat.addProperty("userFrom", last.userFrom);
			chat.addProperty("userTo", last.userTo);
			chat.addProperty("lastContent", last.content);
			chat.addProperty("lastUser", last.userFrom);
			chat.addProperty("lastTime", last.createTime);
			chat.addProperty("nickName", nickName(other));
			chat.addProperty("photoUrl", photoUrl(other, call));
			chat.addProperty("unreadCount", unreadCount(messages, userId));
			result.add(chat);
		}
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		return portal.gson.toJson(answer);
	}

	/** cd2e7f46… 删除会话（对该用户） */
	private String deleteConversation(PortalServer.Call call) {
		String userId = call.required("userId");
		for (Message message : messages(call.required("id"), userId)) {
			message.deletedBy.add(userId);
		}
		return "true";
	}

	/** 598c61f1… 会话已读：最后发信人的私信 */
	private String readConversation(PortalServer.Call call) {
		List<Message> messages = messages(call.required("id"), null);
		if (!messages.isEmpty()) {
			String sender = messages.get(messages.size() - 1).userFrom;
			for (Message message : messages) {
				if (message.userFrom.equals(sender)) {
					message.read = true;
				}
			}
		}
		return "true";
	}

	/** 6f572edb… 聊天记录 */
	private String chat(PortalServer.Call call) {
		List<Message> messages = messages(conversationId(call.required("sender"), call.required("reciver")), call.required("userId"));
		Collections.reverse(messages);
		JsonObject page = call.json("pageJson");
		JsonArray result = new JsonArray();
		for (Message message : PortalServer.page(messages, page.get("currentPageNo").getAsString(), page.get("pageSize").getAsString())) {
			JsonObject detail = portal.gson.toJsonTree(message).getAsJsonObject();
			detail.remove("read");
			detail.remove("deletedBy");
			result.add(detail);
		}
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		return portal.gson.toJson(answer);
	}

	/** fd657479… 发送私信 */
	private String send(PortalServer.Call call) {
		Message message = portal.gson.fromJson(call.json("chatDetail"), Message.class);
		portal.user(message.userFrom);
		portal.user(message.userTo);
		if (message.content == null || message.content.trim().isEmpty()) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		message.id = "m" + (data.messages.size() + 1);
		message.read = false;
		message.deletedBy = new ArrayList<String>();
		data.messages.add(message);
		return "true";
	}

	/** 4af709e9… 删除私信（对该用户） */
	private String deleteMessage(PortalServer.Call call) {
		String id = call.required("id");
		for (Message message : data.messages) {
			if (message.id.equals(id)) {
				message.deletedBy.add(call.required("userId"));
			}
		}
		return "true";
	}

	/** 0ad1094f… 是否有未读私信 */
	private String unread(PortalServer.Call call) {
		String userId = call.required("userId");
		for (Message message : data.messages) {
			if (!message.read && message.userTo.equals(userId) && !message.deletedBy.contains(userId)) {
				return "1";
			}
		}
		return "0";
	}

	/** 8e30ce0b… 系统通知 */
	private String notices(PortalServer.Call call) {
		String userId = call.param("userId");
		List<Notice> notices = new ArrayList<Notice>();
		for (int i = data.notices.size() - 1; i >= 0; i--) {
			Notice notice = data.notices.get(i);
			if (PortalServer.blank(notice.userId).isEmpty() || notice.userId.equals(userId)) {
				notices.add(notice);
			}
		}
		JsonObject page = call.json("pageJson");
		JsonArray result = new JsonArray();
		for (Notice notice : PortalServer.page(notices, page.get("currentPageNo").getAsString(), page.get("pageSize").getAsString())) {
			JsonObject json = portal.gson.toJsonTree(notice).getAsJsonObject();
			json.remove("userId");
			result.add(json);
		}
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		return portal.gson.toJson(answer);
	}

	// ---------------------------------------------------------------- communities

	private List<Attention> attentionsOf(String userId) {
		List<Attention> attentions = new ArrayList<Attention>();
		for (Attention attention : data.attentions) {
			if (attention.userId.equals(userId)) {
				attentions.add(attention);
			}
		}
		return attentions;
	}

	private Attention attention(String userId, String communityId) {
		for (Attention attention : attentionsOf(userId)) {
			if (attention.communityId.equals(communityId)) {
				return attention;
			}
		}
		return null;
	}

	private Attention attentionById(String id) {
		for (Attention attention : data.attentions) {
			if (attention.id.equals(id)) {
				return attention;
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
	}

	/** a community as the app's ZoneNameBean; isAttention and isDefault as userId follows it */
	private JsonObject zone(PortalStore.Community community, String id, String userId) {
		JsonObject zone = portal.gson.toJsonTree(community).getAsJsonObject();
		int fans = 0;
		for (Attention attention : data.attentions) {
			if (attention.communityId.equals(community.id)) {
				fans++;
			}
		}
		Attention attention = attention(userId, community.id);
		zone.addProperty("id", id);
		zone.addProperty("communityId", community.id);
		zone.addProperty("fans", fans);
		zone.addProperty("isAttention", attention == null ? 0 : 1);
		zone.addProperty("isDefault", attention == null ? "" : attention.isDefault);
		return zone;
	}

	/** a user's followed communities; isAttention as viewer follows them */
	private String zonesOf(String userId, String viewer) {
		JsonArray zones = new JsonArray();
		for (Attention attention : attentionsOf(userId)) {
			PortalStore.Community community = portal.store.communityById(attention.communityId);
			if (community != null) {
				JsonObject zone = zone(community, attention.id, viewer);
				zone.addProperty("isDefault", attention.isDefault);
				zones.add(zone);
			}
		}
		return portal.gson.toJson(zones);
	}

	/** 54edd727… 下级区划 */
	private String regions(PortalServer.Call call) {
		String sjdm = call.param("sjdm");
		JsonArray regions = new JsonArray();
		for (JsonObject region : data.regions) {
			if (sjdm.equals(PortalServer.blank(region.has("sjdm") ? region.get("sjdm").getAsString() : null))) {
				regions.add(region);
			}
		}
		return portal.gson.toJson(regions);
	}

	/** 1cd142f4… 街道下的社区 */
	private String streetCommunities(PortalServer.Call call) {
		String jddm = call.required("jddm");
		JsonArray zones = new JsonArray();
		for (PortalStore.Community community : portal.store.communities) {
			if (jddm.equals(community.sjdm)) {
				zones.add(zone(community, community.id, call.param("userId")));
			}
		}
		return portal.gson.toJson(zones);
	}

	/** 22b2b465… 关注社区 */
	private String followCommunity(PortalServer.Call call) {
		String userId = portal.user(call.required("userId")).id;
		String communityId = call.required("communityId");
		if (portal.store.communityById(communityId) == null || attention(userId, communityId) != null) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		Attention attention = new Attention();
		attention.id = "a" + (++attentionSeq);
		attention.userId = userId;
		attention.communityId = communityId;
		attention.isDefault = attentionsOf(userId).isEmpty() ? "0" : "1";
		data.attentions.add(attention);
		return "true";
	}

	/** 9df2a540… 关注的社区 */
	private String followedCommunities(PortalServer.Call call) {
		String userId = call.required("userId");
		return zonesOf(userId, userId);
	}

	/** 1be3281b… 取消关注社区 */
	private String unfollowCommunity(PortalServer.Call call) {
		data.attentions.remove(attentionById(call.required("attentionId")));
		return "true";
	}

	/** 0822a447… 设为默认社区 */
	private String defaultCommunity(PortalServer.Call call) {
		Attention chosen = attentionById(call.required("attentionId"));
		for (Attention attention : attentionsOf(chosen.userId)) {
			attention.isDefault = attention == chosen ? "0" : "1";
		}
		return "true";
	}

	/** f574e347… TA的社区 */
	private String otherCommunities(PortalServer.Call call) {
		return zonesOf(call.required("hisId"), call.param("myId"));
	}

	/** fea895c7… 关注的社区数 */
	private String communityCount(PortalServer.Call call) {
		return String.valueOf(attentionsOf(call.required("userId")).size());
	}
}
