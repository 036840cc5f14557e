/*
 * Serves the walking-travel request codes and the friend request code against the Store tables.
 * Most handlers take their arguments from the decrypted sign fields by position: sign[0] is the
 * caller, and sign[2] is a line, friend or station. Each handler answers with a flag or status
 * JSON string. A walk's progress is only its paces count; its status, map point, stations passed
 * and book coins come from comparing that count with the line's stations sorted by paces, so the
 * last station's paces marks the end. Steps added in 0302 and steps given in 0304 both go through
 * walkOn, which caps them at the end, logs a walkRecords row and credits the newly reached
 * stations' coins to wallets. The users row's lineId is set by 0302 to the line being walked and
 * cleared when that walk finishes.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area I's services (03xx walking travel, and 0409 friend request). Lines are {@code lines},
 * their stations {@code stations} (paces from the start, map point, book coins on arrival, guide
 * page), each user's walk of a line {@code walks} (paces, start day; finished once the paces reach
 * the last station), walk and donation records {@code walkRecords}, travel companions
 * {@code companions}, the trip group board {@code boardMessages} and help questions {@code helps}.
 * The user's line in progress is the {@code users} row's {@code lineId}; profiles read the Me
 * tab's {@code userSettings} and the community's {@code posts}; friend requests go to the
 * community's {@code friends} (owneruserId, frienduserId, agree "0" asked / "2" friends).
 */
final class TravelService {

