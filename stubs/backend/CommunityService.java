package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area J's services (04xx community). Societies (grouptype "1") and the classes made in them
 * (grouptype "2", parentId the society) are {@code groups}; a society's chat group is the society
 * itself. Who is in each is {@code groupMembers} (usertype "0" owner, "1" admin, "2" member;
 * jointype "0"/"1" paid, "2" followed). A society's posts are {@code posts} (imgurl: "|"-joined
 * paths after one throwaway character), their comments {@code postComments} and the replies to
 * those {@code postReplies}; friendships and friend requests are {@code friends} (agree "0" asked,
 * "2" friends; TravelService's 0409 asks). A post's page, /app/zshy/dynamic/&lt;id&gt;, is made
 * from its row; uploads go to www/userfiles/upload.
 */
final class CommunityService {

	static void register(Map<String, Backend.Service> services) {
		// 0401 may the caller create classes: owner or admin of a society
		services.put("0401", request -> {
			Store store = request.store();
			String iscreate = "0";
			for (JSONObject member : store.where("groupMembers", "userId", request.userId())) {
				JSONObject group = store.find("groups", "id", member.getString("groupId"));
				if (group.getString("grouptype").equals("1") && !member.getString("usertype").equals("2")) {
					iscreate = "1";
				}
			}
			return Backend.status("1", "查询成功").put("iscreate", iscreate).toString();
		});
		// 0402 recommended societies, 0403 societies by name, 0405 my societies, 0444 my classes
		services.put("0402", request -> groups(request, "1", false, ""));
		services.put("0403", request -> groups(request, "1", false, request.str("name")));
		services.put("0405", request -> groups(request, "1", true, ""));
		services.put("0444", request -> groups(request, "2", true, ""));
		// 0416 one society with its first `rows` members
		services.put("0416", request -> {
			JSONObject group = request.store().find("groups", "id", request.str("groupId"));
			if (group == null) {
				return Backend.status("0", "社团不存在").toString();
			}
			return Backend.status("1", "查询成功")
					.put("rows", group(request.store(), group, request.userId(), request.num("rows", 5))).toString();
		});
		// 0423 follow a society (joinType "2"), 0443 unfollow
		services.put("0423", request -> {
			Store store = request.store();
			if (member(store, request.str("groupId"), request.userId()) == null) {
				store.add("groupMembers", new JSONObject().put("groupId", request.str("groupId")).put("userId", request.userId())
						.put("usertype", "2").put("jointype", request.str("joinType")).put("createDate", now()));
			}
			return Backend.status("1", "关注成功").toString();
		});
		services.put("0443", request -> {
			JSONObject member = member(request.store(), request.str("groupId"), request.userId());
			if (member != null) {
				request.store().remove("groupMembers", "id", member.getString("id"));
			}
			return Backend.status("1", "已取消关注").toString();
		});
		// 0417 a new class in a society (name, description, multipart uploadfile as its picture)
		services.put("0417", request -> {
			Store store = request.store();
			JSONObject society = store.find("groups", "id", request.str("groupId"));
			byte[] image = request.files.get("uploadfile");
			if (society == null || image == null) {
				return Backend.status("0", "创建失败").put("groupId", "").toString();
			}
			JSONObject group = store.add("groups", new JSONObject().put("grouptype", "2").put("parentId", society.getString("id"))
					.put("name", request.str("groupName")).put("description", request.str("groupDrsc"))
					.put("imgurl", "|" + upload(image)).put("owneruserId", request.userId()).put("createDate", now()));
			join(store, group.getString("id"), request.userId(), "0");
			return Backend.status("1", "创建成功").put("groupId", group.getString("id")).toString();
		});
		// 0442 the society's members, usertype as in the chat group ("3": not in it); a class's
		// society is the class's own
		services.put("0442", request -> {
			Store store = request.store();
			String chatId = request.str("currentGroupId");
			JSONObject chat = store.find("groups", "id", chatId);
			String societyId = chat != null && !chat.optString("parentId").isEmpty() ? chat.getString("parentId") : request.str("socGroupId");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject member : store.where("groupMembers", "groupId", societyId)) {
				JSONObject in = member(store, chatId, member.getString("userId"));
				rows.add(member(store, member).put("usertype", in == null ? "3" : in.getString("usertype")));
			}
			return Comments.list(request, rows);
		});
		// 0419 members into a group chat: jsonString [{"userId":...}]
		services.put("0419", request -> {
			JSONArray users = new JSONArray(request.str("jsonString"));
			for (int i = 0; i < users.length(); i++) {
				join(request.store(), request.str("currentGroupId"), users.getJSONObject(i).getString("userId"), "2");
			}
			return Backend.status("1", "拉人进群成功").toString();
		});
		// 0414 a user's chat profile
		services.put("0414", request -> {
			JSONObject user = request.store().find("users", "id", request.str("createbyId"));
			if (user == null) {
				return Backend.status("0", "用户不存在").toString();
			}
			return Backend.status("1", "查询成功").put("rows", new JSONObject().put("username", user.getString("id"))
					.put("userId", user.getString("id")).put("imageurl", user.getString("imageurl"))
					.put("nickname", user.getString("nickName"))).toString();
		});
		// 0428 a society's posts, 0445 a user's posts, newest first
		services.put("0428", request -> posts(request, "groupId", request.str("groupId")));
		services.put("0445", request -> posts(request, "createbyId", request.str("friendId")));
		// 0429 publish a post: groupId, title, contentText
		services.put("0429", request -> {
			String text = request.str("contentText");
			request.store().add("posts", new JSONObject().put("groupId", request.str("groupId")).put("createbyId", request.userId())
					.put("title", request.str("title")).put("contentText", text).put("contentHtml", "<p>" + escape(text) + "</p>")
					.put("imgurl", "").put("seenum", "0").put("iselite", "0").put("createDate", now()));
			return Backend.status("1", "发表成功").toString();
		});
		// the page of a post (CommunityItemDetailsActivity's web view)
		services.put("/app/zshy/dynamic/", request -> {
			JSONObject post = request.store().find("posts", "id", request.str("id"));
			return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + escape(post.getString("title")) + "</h3>"
					+ post.getString("contentHtml") + "</body></html>";
		});
		// 0430 delete my post, 0435 delete my comment (with what hangs on them)
		services.put("0430", request -> delete(request, "posts", "postComments", "postId"));
		services.put("0435", request -> delete(request, "postComments", "postReplies", "commentId"));
		// 0441 a post read once more
		services.put("0441", request -> {
			JSONObject post = request.store().find("posts", "id", request.str("communityDtItemId"));
			if (post == null) {
				return Backend.status("0", "帖子不存在").toString();
			}
			post.put("seenum", String.valueOf(post.getInt("seenum") + 1));
			return Backend.status("1", "查询成功").toString();
		});
		// 0433 a post's comments, oldest first
		services.put("0433", request -> {
			Store store = request.store();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("postComments", "postId", request.str("communityDtItemId"))) {
				rows.add(written(store, comment).put("floor", String.valueOf(rows.size() + 1)).put("islike", "0")
						.put("imgurl", "").put("likenum", "0")
						.put("commentnum", String.valueOf(store.where("postReplies", "commentId", comment.getString("id")).size())));
			}
			return Comments.list(request, rows);
		});
		// 0434 comment on a post
		services.put("0434", request -> {
			if (request.store().find("posts", "id", request.str("communityDtItemId")) == null) {
				return Backend.status("0", "帖子不存在").toString();
			}
			request.store().add("postComments", new JSONObject().put("postId", request.str("communityDtItemId"))
					.put("createbyId", request.userId()).put("content", request.str("contentStr")).put("createDate", now()));
			return Backend.status("1", "评论成功").toString();
		});
		// 0436 a comment's replies, 0437 reply to a comment (its writer is told)
		services.put("0436", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject reply : request.store().where("postReplies", "commentId", request.str("commentId"))) {
				rows.add(written(request.store(), reply));
			}
			return Comments.list(request, rows);
		});
		services.put("0437", request -> {
			JSONObject comment = request.store().find("postComments", "id", request.str("commentId"));
			if (comment == null) {
				return Backend.status("0", "评论不存在").toString();
			}
			request.store().add("postReplies", new JSONObject().put("commentId", request.str("commentId"))
					.put("createbyId", request.userId()).put("content", request.str("contentStr")).put("createDate", now()));
			Comments.tell(request, comment.getString("createbyId"), request.str("contentStr"),
					"我的评论：" + comment.getString("content"), comment.getString("id"), "2");
			return Backend.status("1", "回复成功").toString();
		});
		// 0408 my friends, 0447 friend requests to me (asked and accepted), 0448 how many wait
		services.put("0408", request -> friends(request, false));
		services.put("0447", request -> friends(request, true));
		services.put("0448", request -> {
			int waiting = 0;
			for (JSONObject row : request.store().where("friends", "frienduserId", request.userId())) {
				waiting += row.getString("agree").equals("0") ? 1 : 0;
			}
			return Backend.status("1", "查询成功").put("total", waiting).toString();
		});
		// 0424 accept friendId's request
		services.put("0424", request -> {
			JSONObject row = request.store().find("friends", "owneruserId", request.str("friendId"), "frienduserId", request.userId());
			if (row == null) {
				return Backend.status("0", "没有这条好友请求").toString();
			}
			row.put("agree", request.str("agree"));
			return Backend.status("1", "已接受").toString();
		});
		// 0410 delete friends: jsonString [{"friendId":...}]
		services.put("0410", request -> {
			Store store = request.store();
			JSONArray gone = new JSONArray(request.str("jsonString"));
			for (int i = 0; i < gone.length(); i++) {
				String friendId = gone.getJSONObject(i).getString("friendId");
				for (JSONObject row : Comments.all(store, "friends")) {
					if (other(row, request.userId()).equals(friendId)) {
						store.remove("friends", "id", row.getString("id"));
					}
				}
			}
			return Backend.status("1", "删除成功").toString();
		});
	}

	/** Groups of a type (the caller's only, or named like {@code name}), as the group lists give them. */
	private static String groups(Request request, String grouptype, boolean mine, String name) throws Exception {
		Store store = request.store();
		String userId = request.userId();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject group : store.where("groups", "grouptype", grouptype)) {
			if (group.getString("name").contains(name)
					&& (!mine || member(store, group.getString("id"), userId) != null)) {
				rows.add(group(store, group, userId, 5000));
			}
		}
		return Comments.list(request, rows);
	}

	/** A group row as the app reads it, with its first {@code limit} members. */
	private static JSONObject group(Store store, JSONObject group, String userId, int limit) throws Exception {
		String id = group.getString("id");
		JSONObject owner = store.find("users", "id", group.getString("owneruserId"));
		JSONObject mine = member(store, id, userId);
		List<JSONObject> members = store.where("groupMembers", "groupId", id);
		JSONArray users = new JSONArray();
		for (int i = 0; i < members.size() && i < limit; i++) {
			users.put(member(store, members.get(i)));
		}
		String count = String.valueOf(members.size());
		return new JSONObject().put("id", id).put("isNewRecord", "false").put("remarks", "")
				.put("createDate", group.getString("createDate")).put("updateDate", group.getString("createDate"))
				.put("name", group.getString("name")).put("description", group.getString("description"))
				.put("publicstr", "1").put("membersonly", "0").put("allowinvites", "1").put("maxusers", "2000")
				.put("affiliationscount", count).put("inviteneedconfirm", "0").put("imgurl", group.getString("imgurl"))
				.put("grouptype", group.getString("grouptype")).put("bigimgurl", group.getString("imgurl"))
				.put("affiliations", count).put("mainnum", String.valueOf(store.where("posts", "groupId", id).size()))
				.put("replynum", "0").put("isjoin", mine == null ? "0" : "1")
				.put("iscreate", owner.getString("id").equals(userId) ? "1" : "0")
				.put("jointype", mine == null ? "" : mine.getString("jointype")).put("owneruserId", owner.getString("id"))
				.put("ownerusername", owner.getString("id")).put("ownernickname", owner.getString("nickName"))
				.put("ownerimageurl", owner.getString("imageurl")).put("users", users).put("groupId", id);
	}

	/** A member row as the app reads it. */
	private static JSONObject member(Store store, JSONObject member) throws Exception {
		JSONObject user = store.find("users", "id", member.getString("userId"));
		return new JSONObject().put("id", member.getString("id")).put("isNewRecord", "false").put("remarks", "")
				.put("createDate", member.getString("createDate")).put("updateDate", member.getString("createDate"))
				.put("userId", user.getString("id")).put("usertype", member.getString("usertype"))
				.put("jointype", member.getString("jointype")).put("username", user.getString("id"))
				.put("nickname", user.getString("nickName")).put("imageurl", user.getString("imageurl"));
	}

	private static JSONObject member(Store store, String groupId, String userId) {
		return store.find("groupMembers", "groupId", groupId, "userId", userId);
	}

	private static void join(Store store, String groupId, String userId, String usertype) throws Exception {
		if (member(store, groupId, userId) == null) {
			store.add("groupMembers", new JSONObject().put("groupId", groupId).put("userId", userId)
					.put("usertype", usertype).put("jointype", "0").put("createDate", now()));
		}
	}

	/** Posts whose {@code key} is {@code value}, newest first. */
	private static String posts(Request request, String key, String value) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject post : store.where("posts", key, value)) {
			JSONObject row = written(store, post).put("title", post.getString("title"))
					.put("contentText", post.getString("contentText")).put("contentHtml", post.getString("contentHtml"))
					.put("iselite", post.getString("iselite")).put("issee", "1").put("imgurl", post.getString("imgurl"))
					.put("seenum", post.getString("seenum"))
					.put("commentnum", String.valueOf(store.where("postComments", "postId", post.getString("id")).size()));
			rows.add(0, row);
		}
		return Comments.list(request, rows);
	}

	/** A post, comment or reply with its writer: the fields every such row has. */
	private static JSONObject written(Store store, JSONObject row) throws Exception {
		JSONObject user = store.find("users", "id", row.getString("createbyId"));
		return new JSONObject().put("id", row.getString("id")).put("isNewRecord", "false").put("remarks", "")
				.put("createDate", row.getString("createDate")).put("updateDate", row.getString("createDate"))
				.put("content", row.optString("content")).put("createbyId", row.getString("createbyId"))
				.put("nickname", user.getString("nickName")).put("imageurl", user.getString("imageurl"));
	}

	/** Deletes the caller's own row {@code itemCommId} of {@code table} and the rows hanging on it. */
	private static String delete(Request request, String table, String hanging, String key) throws Exception {
		JSONObject row = request.store().find(table, "id", request.str("itemCommId"));
		if (row == null || !row.getString("createbyId").equals(request.userId())) {
			return Backend.status("0", "删除失败").toString();
		}
		request.store().remove(table, "id", row.getString("id"));
		request.store().remove(hanging, key, row.getString("id"));
		return Backend.status("1", "删除成功").toString();
	}

	/** Friendships of the caller (agree "2"), or the requests to the caller. */
	private static String friends(Request request, boolean asked) throws Exception {
		Store store = request.store();
		String userId = request.userId();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : Comments.all(store, "friends")) {
			String other = other(row, userId);
			boolean take = asked ? row.getString("frienduserId").equals(userId) : !other.isEmpty() && row.getString("agree").equals("2");
			if (take) {
				JSONObject user = store.find("users", "id", other);
				rows.add(new JSONObject().put("id", row.getString("id")).put("isNewRecord", false).put("remarks", "")
						.put("createDate", row.optString("createDate")).put("updateDate", row.optString("createDate"))
						.put("owneruserId", row.getString("owneruserId")).put("frienduserId", row.getString("frienduserId"))
						.put("isblack", row.optString("isblack", "0")).put("agree", row.getString("agree"))
						.put("userId", other).put("username", other).put("nickname", user.getString("nickName"))
						.put("imageurl", user.getString("imageurl")));
			}
		}
		return Comments.list(request, rows);
	}

	/** The other user of a friends row the user is in; "" when the user is in neither side. */
	private static String other(JSONObject row, String userId) throws Exception {
		return row.getString("owneruserId").equals(userId) ? row.getString("frienduserId")
				: row.getString("frienduserId").equals(userId) ? row.getString("owneruserId") : "";
	}

	/** Stores an upload under www and gives its path. */
	private static String upload(byte[] image) throws Exception {
		File dir = new File(System.getProperty("dudao.stubs", "stubs"), "backend/www/userfiles/upload");
		dir.mkdirs();
		String name = "group-" + System.currentTimeMillis() + ".jpg";
		Files.write(new File(dir, name).toPath(), image);
		return "/userfiles/upload/" + name;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
