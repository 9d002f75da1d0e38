package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The portal stand-in's transit services (com.iflytek.traffic): bus lines and their stops from the data file's
 * "busLines" (name, first and last departure HH:mm, minutes between buses, stops in the up direction with one
 * bd09 position each, answered as both the Baidu and the GPS position), and the users' saved places, seeded from
 * "places" and kept in memory.
 *
 * Bus services (p → r):
 * 20bee6ab50844b43859f96b9f363794f line suggestions: queryCondition → [{XLMC}], the lines whose name or one of whose
 *   stop names holds the words.
 * 721cfa72003744a2b915c24b09fcca74 a line: lineName → [Bus up, Bus down] ({XLMC,qdz,zdz,SBCCFSJ,MBCCFSJ,SXHZXX "0"/"1"}),
 *   [] for no line of that name.
 * dc7f4081dd9246bcb8d26966f159575b its stops: lineName, fx ("0" up, "1" down) →
 *   [{xlmc,zdmc,baiduWD,baiduJD,jzwd,jzgpsjd,isBusOnStation}]; a stop has a bus ("1") when, by the clock, a bus that left
 *   the first stop on the minute of a departure has reached it, at 2 minutes a stop. 1 for no such line.
 * Place services (p → r), saved places being {id,type "1" home / "2" company / "" collected,name,address,latitude,
 * longitude,saveDate}:
 * a9bb918e43634f24995a6af565da60dc the user's places: userId → [place], oldest first. 2003.
 * e93dbf695b8c4783b8646883766d5c6c set home or company: placeParams {userId,address,name,latitude,longitude,type[,id]}
 *   → the place id; the place of that id, else the user's place of that type, is replaced. 2003, 1.
 * 278203585a7e49858c37195e43a860c6 collect a place: placeParams {userId,address,name,latitude,longitude} → the place id;
 *   em HAD_STATION_COLLECTION when the user has a place of that name and address already. 2003, 1.
 * c42443a2ea104d479c53bc3bb82d5c5f delete a place: id, userId → true. 2003, 1 when the user has no place of that id.
 */
class TransitServices {
	/** 2 minutes from a stop to the next */
	private static final int MINUTES_A_STOP = 2;

	static class BusLine {
		String name;
		String first;
		String last;
		int interval;
		List<Stop> stops;
	}

	static class Stop {
		String name;
		double lat;
		double lng;
	}

	static class Place {
		String id;
		String userId;
		String type;
		String name;
		String address;
		double latitude;
		double longitude;
		String saveDate;
	}

	/** a refusal whose em is the app's own word for it */
	static class NamedRefusal extends PortalServer.Refusal {
		private final String name;

		NamedRefusal(String name) {
			super(ErrorMessage.PARAM_ERROR);
			this.name = name;
		}

		@Override
		public String getMessage() {
			return name;
		}
	}

	private final PortalServer portal;
	private final List<BusLine> busLines;
	private final List<Place> places;

	TransitServices(PortalServer portal) {
		this.portal = portal;
		List<BusLine> lines = portal.store.part("busLines", new TypeToken<List<BusLine>>() {
		}.getType());
		List<Place> seeded = portal.store.part("places", new TypeToken<List<Place>>() {
		}.getType());
		busLines = lines == null ? new ArrayList<BusLine>() : lines;
		places = seeded == null ? new ArrayList<Place>() : seeded;
		portal.services.put("20bee6ab50844b43859f96b9f363794f", this::lineSuggestions);
		portal.services.put("721cfa72003744a2b915c24b09fcca74", this::line);
		portal.services.put("dc7f4081dd9246bcb8d26966f159575b", this::lineStops);
		portal.services.put("a9bb918e43634f24995a6af565da60dc", this::userPlaces);
		portal.services.put("e93dbf695b8c4783b8646883766d5c6c", this::setHomeOrCompany);
		portal.services.put("278203585a7e49858c37195e43a860c6", this::collectPlace);
		portal.services.put("c42443a2ea104d479c53bc3bb82d5c5f", this::deletePlace);
	}

	// ---------------------------------------------------------------- bus lines

	private String lineSuggestions(PortalServer.Call call) {
		String words = call.required("queryCondition").trim();
		JsonArray suggestions = new JsonArray();
		for (BusLine line : busLines) {
			boolean match = line.name.contains(words);
			for (Stop stop : line.stops) {
				match |= stop.name.contains(words);
			}
			if (match) {
				JsonObject suggestion = new JsonObject();
				suggestion.addProperty("XLMC", line.name);
				suggestions.add(suggestion);
			}
		}
		return portal.gson.toJson(suggestions);
	}

