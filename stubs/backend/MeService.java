package backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The Me tab's and account settings' services (06xx user codes). The profile is area A's
 * {@code users} row (avatar, nickname, gender, phone); what else a user sets is kept in
 * {@code userSettings} (signature, location, switches), the replies addressed to a user in
 * {@code replyMessages} (each reply service adds one through {@link Comments#tell}), book coins in
 * {@code wallets} (TravelService adds the coins a walk earns) and the redeem area in {@code walletItems}.
 * Uploaded avatars are written under www/userfiles/upload/.
 */
final class MeService {
	static void register(Map<String, Backend.Service> services) {
		// 0612 the "about us" page: its name under static-html/aboutUs
		services.put("0612", request -> Backend.flag("1", "查询成功")
				.put("content", request.store().table("about").getJSONObject(0).getString("content")).toString());
		// 0601 the Me tab's header, 0613 the settings screen (both S2)
		services.put("0601", request -> {
			JSONObject user = user(request);
			if (user == null) {
				return Backend.flag("0", "用户不存在").toString();
			}
			return Backend.flag("1", "查询成功").put("userImage", user.getString("imageurl"))
					.put("nickName", user.getString("nickName"))
					.put("profile", settings(request.store(), user).getString("profile")).toString();
		});
		services.put("0613", request -> {
			JSONObject user = user(request);
			if (user == null) {
				return Backend.flag("0", "用户不存在").toString();
			}
			JSONObject settings = settings(request.store(), user);
			return Backend.flag("1", "查询成功").put("userImage", user.getString("imageurl"))
					.put("nickName", user.getString("nickName")).put("profile", settings.getString("profile"))
					.put("gender", user.getString("sex")).put("mobileNo", user.getString("mobile"))
					.put("userLocation", settings.getString("location")).toString();
		});
		// 0614 avatar upload (S2 + multipart uploadfile): stored under www, its path handed back
		services.put("0614", request -> {
			JSONObject user = user(request);
			byte[] image = request.files.get("uploadfile");
			if (user == null || image == null) {
				return Backend.flag("0", "上传失败").toString();
			}
			File dir = new File(System.getProperty("dudao.stubs", "stubs"), "backend/www/userfiles/upload");
			dir.mkdirs();
			String name = user.getString("id") + "-" + System.currentTimeMillis() + ".jpg";
			Files.write(new File(dir, name).toPath(), image);
			user.put("imageurl", "|/userfiles/upload/" + name);
			return Backend.flag("1", "上传成功").put("imageUrl", user.getString("imageurl")).toString();
		});
		// 0615 nickname (S2 + nickName), 0617 signature (S2 + profile)
		services.put("0615", request -> change(user(request), "nickName", request.str("nickName")));
		services.put("0617", request -> {
			JSONObject user = user(request);
			return change(user == null ? null : settings(request.store(), user), "profile", request.str("profile"));
		});
		// 0616 gender: userId#random#m|f
		services.put("0616", request -> change(user(request), "sex", "m".equals(request.sign()[2]) ? "男" : "女"));
		// 0618 location: userId#random#cityId; kept as "province、city"
		services.put("0618", request -> {
			JSONObject user = user(request);
			JSONObject city = request.store().find("regions", "id", request.sign()[2]);
			if (user == null || city == null) {
				return Backend.flag("0", "修改失败").toString();
			}
			JSONObject province = request.store().find("regions", "id", city.getString("parentId"));
			String location = (province == null ? "" : province.getString("name") + "、") + city.getString("name");
			return change(settings(request.store(), user), "location", location);
		});
		// 0619 bind / change the phone: userId#random#phone#code; psw "" or the old password encrypted
		services.put("0619", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject user = user(request);
			JSONObject sent = store.find("sms_codes", "phone", sign[2]);
			if (user == null || sent == null || !sent.getString("code").equals(sign[3])) {
				return Backend.flag("0", "验证码错误").toString();
			}
			JSONObject holder = store.find("users", "mobile", sign[2]);
			if (holder != null && holder != user) {
				return Backend.flag("5", "该手机号已被绑定").toString();
			}
			if (!request.str("psw").isEmpty() && !request.opened("psw").equals(user.getString("userPwd"))) {
				return Backend.flag("5", "密码错误").toString();
			}
			store.remove("sms_codes", "phone", sign[2]);
			return change(user, "mobile", sign[2]);
		});
		// 0620 / 0621 receive messages; 0622 privacy, 0624 recommend, 0623 participant ("1" on, "2" off)
		services.put("0620", request -> read(request, "acceptMessage"));
		services.put("0621", request -> set(request, "acceptMessage"));
		services.put("0622", request -> read(request, "recommend", "participant"));
		services.put("0624", request -> set(request, "recommend"));
		services.put("0623", request -> set(request, "participant"));
		// 0628 unread replies; 0625 the replies addressed to me, newest first, paged (listing reads them)
		services.put("0628", request -> Backend.flag(1, "查询成功").put("num", request.store()
				.where("replyMessages", "userId", request.userId()).stream().filter(row -> row.optString("read").equals("0"))
				.count()).toString());
		services.put("0625", request -> {
			List<JSONObject> rows = request.store().where("replyMessages", "userId", request.userId());
			Collections.reverse(rows);
			org.json.JSONArray page = Store.page(rows, request.num("page", 1), request.num("rows", 10));
			for (int i = 0; i < page.length(); i++) {
				page.getJSONObject(i).put("read", "1");
			}
			return Backend.flag(1, "查询成功").put("total", rows.size()).put("data", page).toString();
		});
		// 0607 the wallet: book coins and the redeem area, paged
		services.put("0607", request -> {
			JSONObject user = user(request);
			if (user == null) {
				return Backend.flag(0, "用户不存在").put("userImage", "").put("nickName", "").put("book_coin", "0")
						.put("data", new org.json.JSONArray()).toString();
			}
			JSONObject wallet = request.store().find("wallets", "userId", user.getString("id"));
			List<JSONObject> items = Comments.all(request.store(), "walletItems");
			return Backend.flag(1, "查询成功").put("userImage", user.getString("imageurl"))
					.put("nickName", user.getString("nickName"))
					.put("book_coin", wallet == null ? "0" : wallet.getString("book_coin"))
					.put("data", Store.page(items, request.num("page", 1), request.num("rows", 10))).toString();
		});
	}

	/** The caller's users row (area A's table), or null. */
	private static JSONObject user(Request request) throws Exception {
		return request.store().find("users", "id", request.userId());
	}

	/** The user's own settings row, made with the defaults on first use. */
	private static JSONObject settings(Store store, JSONObject user) throws Exception {
		JSONObject row = store.find("userSettings", "userId", user.getString("id"));
		if (row == null) {
			row = store.add("userSettings", new JSONObject().put("userId", user.getString("id")).put("profile", "")
					.put("location", "").put("acceptMessage", "1").put("recommend", "1").put("participant", "1"));
		}
		return row;
	}

	private static String change(JSONObject row, String key, String value) throws Exception {
		if (row == null) {
			return Backend.flag("0", "修改失败").toString();
		}
		row.put(key, value);
		return Backend.flag("1", "修改成功").toString();
	}

	private static String read(Request request, String... keys) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return Backend.flag("0", "用户不存在").toString();
		}
		JSONObject reply = Backend.flag("1", "查询成功");
		for (String key : keys) {
			reply.put(key, settings(request.store(), user).getString(key));
		}
		return reply.toString();
	}

	/** A switch: userId#random#value. */
	private static String set(Request request, String key) throws Exception {
		JSONObject user = user(request);
		return change(user == null ? null : settings(request.store(), user), key, request.sign()[2]);
	}
}
