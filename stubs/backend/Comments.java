package backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comments on something (an author's post or article, area C; a video, area B), with their likes and
 * replies: three tables and the key that names what a comment is on. Who wrote a row is its createbyId
 * (a user of {@code users}); nicknames, avatars and counts are looked up at each reply. Also the list
 * helpers both areas use.
 */
final class Comments {
	private final String comments, likes, replies, on;

	Comments(String comments, String likes, String replies, String on) {
		this.comments = comments;
		this.likes = likes;
		this.replies = replies;
		this.on = on;
	}

	/** The comments on id, newest first, with what userId liked. */
	String list(Request request, String id, String userId) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : newest(store.where(comments, on, id))) {
			String commentId = comment.getString("id");
			rows.add(withUser(store, comment, "nickname", "imageurl").put("likenum", count(store, likes, "commentId", commentId))
					.put("islike", store.find(likes, "id", commentId + "/" + userId) == null ? "0" : "1")
					.put("commentnum", count(store, replies, "commentId", commentId)));
		}
		return list(request, rows);
	}

	/** How many comments id has. */
	String count(Store store, String id) {
		return count(store, comments, on, id);
	}

	String add(Request request, String id) throws Exception {
		request.store().add(comments, row(request).put(on, id).put("content", request.str("contents")).put("imgurl", ""));
		return Backend.status("1", "评论成功").toString();
	}

	String delete(Request request, String id) throws Exception {
		request.store().remove(comments, "id", id);
		request.store().remove(likes, "commentId", id);
		request.store().remove(replies, "commentId", id);
		return Backend.status("1", "删除成功").toString();
	}

	String like(Request request, String commentId, boolean like) throws Exception {
		return mark(request, likes, "commentId", commentId, like, like ? "点赞成功" : "已取消点赞");
	}

	/** A comment's replies, oldest first; a reply to a reply names whom it answers. */
	String replies(Request request, String commentId) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject reply : newest(store.where(replies, "commentId", commentId))) {
			JSONObject to = store.find("users", "id", reply.getString("toUserId"));
			rows.add(0, withUser(store, reply, "fromnickname", "fromimageurl")
					.put("tonickname", to == null ? "" : to.getString("nickName"))
					.put("toimageurl", to == null ? "" : to.getString("imageurl")));
		}
		return list(request, rows);
	}

	/** A reply to comment commentId, answering the reply replyId ("" for none); its writer is told. */
	String reply(Request request, String commentId) throws Exception {
		JSONObject to = request.store().find(replies, "id", request.str("replyId"));
		request.store().add(replies, row(request).put("commentId", commentId).put("replyId", request.str("replyId"))
				.put("toUserId", to == null ? "" : to.getString("createbyId")).put("content", request.str("contents")).put("imgurl", ""));
		JSONObject answered = to != null ? to : request.store().find(comments, "id", commentId);
		if (answered != null) {
			tell(request, answered.getString("createbyId"), request.str("contents"),
					(to != null ? "我的回复：" : "我的评论：") + answered.optString("content"), commentId, "2");
		}
		return Backend.status("1", "回复成功").toString();
	}

	/**
	 * Tells userId of the signed-in user's reply: an unread row of the Me tab's {@code replyMessages}
	 * (0628 counts it, 0625 lists it), shaped as the seeded ones: the replier's nickname and avatar, the
	 * text, when, and the target as the app shows it (targetType "1" a book review, "2" a comment).
	 * None when one answers oneself.
	 */
	static void tell(Request request, String userId, String text, String target, String targetId, String targetType) throws Exception {
		JSONObject from = request.store().find("users", "id", request.userId());
		if (from == null || userId.isEmpty() || userId.equals(request.userId())) {
			return;
		}
		request.store().add("replyMessages", new JSONObject().put("userId", userId).put("nickName", from.getString("nickName"))
				.put("userImage", from.getString("imageurl")).put("txt", text).put("createDate", row(request).getString("createDate"))
				.put("target", target).put("targetId", targetId).put("targetType", targetType).put("imageUrl", "").put("read", "0"));
	}

	String deleteReply(Request request) throws Exception {
		request.store().remove(replies, "id", request.str("idsc"));
		return Backend.status("1", "删除成功").toString();
	}

	/** Marks (or unmarks) id for the sign's user: a row {id: id/userId, key: id, userId} of table, as a like. */
	static String mark(Request request, String table, String key, String id, boolean mark, String message) throws Exception {
		String rowId = id + "/" + request.userId();
		request.store().remove(table, "id", rowId);
		if (mark) {
			request.store().add(table, new JSONObject().put("id", rowId).put(key, id).put("userId", request.userId()));
		}
		return Backend.status("1", message).toString();
	}

	/** A new row written by the signed-in user, now. */
	static JSONObject row(Request request) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return new JSONObject().put("createbyId", request.userId()).put("createDate", now).put("updateDate", now)
				.put("remarks", "").put("isNewRecord", "false");
	}

	/** A copy of the row with its writer's nickname and avatar under the given keys. */
	static JSONObject withUser(Store store, JSONObject row, String nickKey, String imageKey) throws Exception {
		JSONObject user = store.find("users", "id", row.getString("createbyId"));
		return new JSONObject(row.toString()).put(nickKey, user == null ? "" : user.getString("nickName")).put(imageKey, user == null ? "" : user.getString("imageurl"));
	}

	static String count(Store store, String table, String key, String value) {
		return String.valueOf(store.where(table, key, value).size());
	}

	static List<JSONObject> all(Store store, String table) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < store.table(table).length(); i++) {
			rows.add(store.table(table).getJSONObject(i));
		}
		return rows;
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		rows.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
		return rows;
	}

	/** A list reply: status, message, total and the requested page of rows. */
	static String list(Request request, List<JSONObject> rows) throws Exception {
		return Backend.status("1", "查询成功").put("total", String.valueOf(rows.size()))
				.put("rows", Store.page(rows, request.num("page", 1), request.num("rows", 1000))).toString();
	}
}
