package portal;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The portal stand-in's services for the home screen (see PortalServer): the feed of a community, its likes and
 * deletes, the hot communities to switch to, and the nearby businesses and community activities of the Recommend tab.
 * Data: the "home" part of portal-data.json (pictures, weather, posts, businesses, events); the notices are the
 * content items of the "content" part (see ContentServices).
 * Lists are pages: currentPage / currentPageNo from 1, pageSize rows (absent: all). An item's url is answered as the
 * absolute URL of its page under /files/.
 *
 * 0f9ea4edae41419c9a60b9b8516ec31d pictures of a column: alias (APP_HOME_THEME theme, ZHSQ_SY_SYLBT banner …),
 *   areaCode → [{id,title,picture,url,type}] of that column and community, in order.
 * 825489995ca745f79359fd4700f954b6 community notices: alias, areaCode, currentPage, pageSize →
 *   {total, rows:[content items]} of that column and community, newest first.
 * f9defa963d1d421d96a5e2dc1fc7e82e weather: cityName → {cityName,weather,temperature}. 1001 for a city it has not.
 * ANAL0101 today's hot / ANAL0102 newest posts: communityId, currentPageNo, pageSize → {total, rows:[{id,type
 *   (1 topic, 2 activity),title,userId,userName,time,praiseNum}]} of the community: hot by likes then newest, new by time.
 * NAFC0401 like: targetId, userId, type, praiseType, community → {targetId, praiseNum}; a user's like counts once.
 *   2003 unknown user, 1001 unknown post.
 * NAFC0809 delete my topic: userId, blogId / NAFC0804 delete my activity: userId, activityId → true; the post is gone
 *   from the lists. 1001 when it is not the user's own topic (activity) or does not exist.
 * 5fdc74dab6e64c71ae67765a18f27d8e hot communities → [ZoneNameBean fields], most residents first.
 * Y2001 nearby businesses: positionX (longitude), positionY (latitude), currentPage, pageSize →
 *   [{id,name,address,phone,url,positionX,positionY,distance (m)}], nearest first.
 * L1001 community activities: alias, areaCode, currentPage, pageSize → [{id,title,address,time,url}] of the
 *   community, newest first.
 * Missing params answer 1.
 */
class HomeServices {
	/** 栏目图片 */
	static class Picture {
		String id;
		String alias;
		String areaCode;
		String title;
		String picture;
		String url;
		String type;
	}

	/** 天气 */
	static class Weather {
		String cityName;
		String weather;
		String temperature;
	}

	/** 邻里圈的话题(type 1)和活动(type 2) */
	static class Post {
		String id;
		String type;
		String community;
		String title;
		String userId;
		String userName;
		String time;
		Set<String> praisedBy = new HashSet<String>();
	}

	/** 周边商家 */
	static class Business {
		String id;
		String name;
		String address;
		String phone;
		String url;
		double positionX;
		double positionY;
	}

	/** 社区活动 */
	static class Event {
		String id;
		String areaCode;
		String title;
		String address;
		String time;
		String url;
	}

	static class Data {
		List<Picture> pictures = new ArrayList<Picture>();
		List<Weather> weather = new ArrayList<Weather>();
		List<Post> posts = new ArrayList<Post>();
		List<Business> businesses = new ArrayList<Business>();
		List<Event> events = new ArrayList<Event>();
	}

	private final PortalServer portal;
	final Data data;
	private final ContentServices.Data content;

	HomeServices(PortalServer portal) {
		this.portal = portal;
		Data part = portal.store.part("home", new TypeToken<Data>() {}.getType());
		this.data = part == null ? new Data() : part;
		ContentServices.Data contentPart = portal.store.part("content", new TypeToken<ContentServices.Data>() {}.getType());
		this.content = contentPart == null ? new ContentServices.Data() : contentPart;
		portal.services.put("0f9ea4edae41419c9a60b9b8516ec31d", this::pictures);
		portal.services.put("825489995ca745f79359fd4700f954b6", this::notices);
		portal.services.put("f9defa963d1d421d96a5e2dc1fc7e82e", this::weather);
		portal.services.put("ANAL0101", call -> posts(call, true));
		portal.services.put("ANAL0102", call -> posts(call, false));
		portal.services.put("NAFC0401", this::like);
		portal.services.put("NAFC0809", call -> delete(call, "1", "blogId"));
		portal.services.put("NAFC0804", call -> delete(call, "2", "activityId"));
		portal.services.put("5fdc74dab6e64c71ae67765a18f27d8e", this::hotCommunities);
		portal.services.put("Y2001", this::businesses);
		portal.services.put("L1001", this::events);
	}

	private String pictures(PortalServer.Call call) {
		String alias = call.required("alias");
		String areaCode = call.required("areaCode");
		List<Picture> column = new ArrayList<Picture>();
		for (Picture picture : data.pictures) {
			if (picture.alias.equals(alias) && picture.areaCode.equals(areaCode)) {
				column.add(picture);
			}
		}
		return portal.gson.toJson(files(portal.gson.toJsonTree(column), call));
	}