	private String line(PortalServer.Call call) {
		BusLine line = busLine(call.param("lineName"));
		JsonArray directions = new JsonArray();
		if (line != null) {
			for (String fx : new String[] { "0", "1" }) {
				List<Stop> stops = stops(line, fx);
				JsonObject bus = new JsonObject();
				bus.addProperty("XLMC", line.name);
				bus.addProperty("qdz", stops.get(0).name);
				bus.addProperty("zdz", stops.get(stops.size() - 1).name);
				bus.addProperty("SBCCFSJ", line.first);
				bus.addProperty("MBCCFSJ", line.last);
				bus.addProperty("SXHZXX", fx);
				directions.add(bus);
			}
		}
		return portal.gson.toJson(directions);
	}

	private String lineStops(PortalServer.Call call) {
		BusLine line = busLine(call.required("lineName"));
		if (line == null) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		List<Stop> stops = stops(line, call.param("fx"));
		Calendar now = Calendar.getInstance();
		int sinceFirst = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - minutes(line.first);
		int lastDeparture = minutes(line.last) - minutes(line.first);
		JsonArray stations = new JsonArray();
		for (int i = 0; i < stops.size(); i++) {
			int left = sinceFirst - i * MINUTES_A_STOP;
			boolean busThere = left >= 0 && left <= lastDeparture && left % line.interval == 0;
			Stop stop = stops.get(i);
			JsonObject station = new JsonObject();
			station.addProperty("xlmc", line.name);
			station.addProperty("zdmc", stop.name);
			station.addProperty("baiduWD", stop.lat);
			station.addProperty("baiduJD", stop.lng);
			// The GPS fields repeat the bd09 position unconverted. The bd09 and GPS coordinates of
			// one place differ by some hundreds of metres, so a map that plots these as GPS shows
			// the stop off its true place.
			station.addProperty("jzwd", stop.lat);
			station.addProperty("jzgpsjd", stop.lng);
			station.addProperty("isBusOnStation", busThere ? "1" : "0");
			stations.add(station);
		}
		return portal.gson.toJson(stations);
	}

	private BusLine busLine(String name) {
		for (BusLine line : busLines) {
			if (line.name.equals(name)) {
				return line;
			}
		}
		return null;
	}

	/** the stops in a direction: "1" is the way back */
	private static List<Stop> stops(BusLine line, String fx) {
		List<Stop> stops = new ArrayList<Stop>(line.stops);
		if ("1".equals(fx)) {
			Collections.reverse(stops);
		}
		return stops;
	}

	private static int minutes(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	// ---------------------------------------------------------------- saved places

	private String userPlaces(PortalServer.Call call) {
		String userId = portal.user(call.param("userId")).id;
		List<Place> list = new ArrayList<Place>();
		for (Place place : places) {
			if (place.userId.equals(userId)) {
				list.add(place);
			}
		}
		return portal.gson.toJson(list);
	}

	private String setHomeOrCompany(PortalServer.Call call) {
		PortalServer.Call params = new PortalServer.Call(call.json("placeParams"), call.baseUrl);
		String userId = portal.user(params.param("userId")).id;
		String type = params.param("type");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		String id = params.param("id");
		Place home = place(userId, type, params);
		for (Iterator<Place> it = places.iterator(); it.hasNext();) {
			Place place = it.next();
			if (place.userId.equals(userId) && (id.isEmpty() ? type.equals(place.type) : id.equals(place.id))) {
				it.remove();
			}
		}
		places.add(home);
		return home.id;
	}

	private String collectPlace(PortalServer.Call call) {
		PortalServer.Call params = new PortalServer.Call(call.json("placeParams"), call.baseUrl);
		String userId = portal.user(params.param("userId")).id;
		for (Place place : places) {
			if (place.userId.equals(userId) && place.name.equals(params.param("name"))
					&& place.address.equals(params.param("address"))) {
				throw new NamedRefusal("HAD_STATION_COLLECTION");
			}
		}
		Place place = place(userId, "", params);
		places.add(place);
		return place.id;
	}

	private String deletePlace(PortalServer.Call call) {
		String userId = portal.user(call.param("userId")).id;
		String id = call.required("id");
		for (Iterator<Place> it = places.iterator(); it.hasNext();) {
			Place place = it.next();
			if (place.userId.equals(userId) && place.id.equals(id)) {
				it.remove();
				return "true";
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
	}

	/** a new place from the params */
	private static Place place(String userId, String type, PortalServer.Call params) {
		Place place = new Place();
		place.id = UUID.randomUUID().toString().replace("-", "");
		place.userId = userId;
		place.type = type;
		place.name = params.param("name");
		place.address = params.required("address");
		try {
			place.latitude = Double.parseDouble(params.param("latitude"));
			place.longitude = Double.parseDouble(params.param("longitude"));
		} catch (NumberFormatException e) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		place.saveDate = PortalServer.now();
		return place;
	}
}
