package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area B's services (07xx video): the feed (0701) and one video (0715); a video's comments (0702
 * list, 0703 add, 0704 delete, 0705/0706 like) and their replies (0707 list, 0708 add, 0709
 * delete); liking (0711/0712) and collecting (0713/0714) a video. Tables (data/video.json):
 * {@code videos}, {@code videoLikes} and {@code videoCollects} ({videoId, userId}; area F's 0638
 * lists a user's collected videos from the latter), {@code videoComments},
 * {@code videoCommentLikes} ({commentId, userId}), {@code videoReplies} (replyId: the reply it
 * answers, "" for none). Writes are the sign's user's; lists are newest first, replies in order.
 */
final class VideoService {

	static void register(Map<String, Backend.Service> services) {
		// 0701 the feed, a page of it; createby is the viewer
		services.put("0701", r -> {
			List<JSONObject> all = newestFirst(r.store().table("videos"));
			JSONArray page = Store.page(all, r.num("page", 1), r.num("rows", 320));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				rows.put(video(r.store(), page.getJSONObject(i), r.str("createby")));
			}
			return list(rows, all.size()).toString();
		});
		// 0715 one video, for the viewer userId
		services.put("0715", r -> {
			JSONObject video = r.store().find("videos", "id", r.str("videoId"));
			if (video == null) {
				return list(new JSONArray(), 0).put("status", "0").put("message", "视频不存在").toString();
			}
			return list(new JSONArray().put(video(r.store(), video, r.str("userId"))), 1).toString();
		});
		services.put("0711", r -> mark(r, "videoLikes", "videos", "videoId", true, "点赞成功", "已点赞"));
		services.put("0712", r -> mark(r, "videoLikes", "videos", "videoId", false, "已取消点赞", "未点赞"));
		services.put("0713", r -> mark(r, "videoCollects", "videos", "videoId", true, "收藏成功", "已收藏"));
		services.put("0714", r -> mark(r, "videoCollects", "videos", "videoId", false, "已取消收藏", "未收藏"));
		// 0702 a video's comments, for the viewer userId
		services.put("0702", r -> {
			Store store = r.store();
			List<JSONObject> all = newestFirst(store.where("videoComments", "videoId", r.str("videoId")));
			JSONArray page = Store.page(all, r.num("page", 1), r.num("rows", 1000));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject comment = page.getJSONObject(i);
				String id = comment.getString("id");
				JSONObject user = user(store, comment.getString("createbyId"));
				rows.put(new JSONObject().put("id", id).put("content", comment.getString("content"))
						.put("createbyId", comment.getString("createbyId"))
						.put("createDate", comment.getString("createDate"))
						.put("updateDate", comment.getString("updateDate"))
						.put("commentnum", count(store, "videoReplies", "commentId", id, null))
						.put("likenum", count(store, "videoCommentLikes", "commentId", id, null))
						.put("islike", count(store, "videoCommentLikes", "commentId", id, r.str("userId")))
						.put("nickname", user.getString("nickName")).put("imageurl", user.getString("imageurl"))
						.put("imgurl", "").put("remarks", "").put("isNewRecord", "false"));
			}
			return list(rows, all.size()).toString();
		});
		// 0703 comment contents on videoId
		services.put("0703", r -> {
			String userId = r.userId();
			if (userId.isEmpty()) {
				return Backend.status("0", "请先登录").toString();
			}
			if (r.store().find("videos", "id", r.str("videoId")) == null) {
				return Backend.status("0", "视频不存在").toString();
			}
			r.store().add("videoComments", written(new JSONObject().put("videoId", r.str("videoId"))
					.put("createbyId", userId).put("content", r.str("contents"))));
			return Backend.status("1", "评论成功").toString();
		});
		// 0704 delete one's own comment scrid, with its likes and replies
		services.put("0704", r -> {
			String id = r.str("scrid");
			String refused = own(r, "videoComments", id, "评论");
			if (refused != null) {
				return refused;
			}
			r.store().remove("videoComments", "id", id);
			r.store().remove("videoCommentLikes", "commentId", id);
			r.store().remove("videoReplies", "commentId", id);
			return Backend.status("1", "删除成功").toString();
		});
		// 0705 like a comment: dzrid (the detail screen) or commentId (the replies screen)
		services.put("0705", r -> {
			String id = r.str("dzrid").isEmpty() ? r.str("commentId") : r.str("dzrid");
			return mark(r, "videoCommentLikes", "videoComments", "commentId", id, true, "点赞成功", "已点赞");
		});
		services.put("0706", r -> mark(r, "videoCommentLikes", "videoComments", "commentId", r.str("commentId"),
				false, "已取消点赞", "未点赞"));
		// 0707 the replies to comment id
		services.put("0707", r -> {
			Store store = r.store();
			List<JSONObject> all = store.where("videoReplies", "commentId", r.str("id"));
			JSONArray page = Store.page(all, r.num("page", 1), r.num("rows", 1000));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject reply = page.getJSONObject(i);
				JSONObject from = user(store, reply.getString("createbyId"));
				JSONObject answered = store.find("videoReplies", "id", reply.getString("replyId"));
				JSONObject to = user(store, answered == null ? "" : answered.getString("createbyId"));
				rows.put(new JSONObject().put("id", reply.getString("id")).put("content", reply.getString("content"))
						.put("createbyId", reply.getString("createbyId")).put("replyId", reply.getString("replyId"))
						.put("createDate", reply.getString("createDate"))
						.put("updateDate", reply.getString("updateDate"))
						.put("fromnickname", from.getString("nickName")).put("fromimageurl", from.getString("imageurl"))
						.put("tonickname", to.getString("nickName")).put("toimageurl", to.getString("imageurl"))
						.put("imgurl", "").put("remarks", "").put("isNewRecord", "false"));
			}
			return list(rows, all.size()).toString();
		});
		// 0708 reply contents to comment id, answering reply replyId ("" for none)
		services.put("0708", r -> {
			String userId = r.userId();
			if (userId.isEmpty()) {
				return Backend.status("0", "请先登录").toString();
			}
			if (r.store().find("videoComments", "id", r.str("id")) == null) {
				return Backend.status("0", "评论不存在").toString();
			}
			r.store().add("videoReplies", written(new JSONObject().put("commentId", r.str("id"))
					.put("createbyId", userId).put("replyId", r.str("replyId")).put("content", r.str("contents"))));
			return Backend.status("1", "回复成功").toString();
		});
		// 0709 delete one's own reply idsc
		services.put("0709", r -> {
			String refused = own(r, "videoReplies", r.str("idsc"), "回复");
			if (refused != null) {
				return refused;
			}
			r.store().remove("videoReplies", "id", r.str("idsc"));
			return Backend.status("1", "删除成功").toString();
		});
	}

	/** A video as the app reads it, with its counts and what the viewer did to it. */
	private static JSONObject video(Store store, JSONObject video, String viewer) throws Exception {
		String id = video.getString("id");
		JSONObject row = new JSONObject();
		for (String key : new String[] { "id", "title", "summary", "content", "imgurl", "videourl", "isNewRecord", "remarks" }) {
			row.put(key, video.getString(key));
		}
		return row.put("commentnum", count(store, "videoComments", "videoId", id, null))
				.put("likenum", count(store, "videoLikes", "videoId", id, null))
				.put("collectnum", count(store, "videoCollects", "videoId", id, null))
				.put("islike", count(store, "videoLikes", "videoId", id, viewer))
				.put("iscollect", count(store, "videoCollects", "videoId", id, viewer));
	}

	/** How many rows of table have key = value (and, with a user, userId = user), as text. */
	private static String count(Store store, String table, String key, String value, String user) {
		int n = 0;
		for (JSONObject row : store.where(table, key, value)) {
			if (user == null || row.optString("userId").equals(user)) {
				n++;
			}
		}
		return String.valueOf(n);
	}

	/** Marks (or unmarks) the video videoId for the sign's user in table: a like or a collection. */
	private static String mark(Request r, String table, String of, String key, boolean on, String done, String already)
			throws Exception {
		return mark(r, table, of, key, r.str("videoId"), on, done, already);
	}

	private static String mark(Request r, String table, String of, String key, String id, boolean on, String done,
			String already) throws Exception {
		String userId = r.userId();
		Store store = r.store();
		if (userId.isEmpty()) {
			return Backend.status("0", "请先登录").toString();
		}
		if (store.find(of, "id", id) == null) {
			return Backend.status("0", "内容不存在").toString();
		}
		JSONObject mine = null;
		for (JSONObject row : store.where(table, key, id)) {
			if (row.optString("userId").equals(userId)) {
				mine = row;
			}
		}
		if (on == (mine != null)) {
			return Backend.status("0", already).toString();
		}
		if (on) {
			store.add(table, written(new JSONObject().put(key, id).put("userId", userId)));
		} else {
			JSONArray rows = store.table(table);
			for (int i = 0; i < rows.length(); i++) {
				if (rows.get(i) == mine) {
					rows.remove(i);
					break;
				}
			}
		}
		return Backend.status("1", done).toString();
	}

	/** Why the sign's user may not delete row id of table, or null when it is theirs. */
	private static String own(Request r, String table, String id, String what) throws Exception {
		JSONObject row = r.store().find(table, "id", id);
		if (row == null) {
			return Backend.status("0", what + "不存在").toString();
		}
		if (!row.getString("createbyId").equals(r.userId())) {
			return Backend.status("0", "只能删除自己的" + what).toString();
		}
		return null;
	}

	/** A user's nickName and imageurl (area A's users; blank for none). */
	private static JSONObject user(Store store, String id) throws Exception {
		JSONObject user = store.find("users", "id", id);
		return user != null ? user
				: new JSONObject().put("nickName", "").put("imageurl", "|/userfiles/avatar/default.png");
	}

	private static JSONObject written(JSONObject row) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return row.put("createDate", now).put("updateDate", now);
	}

	private static List<JSONObject> newestFirst(JSONArray table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			rows.add(table.optJSONObject(i));
		}
		return newestFirst(rows);
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		Collections.reverse(rows);
		return rows;
	}

	private static JSONObject list(JSONArray rows, int total) throws Exception {
		return Backend.status("1", "查询成功").put("total", String.valueOf(total)).put("rows", rows);
	}
}
