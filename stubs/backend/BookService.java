package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Area D's services (08xx books): the catalogue (0801), its classes three levels deep (0802),
 * the comments on a book (0803) with their likes (0806/0807) and replies (0808-0810).
 * Tables: {@code books}, {@code bookClasses}, and for the comments (kept as {@link Comments} keeps
 * them) {@code bookComments}, {@code bookCommentLikes}, {@code bookReplies}; users are area A's
 * {@code users}.
 * A book's {@code picture} is kept as a server path ("|/userfiles/book/1.png", as other images)
 * and sent as the full URL the app shows as is.
 */
final class BookService {
	private static final Comments COMMENTS = new Comments("bookComments", "bookCommentLikes", "bookReplies", "bookId");

	static void register(Map<String, Backend.Service> services) {
		// 0801 books by id, name, class (typeId) and flag (isType: isnew, iselite, ishot), paged
		services.put("0801", request -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject book : Comments.all(request.store(), "books")) {
				if (matches(book, "id", request.str("id")) && matches(book, "typeId", request.str("typeId"))
						&& book.getString("name").contains(request.str("name"))
						&& (request.str("isType").isEmpty() || "1".equals(book.optString(request.str("isType"))))) {
					String picture = book.getString("picture");
					found.add(new JSONObject(book.toString()).put("picture", picture.isEmpty() ? ""
							: System.getProperty("dudao.url") + "/langduzhe" + picture.substring(1)));
				}
			}
			return Comments.list(request, found);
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
			return Comments.list(request, rows);
		});
		// 0803 a book's comments as the user sees them (islike), newest first
		services.put("0803", request -> COMMENTS.list(request, request.str("bookId"), request.str("userId")));
		// 0806 like / 0807 unlike a comment; sign userId#random
		services.put("0806", request -> COMMENTS.like(request, request.str("commentId"), true));
		services.put("0807", request -> COMMENTS.like(request, request.str("commentId"), false));
		// 0808 a comment's replies, oldest first, each to the comment's writer
		services.put("0808", request -> {
			Store store = request.store();
			JSONObject to = store.find("users", "id", store.find("bookComments", "id", request.str("commentId")).getString("createbyId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : store.where("bookReplies", "commentId", request.str("commentId"))) {
				rows.add(Comments.withUser(store, r, "fromnickname", "fromimageurl").put("imgurl", "")
						.put("tonickname", to.getString("nickName")).put("toimageurl", to.getString("imageurl")));
			}
			return Comments.list(request, rows);
		});
		// 0809 reply to a comment; sign userId#random; the comment's writer is told
		services.put("0809", request -> {
			Store store = request.store();
			store.add("bookReplies", Comments.row(request).put("commentId", request.str("commentId"))
					.put("content", request.str("contentStr")));
			JSONObject comment = store.find("bookComments", "id", request.str("commentId"));
			if (comment != null) {
				JSONObject book = store.find("books", "id", comment.getString("bookId"));
				Comments.tell(request, comment.getString("createbyId"), request.str("contentStr"),
						"我的书评：《" + (book == null ? "" : book.getString("name")) + "》", comment.getString("id"), "1");
			}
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

}