	private String notices(PortalServer.Call call) {
		String alias = call.required("alias");
		String areaCode = call.required("areaCode");
		List<ContentServices.Item> list = new ArrayList<ContentServices.Item>();
		for (ContentServices.Item item : content.items) {
			if (item.alias.equals(alias) && item.areaCode.equals(areaCode)) {
				list.add(item);
			}
		}
		list.sort(Comparator.comparing((ContentServices.Item item) -> item.time).reversed());
		return portal.gson.toJson(page(list, call.param("currentPage"), call.param("pageSize")));
	}

	private String weather(PortalServer.Call call) {
		String cityName = call.required("cityName");
		for (Weather weather : data.weather) {
			if (weather.cityName.equals(cityName)) {
				return portal.gson.toJson(weather);
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.SERVER_ERROR);
	}

	private String posts(PortalServer.Call call, boolean hot) {
		String community = call.required("communityId");
		List<Post> list = new ArrayList<Post>();
		for (Post post : data.posts) {
			if (post.community.equals(community)) {
				list.add(post);
			}
		}
		Comparator<Post> newest = Comparator.comparing((Post post) -> post.time).reversed();
		list.sort(hot ? Comparator.comparing((Post post) -> post.praisedBy.size()).reversed().thenComparing(newest) : newest);
		JsonObject page = page(list, call.param("currentPageNo"), call.param("pageSize"));
		for (JsonElement row : page.getAsJsonArray("rows")) {
			JsonObject item = row.getAsJsonObject();
			item.addProperty("praiseNum", item.remove("praisedBy").getAsJsonArray().size());
		}
		return portal.gson.toJson(page);
	}

	private String like(PortalServer.Call call) {
		PortalStore.User user = portal.user(call.required("userId"));
		Post post = post(call.required("targetId"), null);
		post.praisedBy.add(user.id);
		JsonObject praise = new JsonObject();
		praise.addProperty("targetId", post.id);
		praise.addProperty("praiseNum", post.praisedBy.size());
		return praise.toString();
	}

	private String delete(PortalServer.Call call, String type, String idParam) {
		String userId = call.required("userId");
		Post post = post(call.required(idParam), type);
		if (!post.userId.equals(userId)) {
			throw new PortalServer.Refusal(ErrorMessage.SERVER_ERROR);
		}
		data.posts.remove(post);
		return "true";
	}

	/** a post by id (and type, when given); 1001 when there is none */
	private Post post(String id, String type) {
		for (Post post : data.posts) {
			if (post.id.equals(id) && (type == null || post.type.equals(type))) {
				return post;
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.SERVER_ERROR);
	}

	private String hotCommunities(PortalServer.Call call) {
		List<PortalStore.Community> list = new ArrayList<PortalStore.Community>(portal.store.communities);
		list.sort(Comparator.comparing((PortalStore.Community community) -> residents(community)).reversed());
		return portal.gson.toJson(list);
	}

	/** the users who live in a community */
	private int residents(PortalStore.Community community) {
		int residents = 0;
		for (PortalStore.User user : portal.store.users) {
			if (community.dm.equals(user.detail("COMMUNITYCODE"))) {
				residents++;
			}
		}
		return residents;
	}

	private String businesses(PortalServer.Call call) {
		double x = number(call.required("positionX"));
		double y = number(call.required("positionY"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Business business : data.businesses) {
			JsonObject item = portal.gson.toJsonTree(business).getAsJsonObject();
			item.addProperty("distance", Math.round(DistanceUtil.getDistance(new LatLng(y, x), new LatLng(business.positionY, business.positionX))));
			list.add(item);
		}
		list.sort(Comparator.comparing((JsonObject item) -> item.get("distance").getAsLong()));
		return portal.gson.toJson(files(page(list, call.param("currentPage"), call.param("pageSize")).get("rows"), call));
	}

	private String events(PortalServer.Call call) {
		String areaCode = call.required("areaCode");
		List<Event> list = new ArrayList<Event>();
		for (Event event : data.events) {
			if (event.areaCode.equals(areaCode)) {
				list.add(event);
			}
		}
		list.sort(Comparator.comparing((Event event) -> event.time).reversed());
		return portal.gson.toJson(files(page(list, call.param("currentPage"), call.param("pageSize")).get("rows"), call));
	}

	/** the pages an item links to are files the stand-in hands out: url becomes their absolute URL */
	private static JsonElement files(JsonElement list, PortalServer.Call call) {
		for (JsonElement item : list.getAsJsonArray()) {
			JsonObject row = item.getAsJsonObject();
			if (row.has("url") && !row.get("url").getAsString().isEmpty()) {
				row.addProperty("url", call.fileUrl(row.get("url").getAsString()));
			}
		}
		return list;
	}

	/** one page of a list: {total, rows} */
	private JsonObject page(List<?> list, String currentPage, String pageSize) {
		JsonObject page = new JsonObject();
		page.addProperty("total", list.size());
		page.add("rows", portal.gson.toJsonTree(PortalServer.page(list, currentPage, pageSize)));
		return page;
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
	}
}
