package backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area C's services (02xx authors): the author list (0201), an author's discussion posts (0203,
 * new post 0204), articles (0216) and audio clips (0227), and for posts and articles alike their
 * comments, likes and replies (0208-0215, 0219-0226). Tables in {@code author.json}: authors,
 * authorPosts, authorArticles, authorAudios; comments, likes and replies of posts in
 * authorPostComments, authorPostLikes, authorPostReplies, of articles in authorArticleComments,
 * authorArticleLikes, authorArticleReplies. Who wrote a row is its createbyId (a user of
 * {@code users}); nicknames, avatars and counts are looked up at each reply.
 */
final class AuthorService {
	private static final String[] POST = { "authorPostComments", "authorPostLikes", "authorPostReplies", "postId" };
	private static final String[] ARTICLE = { "authorArticleComments", "authorArticleLikes", "authorArticleReplies", "articleId" };

	static void register(Map<String, Backend.Service> services) {
		// 0201 authors whose name or title holds params ("" lists all)
		services.put("0201", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject author : all(request.store(), "authors")) {
				if (author.getString("name").contains(request.str("params")) || author.getString("title").contains(request.str("params"))) {
					rows.add(author);
				}
			}
			return list(request, rows);
		});
		// 0203 an author's posts, newest first
		services.put("0203", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject post : newest(request.store().where("authorPosts", "authorId", request.str("authorId")))) {
				rows.add(withUser(request.store(), post, "nickname", "imageurl")
						.put("commentnum", count(request.store(), POST[0], POST[3], post.getString("id"))));
			}
			return list(request, rows);
		});
		// 0204 sign userId#random: a new post
		services.put("0204", request -> {
			request.store().add("authorPosts", row(request).put("authorId", request.str("authorId"))
					.put("title", request.str("title")).put("content", request.str("contents"))
					.put("imgurl", "").put("iselite", "0").put("issee", "0").put("seenum", "0"));
			return Backend.status("1", "发帖成功").toString();
		});
		// 0216 an author's articles, newest first
		services.put("0216", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject article : newest(request.store().where("authorArticles", "authorId", request.str("authorId")))) {
				rows.add(withUser(request.store(), article, "nickname", "imageurl")
						.put("commentnum", count(request.store(), ARTICLE[0], ARTICLE[3], article.getString("id"))));
			}
			return list(request, rows);
		});
		// 0227 an author's audio clips, newest first
		services.put("0227", request -> list(request, newest(request.store().where("authorAudios", "authorId", request.str("authorId")))));

		// comments of a post (0208 list, 0209 add, 0210 delete, 0211/0212 like, 0213 replies, 0214 reply, 0215 delete)
		services.put("0208", request -> comments(request, POST, request.str("rsid"), request.str("createby")));
		services.put("0209", request -> addComment(request, POST, request.str("rsid")));
		services.put("0210", request -> deleteComment(request, POST, request.str("scrid")));
		services.put("0211", request -> like(request, POST, request.str("commentId"), true));
		services.put("0212", request -> like(request, POST, request.str("commentId"), false));
		services.put("0213", request -> replies(request, POST, request.str("id")));
		services.put("0214", request -> addReply(request, POST));
		services.put("0215", request -> deleteReply(request, POST));
		// the same for the comments of an article (0219-0226); likes come with dzrid/qxdzrid or commentId
		services.put("0219", request -> comments(request, ARTICLE, request.str("articleId"), request.str("userId")));
		services.put("0220", request -> addComment(request, ARTICLE, request.str("articleId")));
		services.put("0221", request -> deleteComment(request, ARTICLE, request.str("scrid")));
		services.put("0222", request -> like(request, ARTICLE, request.str("dzrid") + request.str("commentId"), true));
		services.put("0223", request -> like(request, ARTICLE, request.str("qxdzrid") + request.str("commentId"), false));
		services.put("0224", request -> replies(request, ARTICLE, request.str("commentId")));
		services.put("0225", request -> addReply(request, ARTICLE));
		services.put("0226", request -> deleteReply(request, ARTICLE));
	}

	private static String comments(Request request, String[] kind, String parentId, String userId) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : newest(store.where(kind[0], kind[3], parentId))) {
			String id = comment.getString("id");
			rows.add(withUser(store, comment, "nickname", "imageurl").put("likenum", count(store, kind[1], "commentId", id))
					.put("islike", store.find(kind[1], "id", id + "/" + userId) == null ? "0" : "1")
					.put("commentnum", count(store, kind[2], "commentId", id)));
		}
		return list(request, rows);
	}

	private static String addComment(Request request, String[] kind, String parentId) throws Exception {
		request.store().add(kind[0], row(request).put(kind[3], parentId).put("content", request.str("contents")).put("imgurl", ""));
		return Backend.status("1", "评论成功").toString();
	}

	private static String deleteComment(Request request, String[] kind, String id) throws Exception {
		request.store().remove(kind[0], "id", id);
		request.store().remove(kind[1], "commentId", id);
		request.store().remove(kind[2], "commentId", id);
		return Backend.status("1", "删除成功").toString();
	}

	/** Likes are rows with id commentId/userId. */
	private static String like(Request request, String[] kind, String commentId, boolean like) throws Exception {
		String id = commentId + "/" + request.userId();
		request.store().remove(kind[1], "id", id);
		if (like) {
			request.store().add(kind[1], new JSONObject().put("id", id).put("commentId", commentId).put("userId", request.userId()));
		}
		return Backend.status("1", like ? "点赞成功" : "已取消点赞").toString();
	}

	/** A comment's replies, oldest first; a reply to a reply names whom it answers. */
	private static String replies(Request request, String[] kind, String commentId) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject reply : newest(store.where(kind[2], "commentId", commentId))) {
			JSONObject to = store.find("users", "id", reply.getString("toUserId"));
			rows.add(0, withUser(store, reply, "fromnickname", "fromimageurl")
					.put("tonickname", to == null ? "" : to.getString("nickName"))
					.put("toimageurl", to == null ? "" : to.getString("imageurl")));
		}
		return list(request, rows);
	}

	private static String addReply(Request request, String[] kind) throws Exception {
		JSONObject to = request.store().find(kind[2], "id", request.str("replyId"));
		request.store().add(kind[2], row(request).put("commentId", request.str("commentId")).put("replyId", request.str("replyId"))
				.put("toUserId", to == null ? "" : to.getString("createbyId")).put("content", request.str("contents")).put("imgurl", ""));
		return Backend.status("1", "回复成功").toString();
	}

	private static String deleteReply(Request request, String[] kind) throws Exception {
		request.store().remove(kind[2], "id", request.str("idsc"));
		return Backend.status("1", "删除成功").toString();
	}

	/** A new row written by the signed-in user, now. */
	private static JSONObject row(Request request) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return new JSONObject().put("createbyId", request.userId()).put("createDate", now).put("updateDate", now)
				.put("remarks", "").put("isNewRecord", "false");
	}

	/** A copy of the row with its writer's nickname and avatar under the given keys. */
	private static JSONObject withUser(Store store, JSONObject row, String nickKey, String imageKey) throws Exception {
		JSONObject user = store.find("users", "id", row.getString("createbyId"));
		return new JSONObject(row.toString()).put(nickKey, user == null ? "" : user.getString("nickName")).put(imageKey, user == null ? "" : user.getString("imageurl"));
	}

	private static String count(Store store, String table, String key, String value) {
		return String.valueOf(store.where(table, key, value).size());
	}

	private static List<JSONObject> all(Store store, String table) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < store.table(table).length(); i++) {
			rows.add(store.table(table).getJSONObject(i));
		}
		return rows;
	}

	private static List<JSONObject> newest(List<JSONObject> rows) {
		rows.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
		return rows;
	}

	/** A list reply: status, message, total and the requested page of rows. */
	private static String list(Request request, List<JSONObject> rows) throws Exception {
		return Backend.status("1", "查询成功").put("total", String.valueOf(rows.size()))
				.put("rows", Store.page(rows, request.num("page", 1), request.num("rows", 1000))).toString();
	}
}
