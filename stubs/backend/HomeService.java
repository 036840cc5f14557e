package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Area K's service: the Home tab's banners (0121), table {@code banners}. A banner's {@code linkurl}
 * is kept as a server path to a page under www and sent as the full URL BannerDetail opens.
 */
final class HomeService {
	static void register(Map<String, Backend.Service> services) {
		// 0121 the banners, no arguments
		services.put("0121", request -> {
			JSONArray banners = request.store().table("banners");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < banners.length(); i++) {
				JSONObject banner = banners.getJSONObject(i);
				rows.put(new JSONObject(banner.toString()).put("linkurl",
						System.getProperty("dudao.url") + "/langduzhe" + banner.getString("linkurl")));
			}
			return Backend.flag("1", "查询成功").put("total", rows.length()).put("rows", rows).toString();
		});
	}
}
