package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area D's services (08xx books): the catalogue (0801), its classes three levels deep (0802),
 * the comments on a book (0803) with their likes (0806/0807) and replies (0808-0810).
 * Tables: {@code books}, {@code bookClasses}, {@code bookComments}, {@code bookCommentLikes}
 * (a like is the row commentId-userId), {@code bookReplies}; users are area A's {@code users}.
 * A book's {@code picture} is kept as a server path ("|/userfiles/book/1.png", as other images)
 * and sent as the full URL the app shows as is.
 */
final class BookService {

	static void register(Map<String, Backend.Service> services) {
		// 0801 books by id, name, class (typeId) and flag (isType: isnew, iselite, ishot), paged
		services.put("0801", request -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray books = request.store().table("books");
			for (int i = 0; i < books.length(); i++) {
				JSONObject book = books.getJSONObject(i);
				if (matches(book, "id", request.str("id")) && matches(book, "typeId", request.str("typeId"))
						&& book.getString("name").contains(request.str("name"))
						&& (request.str("isType").isEmpty() || "1".equals(book.optString(request.str("isType"))))) {
					String picture = book.getString("picture");
					found.add(new JSONObject(book.toString()).put("picture", picture.isEmpty() ? ""
							: System.getProperty("dudao.url") + "/langduzhe" + picture.substring(1)));
				}
			}
			return list(found, request.num("page", 1), request.num("rows", 10));
		});
		// 0802 the classes under parentId ("ROOT" for the top), each with its children as JSON text
		services.put("0802", request -> {
			Store store = request.store();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : store.where("bookClasses", "parentId", request.str("parentId"))) {
				JSONArray childs = new JSONArray();
				for (JSONObject child : store.where("bookClasses", "parentId", c.getString("id"))) {
					childs.put(new JSONObject().put("id", child.getString("id")).put("name", child.getString("name")));
				}
				String[] path = {"", "", ""};
				for (JSONObject up = c; up != null; up = store.find("bookClasses", "id", up.getString("parentId"))) {
					path[up.getInt("level") - 1] = up.getString("id");
				}
				rows.add(new JSONObject(c.toString()).put("leveldesc", c.getString("level") + "级分类")
						.put("typeId", c.getString("id")).put("typeName", c.getString("name"))
						.put("type1", path[0]).put("type2", path[1]).put("type3", path[2])
						.put("childs", childs.length() == 0 ? "null" : childs.toString()));
			}
			return list(rows, request.num("page", 1), request.num("rows", 100));
		});
		// 0803 a book's comments as the user sees them (islike), newest first
		services.put("0803", request -> {
			Store store = request.store();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : store.where("bookComments", "bookId", request.str("bookId"))) {
				JSONObject user = store.find("users", "id", c.getString("createbyId"));
				int likes = store.where("bookCommentLikes", "commentId", c.getString("id")).size();
				rows.add(0, new JSONObject(c.toString()).put("nickname", user.getString("nickName"))
						.put("imageurl", user.getString("imageurl")).put("likenum", String.valueOf(likes))
						.put("islike", store.find("bookCommentLikes", "id", c.getString("id") + "-" + request.str("userId")) == null ? "0" : "1")
						.put("commentnum", String.valueOf(store.where("bookReplies", "commentId", c.getString("id")).size())));
			}
			return list(rows, request.num("page", 1), request.num("rows", 1000));
		});
		// 0806 like / 0807 unlike a comment; sign userId#random
		services.put("0806", request -> like(request, true));
		services.put("0807", request -> like(request, false));
		// 0808 a comment's replies, oldest first
		services.put("0808", request -> {
			Store store = request.store();
			JSONObject comment = store.find("bookComments", "id", request.str("commentId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : store.where("bookReplies", "commentId", request.str("commentId"))) {
				JSONObject from = store.find("users", "id", r.getString("createbyId"));
				JSONObject to = store.find("users", "id", comment.getString("createbyId"));
				rows.add(new JSONObject(r.toString()).put("imgurl", "")
						.put("fromnickname", from.getString("nickName")).put("fromimageurl", from.getString("imageurl"))
						.put("tonickname", to.getString("nickName")).put("toimageurl", to.getString("imageurl")));
			}
			return list(rows, request.num("page", 1), request.num("rows", 1000));
		});
		// 0809 reply to a comment; sign userId#random
		services.put("0809", request -> {
			request.store().add("bookReplies", new JSONObject().put("commentId", request.str("commentId"))
					.put("createbyId", request.userId()).put("content", request.str("contentStr"))
					.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return Backend.status("1", "回复成功").toString();
		});
		// 0810 delete one's own reply; sign userId#random
		services.put("0810", request -> {
			JSONObject reply = request.store().find("bookReplies", "id", request.str("itemCommId"));
			if (reply == null || !reply.getString("createbyId").equals(request.userId())) {
				return Backend.status("0", "删除失败").toString();
			}
			request.store().remove("bookReplies", "id", request.str("itemCommId"));
			return Backend.status("1", "删除成功").toString();
		});
	}

	private static boolean matches(JSONObject row, String key, String wanted) {
		return wanted.isEmpty() || wanted.equals(row.optString(key));
	}

	private static String like(Request request, boolean like) throws Exception {
		String commentId = request.str("commentId");
		String id = commentId + "-" + request.userId();
		request.store().remove("bookCommentLikes", "id", id);
		if (like) {
			request.store().add("bookCommentLikes", new JSONObject().put("id", id).put("commentId", commentId).put("userId", request.userId()));
		}
		return Backend.status("1", like ? "点赞成功" : "取消点赞成功").toString();
	}

	/** A reply of the status/message/total/rows shape: page {@code page} of the rows. */
	private static String list(List<JSONObject> rows, int page, int size) throws Exception {
		return Backend.status("1", "查询成功").put("total", rows.size()).put("rows", Store.page(rows, page, size)).toString();
	}
}
