package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Area C's services (02xx authors): the author list (0201), an author's discussion posts (0203,
 * new post 0204), articles (0216) and audio clips (0227), and for posts and articles alike their
 * comments, likes and replies (0208-0215, 0219-0226). Tables in {@code author.json}: authors,
 * authorPosts, authorArticles, authorAudios; comments, likes and replies of posts in
 * authorPostComments, authorPostLikes, authorPostReplies, of articles in authorArticleComments,
 * authorArticleLikes, authorArticleReplies (see {@link Comments}).
 */
final class AuthorService {
	private static final Comments POST = new Comments("authorPostComments", "authorPostLikes", "authorPostReplies", "postId");
	private static final Comments ARTICLE = new Comments("authorArticleComments", "authorArticleLikes", "authorArticleReplies", "articleId");

	static void register(Map<String, Backend.Service> services) {
		// 0201 authors whose name or title holds params ("" lists all)
		services.put("0201", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject author : Comments.all(request.store(), "authors")) {
				if (author.getString("name").contains(request.str("params")) || author.getString("title").contains(request.str("params"))) {
					rows.add(author);
				}
			}
			return Comments.list(request, rows);
		});
		// 0203 an author's posts, newest first
		services.put("0203", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject post : Comments.newest(request.store().where("authorPosts", "authorId", request.str("authorId")))) {
				rows.add(Comments.withUser(request.store(), post, "nickname", "imageurl")
						.put("commentnum", POST.count(request.store(), post.getString("id"))));
			}
			return Comments.list(request, rows);
		});
		// 0204 sign userId#random: a new post
		services.put("0204", request -> {
			request.store().add("authorPosts", Comments.row(request).put("authorId", request.str("authorId"))
					.put("title", request.str("title")).put("content", request.str("contents"))
					.put("imgurl", "").put("iselite", "0").put("issee", "0").put("seenum", "0"));
			return Backend.status("1", "发帖成功").toString();
		});
		// 0216 an author's articles, newest first
		services.put("0216", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject article : Comments.newest(request.store().where("authorArticles", "authorId", request.str("authorId")))) {
				rows.add(Comments.withUser(request.store(), article, "nickname", "imageurl")
						.put("commentnum", ARTICLE.count(request.store(), article.getString("id"))));
			}
			return Comments.list(request, rows);
		});
		// 0227 an author's audio clips, newest first
		services.put("0227", request -> Comments.list(request, Comments.newest(request.store().where("authorAudios", "authorId", request.str("authorId")))));

		// comments of a post (0208 list, 0209 add, 0210 delete, 0211/0212 like, 0213 replies, 0214 reply, 0215 delete)
		services.put("0208", request -> POST.list(request, request.str("rsid"), request.str("createby")));
		services.put("0209", request -> POST.add(request, request.str("rsid")));
		services.put("0210", request -> POST.delete(request, request.str("scrid")));
		services.put("0211", request -> POST.like(request, request.str("commentId"), true));
		services.put("0212", request -> POST.like(request, request.str("commentId"), false));
		services.put("0213", request -> POST.replies(request, request.str("id")));
		services.put("0214", request -> POST.reply(request, request.str("commentId")));
		services.put("0215", request -> POST.deleteReply(request));
		// the same for the comments of an article (0219-0226); likes come with dzrid/qxdzrid or commentId
		services.put("0219", request -> ARTICLE.list(request, request.str("articleId"), request.str("userId")));
		services.put("0220", request -> ARTICLE.add(request, request.str("articleId")));
		services.put("0221", request -> ARTICLE.delete(request, request.str("scrid")));
		services.put("0222", request -> ARTICLE.like(request, request.str("dzrid") + request.str("commentId"), true));
		services.put("0223", request -> ARTICLE.like(request, request.str("qxdzrid") + request.str("commentId"), false));
		services.put("0224", request -> ARTICLE.replies(request, request.str("commentId")));
		services.put("0225", request -> ARTICLE.reply(request, request.str("commentId")));
		services.put("0226", request -> ARTICLE.deleteReply(request));
	}
}
