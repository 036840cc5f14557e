package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area E's services (01xx brand shops): the shops (0101), a shop's goods (0102), one good (0639),
 * a good's comments (0107), liking them (0108/0109), their replies (0110), replying (0111) and
 * deleting one's reply (0112). Tables {@code shops}, {@code goods}, {@code productComments},
 * {@code productCommentLikes} and {@code productCommentReplies}.
 */
final class BrandService {
	static void register(Map<String, Backend.Service> services) {
		// 0101 the shops: page, rows
		services.put("0101", request -> {
			List<JSONObject> shops = Comments.all(request.store(), "shops");
			return list(Store.page(shops, request.num("page", 1), request.num("rows", 10)), shops.size());
		});
		// 0102 a shop's goods, each with the caller's iscollect
		services.put("0102", request -> {
			String userId = request.userId();
			List<JSONObject> goods = request.store().where("goods", "homeShopId", request.str("shopId"));
			JSONArray rows = Store.page(goods, request.num("page", 1), request.num("rows", 100));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject good = rows.getJSONObject(i);
				rows.put(i, new JSONObject(good.toString()).put("iscollect", collected(request.store(), userId, good.getString("id"))));
			}
			return list(rows, goods.size());
		});
		// 0639 one good: goodId
		services.put("0639", request -> {
			JSONObject good = request.store().find("goods", "id", request.str("goodId"));
			if (good == null) {
				return Backend.flag(0, "商品不存在").toString();
			}
			return Backend.flag(1, "查询成功").put("data", new JSONObject().put("goodsId", good.getString("id"))
					.put("shopId", good.getString("homeShopId")).put("goodsName", good.getString("goodsName"))
					.put("logoUrl", good.getString("logoUrl")).put("imgUrl", good.getString("imgUrl"))
					.put("price", good.getString("price")).put("freight", good.getString("freight"))
					.put("isCollect", collected(request.store(), request.userId(), good.getString("id")))).toString();
		});
		// 0107 a good's comments: goodId; islike is the caller's
		services.put("0107", request -> {
			Store store = request.store();
			String userId = request.userId();
			JSONArray rows = new JSONArray();
			for (JSONObject comment : store.where("productComments", "goodsId", request.str("goodId"))) {
				String id = comment.getString("id");
				rows.put(author(store, new JSONObject(comment.toString()), comment.getString("createBy"))
						.put("islike", store.find("productCommentLikes", "id", id + "/" + userId) == null ? "0" : "1")
						.put("likenum", String.valueOf(store.where("productCommentLikes", "commentId", id).size()))
						.put("commentnum", String.valueOf(store.where("productCommentReplies", "commentId", id).size())));
			}
			return list(rows, rows.length());
		});
		// 0108 like, 0109 unlike: commentId, by the caller
		services.put("0108", request -> like(request, true));
		services.put("0109", request -> like(request, false));
		// 0110 a comment's replies: commentId, pageJson
		services.put("0110", request -> {
			Store store = request.store();
			JSONObject page = new JSONObject(request.str("pageJson"));
			List<JSONObject> replies = new ArrayList<JSONObject>();
			for (JSONObject reply : store.where("productCommentReplies", "commentId", request.str("commentId"))) {
				replies.add(author(store, new JSONObject(reply.toString()), reply.getString("createBy")));
			}
			return list(Store.page(replies, page.optInt("page", 1), page.optInt("rows", 10)), replies.size());
		});
		// 0111 reply to a comment: commentId, contentStr; the caller writes it, createBy is the comment's author,
		// who is told
		services.put("0111", request -> {
			Store store = request.store();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			store.add("productCommentReplies", new JSONObject().put("commentId", request.str("commentId")).put("replyId", "")
					.put("imgUrl", "").put("contents", request.str("contentStr")).put("remarks", "")
					.put("createBy", request.userId()).put("createUser", request.str("createBy")).put("createDate", now)
					.put("updateBy", request.userId()).put("updateDate", now).put("delFlag", "0").put("replys", ""));
			JSONObject comment = store.find("productComments", "id", request.str("commentId"));
			if (comment != null) {
				Comments.tell(request, comment.getString("createBy"), request.str("contentStr"),
						"我的评论：" + comment.getString("contents"), comment.getString("id"), "2");
			}
			return Backend.flag(0, "评论回复成功").toString();
		});
		// 0112 delete one's own reply: itemCommId
		services.put("0112", request -> {
			JSONObject reply = request.store().find("productCommentReplies", "id", request.str("itemCommId"));
			if (reply == null || !reply.getString("createBy").equals(request.userId())) {
				return Backend.flag(1, "删除失败").toString();
			}
			request.store().remove("productCommentReplies", "id", reply.getString("id"));
			return Backend.flag(0, "删除成功").toString();
		});
	}

	/** A like is the row {@code commentId/userId}, as {@link Comments#mark} keeps it. */
	private static String like(Request request, boolean like) throws Exception {
		Comments.mark(request, "productCommentLikes", "commentId", request.str("commentId"), like, "");
		return Backend.flag(0, like ? "点赞成功" : "取消点赞成功").toString();
	}

	/** "1" when the user keeps the good among their collections (area F's table). */
	private static String collected(Store store, String userId, String goodsId) {
		return ShopService.collection(store, userId, goodsId, "2") == null ? "0" : "1";
	}

	/** The row with its writer's nickname and avatar. */
	private static JSONObject author(Store store, JSONObject row, String userId) throws Exception {
		JSONObject user = store.find("users", "id", userId);
		return row.put("nickname", user.getString("nickName")).put("imageurl", user.getString("imageurl"));
	}

	private static String list(JSONArray rows, int total) throws Exception {
		return new JSONObject().put("rows", rows).put("total", String.valueOf(total)).toString();
	}
}