	static void register(Map<String, Backend.Service> services) {
		// 0301 lines with the caller's status: "1" locked, "2" walking, "3" finished
		services.put("0301", request -> {
			Store store = request.store();
			String userId = request.userId();
			JSONArray rows = new JSONArray();
			for (JSONObject line : Comments.all(store, "lines")) {
				List<JSONObject> stations = stations(store, line);
				JSONObject walk = walk(store, userId, line.getString("lineId"));
				rows.put(new JSONObject().put("lineId", line.getString("lineId"))
						.put("lineDesc", line.getString("lineDesc")).put("lineTag", line.getString("lineTag"))
						.put("headingImage", line.getString("headingImage"))
						.put("startStationName", stations.get(0).getString("name"))
						.put("endStationName", last(stations).getString("name"))
						.put("lineStations", String.valueOf(stations.size()))
						.put("linePaces", String.valueOf(last(stations).getInt("paces")))
						.put("lineStatus", walk == null ? "1" : status(store, walk)));
			}
			return Backend.flag("1", "查询成功").put("total", rows.length()).put("rows", rows).toString();
		});
		// 0302 sign userId#random#lineId#lineStatus#step: opens the line (status "1"), adds the steps
		services.put("0302", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject user = store.find("users", "id", sign[0]);
			JSONObject line = store.find("lines", "lineId", sign[2]);
			JSONObject walk = walk(store, sign[0], sign[2]);
			if (line == null || (walk == null && !sign[3].equals("1"))) {
				return Backend.flag("0", "你还没有开启这条线路").toString();
			}
			if (walk == null) {
				walk = store.add("walks", new JSONObject().put("userId", sign[0]).put("lineId", sign[2])
						.put("paces", 0).put("startDate", LocalDate.now().toString()));
			}
			List<JSONObject> stations = stations(store, line);
			int from = walk.getInt("paces");
			int coins = walkOn(store, walk, number(sign[4]), "1", user.getString("nickName"));
			boolean finishedNow = from < last(stations).getInt("paces") && status(store, walk).equals("3");
			if (status(store, walk).equals("2") || finishedNow && user.getString("lineId").equals(sign[2])) {
				user.put("lineId", finishedNow ? "" : sign[2]);
			}
			int paces = walk.getInt("paces");
			JSONArray congratulations = new JSONArray();
			for (JSONObject station : stations) {
				congratulations.put(new JSONObject()
						.put("arriveFlag", from < station.getInt("paces") && station.getInt("paces") <= paces ? "1" : "0")
						.put("destinationId", station.getString("id")).put("destinationName", station.getString("name"))
						.put("locationX", station.getString("locationX")).put("locationY", station.getString("locationY"))
						.put("bookCoin", station.getString("bookCoin")).put("userName", user.getString("nickName")));
			}
			double[] at = position(stations, paces);
			JSONObject data = new JSONObject().put("lineId", sign[2]).put("lineStatus", status(store, walk))
					.put("paces", String.valueOf(paces)).put("lineTitle", line.getString("lineTitle"))
					.put("lineMap", line.getString("lineMap")).put("chargeInfo", line.getString("chargeInfo"))
					.put("startStationName", stations.get(0).getString("name"))
					.put("endStationName", last(stations).getString("name"))
					.put("locationX", String.valueOf(at[0])).put("locationY", String.valueOf(at[1]))
					.put("bookCoin", String.valueOf(coins(stations, paces))).put("userImage", user.getString("imageurl"))
					.put("walkDays", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(walk.getString("startDate")), LocalDate.now()) + 1))
					.put("walkPercent", String.valueOf(paces * 100 / last(stations).getInt("paces")))
					.put("passStations", passed(stations, paces));
			JSONObject arrive = new JSONObject().put("finishFlag", finishedNow ? "1" : "0").put("userName", user.getString("nickName"))
					.put("startStationName", stations.get(0).getString("name")).put("endStationName", last(stations).getString("name"));
			return Backend.flag("1", coins > 0 ? "到达新的站点" : "提交成功").put("data", data)
					.put("congratulations", congratulations).put("arriveMessage", arrive).toString();
		});
		// 0303 sign userId#random#lineId: my walk and donation records on the line
		services.put("0303", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject user = store.find("users", "id", sign[0]);
			JSONObject line = store.find("lines", "lineId", sign[2]);
			JSONObject walk = walk(store, sign[0], sign[2]);
			int coins = line == null || walk == null ? 0 : coins(stations(store, line), walk.getInt("paces"));
			JSONArray records = new JSONArray();
			List<JSONObject> mine = store.where("walkRecords", "userId", sign[0]);
			for (int i = mine.size() - 1; i >= 0; i--) {
				if (mine.get(i).getString("lineId").equals(sign[2])) {
					records.put(mine.get(i));
				}
			}
			return Backend.flag("1", "查询成功").put("total", records.length()).put("walkRoutes", records)
					.put("data", new JSONObject().put("userImage", user.getString("imageurl"))
							.put("nickName", user.getString("nickName")).put("bookCoin", String.valueOf(coins))).toString();
		});
		// 0304 sign userId#random#friendId#paces: steps given to the friend's line in progress
		services.put("0304", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject friend = store.find("users", "id", sign[2]);
			int paces = number(sign[3]);
			if (sign[0].equals(sign[2])) {
				return Backend.flag("3", "不能给自己赠送步数").toString();
			}
			if (paces <= 0) {
				return Backend.flag("4", "赠送的步数不能为0").toString();
			}
			JSONObject walk = friend == null ? null : walk(store, sign[2], friend.getString("lineId"));
			if (walk == null || !status(store, walk).equals("2")) {
				return Backend.flag("2", "TA还没有正在走的线路").toString();
			}
			walkOn(store, walk, paces, "2", store.find("users", "id", sign[0]).getString("nickName"));
			if (status(store, walk).equals("3")) {
				friend.put("lineId", "");
				return Backend.flag("5", "赠送成功，TA已走完全程").toString();
			}
			return Backend.flag("1", "赠送成功").toString();
		});
		// 0305 sign userId#random#friendId: a user's profile
		services.put("0305", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject friend = store.find("users", "id", sign[2]);
			if (friend == null) {
				return Backend.flag("0", "用户不存在").put("friendPaces", "0").toString();
			}
			JSONObject settings = store.find("userSettings", "userId", sign[2]);
			int paces = 0;
			for (JSONObject walk : store.where("walks", "userId", sign[2])) {
				paces += walk.getInt("paces");
			}
			return Backend.flag("1", "查询成功").put("userId", sign[0]).put("friendId", sign[2])
					.put("friendNickName", friend.getString("nickName")).put("friendImage", friend.getString("imageurl"))
					.put("friendProfile", settings == null ? "" : settings.getString("profile"))
					.put("friendLocation", settings == null ? "" : settings.getString("location"))
					.put("friendPaces", String.valueOf(paces)).put("isFriend", friends(store, sign[0], sign[2]) ? 1 : 0)
					.put("focusNum", String.valueOf(store.where("friends", "owneruserId", sign[2]).size()))
					.put("fansNum", String.valueOf(store.where("friends", "frienduserId", sign[2]).size()))
					.put("articleNum", String.valueOf(store.where("posts", "createbyId", sign[2]).size())).toString();
		});
		// 0306 sign userId#random#lineId, message: a message on the trip group board
		services.put("0306", request -> {
			String[] sign = request.sign();
			request.store().add("boardMessages", new JSONObject().put("lineId", sign[2]).put("userId", sign[0])
					.put("message", request.str("message")).put("messageType", "1").put("messageTarget", sign[2])
					.put("senDingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return Backend.flag("1", "发送成功").toString();
		});
		// 0307 sign userId#random#lineId#passStations: guides of the stations passed
		services.put("0307", request -> {
			String[] sign = request.sign();
			List<String> passed = Arrays.asList(sign[3].split(","));
			JSONArray rows = new JSONArray();
			for (JSONObject station : request.store().where("stations", "lineId", sign[2])) {
				if (passed.contains(station.getString("id"))) {
					rows.put(new JSONObject().put("id", station.getString("id")).put("name", station.getString("name"))
							.put("stationTitle", station.getString("stationTitle")).put("stationDesc", station.getString("stationDesc"))
							.put("stationImage", station.getString("stationImage")));
				}
			}
			return Backend.flag("1", "查询成功").put("rows", rows).toString();
		});
		// 0308 sign userId#random#stationId: the station's guide page name
		services.put("0308", request -> {
			JSONObject station = request.store().find("stations", "id", request.sign()[2]);
			if (station == null) {
				return Backend.flag("0", "站点不存在").toString();
			}
			return Backend.flag("1", "查询成功").put("stationContent", station.getString("stationContent")).toString();
		});
		// 0309 sign userId#random#lineId#paces: the others walking the line, nearest first
		services.put("0309", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			int paces = number(sign[3]);
			List<JSONObject> walks = new ArrayList<JSONObject>();
			for (JSONObject walk : store.where("walks", "lineId", sign[2])) {
				if (!walk.getString("userId").equals(sign[0])) {
					walks.add(walk);
				}
			}
			walks.sort((a, b) -> Math.abs(a.optInt("paces") - paces) - Math.abs(b.optInt("paces") - paces));
			JSONArray data = new JSONArray();
			for (JSONObject walk : walks) {
				data.put(person(store, walk.getString("userId")));
			}
			return Backend.flag("1", "查询成功").put("data", data).toString();
		});
		// 0311 sign userId#random#lineId#paces: my companions and me ranked by paces on the line
		services.put("0311", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			List<JSONObject> group = new ArrayList<JSONObject>();
			group.add(ranked(store, sign[0], sign[2]));
			for (JSONObject companion : store.where("companions", "userId", sign[0])) {
				group.add(ranked(store, companion.getString("friendId"), sign[2]));
			}
			group.sort((a, b) -> b.optInt("paces") - a.optInt("paces"));
			JSONObject mine = null;
			JSONArray friends = new JSONArray();
			for (int i = 0; i < group.size(); i++) {
				JSONObject row = group.get(i).put("rank", String.valueOf(i + 1));
				row.put("paces", String.valueOf(row.getInt("paces")));
				if (row.getString("userId").equals(sign[0])) {
					mine = row;
				} else {
					friends.put(row);
				}
			}
			return Backend.flag("1", "查询成功").put("mine", mine).put("friends", friends).toString();
		});
		// 0312 sign userId#random#lineId#lineStatus: the trip group board, oldest first
		services.put("0312", request -> {
			Store store = request.store();
			JSONArray data = new JSONArray();
			for (JSONObject message : store.where("boardMessages", "lineId", request.sign()[2])) {
				data.put(new JSONObject(message.toString()).put("userName", nickName(store, message.getString("userId"))));
			}
			return Backend.flag("1", "查询成功").put("data", data).toString();
		});
		// 0313 sign userId#random#lineId#lineStatus: the walkers met at stations both passed
		services.put("0313", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject line = store.find("lines", "lineId", sign[2]);
			JSONObject mine = walk(store, sign[0], sign[2]);
			JSONArray data = new JSONArray();
			if (line != null && mine != null) {
				List<JSONObject> stations = stations(store, line);
				int common = mine.getInt("paces");
				for (JSONObject walk : store.where("walks", "lineId", sign[2])) {
					int met = 0;
					for (int i = 1; i < stations.size() && stations.get(i).getInt("paces") <= Math.min(common, walk.getInt("paces")); i++) {
						met = i;
					}
					if (met > 0 && !walk.getString("userId").equals(sign[0])) {
						data.put(person(store, walk.getString("userId")).put("meetCount", String.valueOf(met))
								.put("messageBody", "在" + stations.get(met).getString("name") + "相遇")
								.put("messageTarget", stations.get(met).getString("id")).put("messageType", "1"));
					}
				}
			}
			return Backend.flag("1", "查询成功").put("data", data).toString();
		});
		// 0314 sign userId#random#lineId: the others walking the line, agree "0" if a companion
		services.put("0314", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONArray data = new JSONArray();
			for (JSONObject walk : store.where("walks", "lineId", sign[2])) {
				String id = walk.getString("userId");
				if (!id.equals(sign[0])) {
					data.put(person(store, id).put("agree", companion(store, sign[0], id) == null ? "-1" : "0"));
				}
			}
			return Backend.flag("1", "查询成功").put("data", data).toString();
		});
		// 0315 sign userId#random#friendId: add a travel companion
		services.put("0315", request -> {
			String[] sign = request.sign();
			if (companion(request.store(), sign[0], sign[2]) == null) {
				request.store().add("companions", new JSONObject().put("userId", sign[0]).put("friendId", sign[2]));
			}
			return Backend.flag("1", "添加成功").toString();
		});
		// 0316 help questions by rank
		services.put("0316", request -> {
			List<JSONObject> helps = Comments.all(request.store(), "helps");
			helps.sort((a, b) -> a.optInt("rank") - b.optInt("rank"));
			return Backend.flag("1", "查询成功").put("data", new JSONArray(helps)).toString();
		});
		// 0409 sign userId#random#friendId, jsonString [{"friendId":...}]: friend requests
		services.put("0409", request -> {
			String userId = request.userId();
			Store store = request.store();
			JSONArray asked = new JSONArray(request.str("jsonString"));
			for (int i = 0; i < asked.length(); i++) {
				String friendId = asked.getJSONObject(i).getString("friendId");
				if (request(store, userId, friendId) != null || request(store, friendId, userId) != null) {
					return Backend.status("0", "已经发送过好友请求").toString();
				}
				store.add("friends", new JSONObject().put("owneruserId", userId).put("frienduserId", friendId)
						.put("agree", "0").put("isblack", "0").put("createDate", LocalDate.now().toString()));
			}
			return Backend.status("1", "好友请求已发送").toString();
		});
	}

	/**
	 * Walks on: adds the paces (up to the end) and records them; the book coins of the stations reached,
	 * which go to the walker's wallet (the Me tab's {@code wallets}, 0607).
	 */
	private static int walkOn(Store store, JSONObject walk, int paces, String walkType, String name) throws Exception {
		List<JSONObject> stations = stations(store, store.find("lines", "lineId", walk.getString("lineId")));
		int from = walk.getInt("paces");
		int to = Math.min(from + Math.max(paces, 0), last(stations).getInt("paces"));
		if (to == from) {
			return 0;
		}
		walk.put("paces", to);
		int coins = coins(stations, to) - coins(stations, from);
		store.add("walkRecords", new JSONObject().put("userId", walk.getString("userId")).put("lineId", walk.getString("lineId"))
				.put("walkType", walkType).put("walkPaces", String.valueOf(to - from)).put("walkBookCoin", String.valueOf(coins))
				.put("walkDate", LocalDate.now().toString()).put("donorName", name));
		JSONObject wallet = store.find("wallets", "userId", walk.getString("userId"));
		if (wallet == null) {
			wallet = store.add("wallets", new JSONObject().put("userId", walk.getString("userId")).put("book_coin", "0"));
		}
		wallet.put("book_coin", String.valueOf(wallet.getInt("book_coin") + coins));
		return coins;
	}

	private static String status(Store store, JSONObject walk) throws Exception {
		List<JSONObject> stations = stations(store, store.find("lines", "lineId", walk.getString("lineId")));
		return walk.getInt("paces") >= last(stations).getInt("paces") ? "3" : "2";
	}

	/** The line's stations from the start. */
	private static List<JSONObject> stations(Store store, JSONObject line) throws Exception {
		List<JSONObject> stations = store.where("stations", "lineId", line.getString("lineId"));
		stations.sort((a, b) -> a.optInt("paces") - b.optInt("paces"));
		return stations;
	}

	private static int coins(List<JSONObject> stations, int paces) throws Exception {
		int coins = 0;
		for (JSONObject station : stations) {
			coins += station.getInt("paces") <= paces ? station.getInt("bookCoin") : 0;
		}
		return coins;
	}

	private static String passed(List<JSONObject> stations, int paces) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (JSONObject station : stations) {
			if (station.getInt("paces") <= paces) {
				ids.add(station.getString("id"));
			}
		}
		return String.join(",", ids);
	}

	/** The map point reached: between the last station passed and the next. */
	private static double[] position(List<JSONObject> stations, int paces) throws Exception {
		JSONObject a = stations.get(0);
		for (JSONObject b : stations) {
			if (b.getInt("paces") > paces) {
				double f = (paces - a.getInt("paces")) / (double) (b.getInt("paces") - a.getInt("paces"));
				return new double[] { a.getDouble("locationX") + f * (b.getDouble("locationX") - a.getDouble("locationX")),
						a.getDouble("locationY") + f * (b.getDouble("locationY") - a.getDouble("locationY")) };
			}
			a = b;
		}
		return new double[] { a.getDouble("locationX"), a.getDouble("locationY") };
	}

	private static JSONObject walk(Store store, String userId, String lineId) {
		return store.find("walks", "userId", userId, "lineId", lineId);
	}

	private static JSONObject person(Store store, String userId) throws Exception {
		JSONObject user = store.find("users", "id", userId);
		return new JSONObject().put("userId", userId).put("nickName", user.getString("nickName"))
				.put("userImage", user.getString("imageurl"));
	}

	private static JSONObject ranked(Store store, String userId, String lineId) throws Exception {
		JSONObject walk = walk(store, userId, lineId);
		return person(store, userId).put("paces", walk == null ? 0 : walk.getInt("paces"));
	}

	private static String nickName(Store store, String userId) throws Exception {
		JSONObject user = store.find("users", "id", userId);
		return user == null ? "" : user.getString("nickName");
	}

	private static JSONObject companion(Store store, String userId, String friendId) {
		return store.find("companions", "userId", userId, "friendId", friendId);
	}

	private static JSONObject request(Store store, String owner, String friend) {
		return store.find("friends", "owneruserId", owner, "frienduserId", friend);
	}

	private static boolean friends(Store store, String a, String b) throws Exception {
		JSONObject row = request(store, a, b);
		row = row == null ? request(store, b, a) : row;
		return row != null && row.getString("agree").equals("2");
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject last(List<JSONObject> stations) {
		return stations.get(stations.size() - 1);
	}
}
