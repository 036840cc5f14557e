package backend;

import java.util.Map;

/** The Me tab's and account settings' services (06xx user codes). */
final class MeService {
	static void register(Map<String, Backend.Service> services) {
		// 0612 the "about us" page: its name under static-html/aboutUs
		services.put("0612", request -> Backend.flag("1", "查询成功")
				.put("content", request.store().table("about").getJSONObject(0).getString("content")).toString());
	}
}
