package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.util.ErrorMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The portal stand-in's services for the community content (see PortalServer): news and notices with their comments
 * and the notices' red dot, the errand guides, the property offices and building heads.
 * Data: the "content" part of portal-data.json (items, guides, properties, housemasters). The pages it hands out are
 * written under /files/ from that data: news/{id}.html (an item with its comments, newest last; each comment's
 * reply link calls the page bridge's newsDetailComponents "reply" [commentId, nickname, address]),
 * guide/{id}.html (its picture, a blank one as the art is missing, calls detailComponents "imgClick" [picture URL]),
 * and, from the "home" part,
 * shop/{id}.html (phone and address call detailComponents "phoneClick" [phone], "addressClick" [address, x, y]) and
 * event/{id}.html. Lists are pages (Call.page).
 *
 * YOUR_CHANNEL_ID content list: alias (ZHSQ_SQHDS news, ZHSQ_TZ notices, …), areaCode, currentPage, pageSize →
 *   [{id,title,summary,img,time,url,type,commentCount}] of that column and community, newest first.
 * 34eb3a07285740689ac2008507471dfd notices' red dot: userid, areaCode → "1" (a JSON string) when the community has a
 *   notice this reader has not cleared, else "0".
 * c9b4de0a804f445caaeed6abfc975c8c clear the red dot: userid, areaCode → true; the community's notices count as read.
 * 2116104ef6534ba19711a5bc91c43dac comment: majorId (the item), majorType, appCode, fromUser, content → true; the
 *   comment shows under its item. 2003 unknown user, 1001 unknown item.
 * 05cc9b1441484e3e89867b738de01027 reply: toCommentId, fromUser, content, address → true; the reply shows under the
 *   item of that comment. 2003, 1001 unknown comment.
 * 7bc1aad1995b477d9c3a9c89d8ea51b4 errand guides: keyword (blank: all), areaCode, currentPage, pageSize →
 *   [{id,title,content,keyWord1..4,linkUrl,img,sortNumber}] whose title, content or key words hold the keyword
 *   (case aside), by sortNumber.
 * 739d070c401344e58bc82e88946e148e property offices: areaCode, currentPage, pageSize →
 *   [{id,villageName,villageAddress,propertyName,propertyPhone,propertyCompany,housemasterCount}].
 * e8034075268745c5a298f3e693ab88ed building heads: villageId, currentPage, pageSize →
 *   [{id,villageId,floorNumber,housemasterName,housemasterPhone}] by floorNumber.
 * Missing params answer 1.
 */
class ContentServices {
	/** 资讯、通知 */
	static class Item {
		String id;
		String alias;
		String areaCode;
		String title;
		String summary;
		String img;
		String time;
		String type;
		String body;
	}

	/** 评论及回复 */
	static class Comment {
		String id;
		String majorId;
		String nickName;
		String toNickName;
		String content;
		String address;
	}

	/** 办事指南 */
	static class Guide {
		String id;
		String title;
		String content;
		String keyWord1 = "";
		String keyWord2 = "";
		String keyWord3 = "";
		String keyWord4 = "";
		String img;
		String sortNumber;
	}

	/** 物业 */
	static class Property {
		String id;
		String areaCode;
		String villageName;
		String villageAddress;
		String propertyName;
		String propertyPhone;
		String propertyCompany;
	}

	/** 楼栋长 */
	static class HouseMaster {
		String id;
		String villageId;
		String floorNumber;
		String housemasterName;
		String housemasterPhone;
	}

	static class Data {
		List<Item> items = new ArrayList<Item>();
		List<Guide> guides = new ArrayList<Guide>();
		List<Property> properties = new ArrayList<Property>();
		List<HouseMaster> housemasters = new ArrayList<HouseMaster>();
	}

	private static final String NOTICE = "ZHSQ_TZ";

	private final PortalServer portal;
	final Data data;
	final List<Comment> comments = new ArrayList<Comment>();
	/** the notices each reader ("reader areaCode") has cleared the red dot of */
	final Map<String, Set<String>> readNotices = new HashMap<String, Set<String>>();

	ContentServices(PortalServer portal) {
		this.portal = portal;
		Data part = portal.store.part("content", new TypeToken<Data>() {}.getType());
		this.data = part == null ? new Data() : part;
		for (Item item : data.items) {
			writeItemPage(item);
		}
		for (Guide guide : data.guides) {
			if (!blank(guide.img)) {
				portal.store.files.put(guide.img, blankPicture());
			}
			file("guide/" + guide.id + ".html", guide.title, "<p>" + text(guide.content) + "</p>"
					+ (blank(guide.img) ? "" : "<img src=\"/files/" + text(guide.img) + "\" onclick=\"exec('detailComponents','imgClick',[this.src])\">"));
		}
		HomeServices.Data home = portal.store.part("home", new TypeToken<HomeServices.Data>() {}.getType());
		if (home != null) {
			for (HomeServices.Business business : home.businesses) {
				file(business.url, business.name,
						"<p onclick=\"exec('detailComponents','addressClick'," + text(portal.gson.toJson(new Object[] {business.address,
								String.valueOf(business.positionX), String.valueOf(business.positionY)})) + ")\">" + text(business.address) + "</p>"
						+ "<p onclick=\"exec('detailComponents','phoneClick'," + text(portal.gson.toJson(new String[] {business.phone})) + ")\">"
						+ text(business.phone) + "</p>");
			}
			for (HomeServices.Event event : home.events) {
				file(event.url, event.title, "<p>" + text(event.address) + "</p><p>" + text(event.time) + "</p>");
			}
		}
		portal.services.put("YOUR_CHANNEL_ID", this::items);
		portal.services.put("34eb3a07285740689ac2008507471dfd", this::redDot);
		portal.services.put("c9b4de0a804f445caaeed6abfc975c8c", this::clearRedDot);
		portal.services.put("2116104ef6534ba19711a5bc91c43dac", this::comment);
		portal.services.put("05cc9b1441484e3e89867b738de01027", this::reply);
		portal.services.put("7bc1aad1995b477d9c3a9c89d8ea51b4", this::guides);
		portal.services.put("739d070c401344e58bc82e88946e148e", this::properties);
		portal.services.put("e8034075268745c5a298f3e693ab88ed", this::houseMasters);
	}

	private String items(PortalServer.Call call) {
		String alias = call.required("alias");
		String areaCode = call.required("areaCode");
		List<Item> column = new ArrayList<Item>();
		for (Item item : data.items) {
			if (item.alias.equals(alias) && item.areaCode.equals(areaCode)) {
				column.add(item);
			}
		}
		column.sort(Comparator.comparing((Item item) -> item.time).reversed());
		JsonArray rows = new JsonArray();
		for (Item item : call.page(column)) {
			JsonObject row = portal.gson.toJsonTree(item).getAsJsonObject();
			row.remove("body");
			row.addProperty("url", call.fileUrl(itemFile(item)));
			row.addProperty("commentCount", commentsOf(item).size());
			rows.add(row);
		}
		return rows.toString();
	}

	private String redDot(PortalServer.Call call) {
		Set<String> read = readNotices.get(call.required("userid") + " " + call.required("areaCode"));
		for (Item item : notices(call.param("areaCode"))) {
			if (read == null || !read.contains(item.id)) {
				return "\"1\"";
			}
		}
		return "\"0\"";
	}

	private String clearRedDot(PortalServer.Call call) {
		String key = call.required("userid") + " " + call.required("areaCode");
		Set<String> read = readNotices.get(key);
		if (read == null) {
			read = new HashSet<String>();
			readNotices.put(key, read);
		}
		for (Item item : notices(call.param("areaCode"))) {
			read.add(item.id);
		}
		return "true";
	}

	private List<Item> notices(String areaCode) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : data.items) {
			if (NOTICE.equals(item.alias) && item.areaCode.equals(areaCode)) {
				list.add(item);
			}
		}
		return list;
	}

	private String comment(PortalServer.Call call) {
		PortalStore.User user = portal.user(call.required("fromUser"));
		Item item = item(call.required("majorId"));
		addComment(item, null, user, call.required("content"), call.param("address"));
		return "true";
	}

	private String reply(PortalServer.Call call) {
		PortalStore.User user = portal.user(call.required("fromUser"));
		String toCommentId = call.required("toCommentId");
		for (Comment comment : comments) {
			if (comment.id.equals(toCommentId)) {
				addComment(item(comment.majorId), comment, user, call.required("content"), call.param("address"));
				return "true";
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.SERVER_ERROR);
	}

	private void addComment(Item item, Comment to, PortalStore.User user, String content, String address) {
		Comment comment = new Comment();
		comment.id = "c" + (comments.size() + 1);
		comment.majorId = item.id;
		comment.nickName = user.detail("NICKNAME").isEmpty() ? user.loginName : user.detail("NICKNAME");
		if (to != null) {
			comment.toNickName = to.nickName;
		}
		comment.content = content;
		comment.address = address;
		comments.add(comment);
		writeItemPage(item);
	}

	private Item item(String id) {
		for (Item item : data.items) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.SERVER_ERROR);
	}

	private List<Comment> commentsOf(Item item) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment comment : comments) {
			if (comment.majorId.equals(item.id)) {
				list.add(comment);
			}
		}
		return list;
	}

	private String guides(PortalServer.Call call) {
		call.required("areaCode");
		String keyword = call.param("keyword").trim().toLowerCase(Locale.ROOT);
		List<Guide> found = new ArrayList<Guide>();
		for (Guide guide : data.guides) {
			String words = String.join(" ", guide.title, guide.content, guide.keyWord1, guide.keyWord2, guide.keyWord3, guide.keyWord4);
			if (words.toLowerCase(Locale.ROOT).contains(keyword)) {
				found.add(guide);
			}
		}
		found.sort(Comparator.comparing((Guide guide) -> Integer.parseInt(guide.sortNumber)));
		JsonArray rows = new JsonArray();
		for (Guide guide : call.page(found)) {
			JsonObject row = portal.gson.toJsonTree(guide).getAsJsonObject();
			row.addProperty("linkUrl", call.fileUrl("guide/" + guide.id + ".html"));
			row.addProperty("img", blank(guide.img) ? "" : call.fileUrl(guide.img));
			rows.add(row);
		}
		return rows.toString();
	}

	private String properties(PortalServer.Call call) {
		String areaCode = call.required("areaCode");
		JsonArray rows = new JsonArray();
		List<Property> list = new ArrayList<Property>();
		for (Property property : data.properties) {
			if (property.areaCode.equals(areaCode)) {
				list.add(property);
			}
		}
		for (Property property : call.page(list)) {
			JsonObject row = portal.gson.toJsonTree(property).getAsJsonObject();
			row.remove("areaCode");
			row.addProperty("housemasterCount", String.valueOf(houseMastersOf(property.id).size()));
			rows.add(row);
		}
		return rows.toString();
	}

	private String houseMasters(PortalServer.Call call) {
		List<HouseMaster> list = houseMastersOf(call.required("villageId"));
		list.sort(Comparator.comparing((HouseMaster houseMaster) -> houseMaster.floorNumber));
		return portal.gson.toJson(call.page(list));
	}

	private List<HouseMaster> houseMastersOf(String villageId) {
		List<HouseMaster> list = new ArrayList<HouseMaster>();
		for (HouseMaster houseMaster : data.housemasters) {
			if (houseMaster.villageId.equals(villageId)) {
				list.add(houseMaster);
			}
		}
		return list;
	}

	private static String itemFile(Item item) {
		return "news/" + item.id + ".html";
	}

	/** an item's page: the item, then its comments */
	private void writeItemPage(Item item) {
		StringBuilder body = new StringBuilder();
		body.append("<p>").append(text(item.time)).append("</p><p>").append(text(item.body)).append("</p><h4>评论</h4>");
		for (Comment comment : commentsOf(item)) {
			body.append("<div class=\"comment\">").append(text(comment.nickName));
			if (comment.toNickName != null) {
				body.append(" 回复 ").append(text(comment.toNickName));
			}
			body.append("：").append(text(comment.content)).append(" <a onclick=\"exec('newsDetailComponents','reply',")
					.append(text(portal.gson.toJson(new String[] {comment.id, comment.nickName, PortalServer.blank(comment.address)})))
					.append(")\">回复</a></div>");
		}
		file(itemFile(item), item.title, body.toString());
	}

	/** a page handed out: a title and its body, with the call to the app's page bridge */
	private void file(String name, String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + text(title) + "</title><script>function exec(component, action, args) {"
				+ " window.BrowserCore.exec(component, action, '', JSON.stringify(args)); }</script></head><body><h3>"
				+ text(title) + "</h3>" + body + "</body></html>";
		portal.store.files.put(name, page.getBytes(StandardCharsets.UTF_8));
	}

	/** a guide's picture: the art is missing, a blank one stands for it */
	private static byte[] blankPicture() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static boolean blank(String value) {
		return value == null || value.isEmpty();
	}

	/** text for HTML, attributes included */
	private static String text(String value) {
		return PortalServer.blank(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
