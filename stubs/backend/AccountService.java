package backend;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

/**
 * Area A's services (99xx account): log in by phone (9902) or WeChat (9905), SMS codes (9904),
 * register (9906) and reset the password (9907). Users are the table {@code users}; each code
 * "sent" is kept in {@code sms_codes} (phone, code) and printed instead of texted.
 */
final class AccountService {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Map<String, Backend.Service> services) {
		// 9902 sign mobile#userPwd#random; the password is all between the first and the last #
		services.put("9902", request -> {
			String[] sign = request.sign();
			JSONObject user = request.store().find("users", "mobile", sign[0]);
			if (user == null || !user.getString("userPwd").equals(String.join("#", Arrays.copyOfRange(sign, 1, sign.length - 1)))) {
				return Backend.flag("0", "用户名或密码错误").toString();
			}
			return login(user, "0", "登录成功");
		});
		// 9905 sign wechatId#random; a WeChat id met for the first time gets a new user
		services.put("9905", request -> {
			String wechatId = request.sign()[0];
			JSONObject user = request.store().find("users", "wechatId", wechatId);
			if (user == null) {
				user = newUser(request.store(), "", "", request.str("nickName")).put("wechatId", wechatId);
			}
			return login(user, "1", "登录成功");
		});
		// 9904 sign phone#random
		services.put("9904", request -> {
			String phone = request.sign()[0];
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			request.store().remove("sms_codes", "phone", phone);
			request.store().add("sms_codes", new JSONObject().put("phone", phone).put("code", code));
			System.out.println("backend stand-in: SMS code " + code + " to " + phone);
			return Backend.flag("1", "验证码已发送").toString();
		});
		// 9906 sign phone#code#random, psw the encrypted password
		services.put("9906", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			if (!codeSent(store, sign[0], sign[1])) {
				return Backend.flag("0", "验证码错误").toString();
			}
			if (store.find("users", "mobile", sign[0]) != null) {
				return Backend.flag("0", "该手机号已注册").toString();
			}
			store.remove("sms_codes", "phone", sign[0]);
			return login(newUser(store, sign[0], request.opened("psw"), sign[0]), "0", "注册成功");
		});
		// 9907 as 9906; the user's password is replaced
		services.put("9907", request -> {
			String[] sign = request.sign();
			Store store = request.store();
			JSONObject user = store.find("users", "mobile", sign[0]);
			if (!codeSent(store, sign[0], sign[1])) {
				return Backend.flag("0", "验证码错误").toString();
			}
			if (user == null) {
				return Backend.flag("0", "该手机号未注册").toString();
			}
			store.remove("sms_codes", "phone", sign[0]);
			user.put("userPwd", request.opened("psw"));
			return Backend.flag("1", "密码已重置").toString();
		});
	}

	private static boolean codeSent(Store store, String phone, String code) throws Exception {
		JSONObject sent = store.find("sms_codes", "phone", phone);
		return sent != null && sent.getString("code").equals(code);
	}

	private static JSONObject newUser(Store store, String mobile, String userPwd, String nickName) throws Exception {
		JSONObject user = store.add("users", new JSONObject().put("mobile", mobile).put("userPwd", userPwd)
				.put("nickName", nickName).put("imageurl", "|/userfiles/avatar/default.png").put("sex", "")
				.put("isvip", "0").put("lineId", "").put("wechatId", ""));
		return user.put("userID", user.getString("id")).put("pfkey", "pf" + user.getString("id"));
	}

	/** The login reply: the user's fields LoginActivity keeps. */
	private static String login(JSONObject user, String loginType, String msg) throws Exception {
		JSONObject reply = Backend.flag("1", msg).put("loginType", loginType);
		for (String key : new String[] { "userID", "pfkey", "nickName", "imageurl", "sex", "isvip", "lineId" }) {
			reply.put(key, user.getString(key));
		}
		return reply.toString();
	}
}
