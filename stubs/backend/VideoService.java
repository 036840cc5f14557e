package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Area B's services (07xx video): the feed (0701) and one video (0715); a video's comments (0702
 * list, 0703 add, 0704 delete, 0705/0706 like) and their replies (0707 list, 0708 add, 0709
 * delete); liking (0711/0712) and collecting (0713/0714) a video. Tables (data/video.json):
 * {@code videos}, {@code videoLikes} and {@code videoCollects} ({id: videoId/userId, videoId,
 * userId}; area F's 0638 lists a user's collected videos from the latter), and the comments'
 * {@code videoComments}, {@code videoCommentLikes} and {@code videoReplies} (see {@link Comments}).
 * The feed is newest first.
 */
final class VideoService {
	private static final Comments VIDEO = new Comments("videoComments", "videoCommentLikes", "videoReplies", "videoId");

	static void register(Map<String, Backend.Service> services) {
		// 0701 the feed, a page of it; createby is the viewer
		services.put("0701", r -> {
			List<JSONObject> all = Comments.all(r.store(), "videos");
			Collections.reverse(all);
			for (int i = 0; i < all.size(); i++) {
				all.set(i, video(r.store(), all.get(i), r.str("createby")));
			}
			return Comments.list(r, all);
		});
		// 0715 one video, for the viewer userId
		services.put("0715", r -> {
			JSONObject video = r.store().find("videos", "id", r.str("videoId"));
			if (video == null) {
				return Backend.status("0", "视频不存在").put("total", "0").put("rows", new JSONArray()).toString();
			}
			return Comments.list(r, Collections.singletonList(video(r.store(), video, r.str("userId"))));
		});
		services.put("0711", r -> Comments.mark(r, "videoLikes", "videoId", r.str("videoId"), true, "点赞成功"));
		services.put("0712", r -> Comments.mark(r, "videoLikes", "videoId", r.str("videoId"), false, "已取消点赞"));
		services.put("0713", r -> Comments.mark(r, "videoCollects", "videoId", r.str("videoId"), true, "收藏成功"));
		services.put("0714", r -> Comments.mark(r, "videoCollects", "videoId", r.str("videoId"), false, "已取消收藏"));
		// a video's comments; a like comes with dzrid (the detail screen) or commentId
		services.put("0702", r -> VIDEO.list(r, r.str("videoId"), r.str("userId")));
		services.put("0703", r -> VIDEO.add(r, r.str("videoId")));
		services.put("0704", r -> VIDEO.delete(r, r.str("scrid")));
		services.put("0705", r -> VIDEO.like(r, r.str("dzrid") + r.str("commentId"), true));
		services.put("0706", r -> VIDEO.like(r, r.str("commentId"), false));
		services.put("0707", r -> VIDEO.replies(r, r.str("id")));
		services.put("0708", r -> VIDEO.reply(r, r.str("id")));
		services.put("0709", r -> VIDEO.deleteReply(r));
	}

	/** A video as the app reads it, with its counts and what the viewer did to it. */
	private static JSONObject video(Store store, JSONObject video, String viewer) throws Exception {
		String id = video.getString("id");
		JSONObject row = new JSONObject();
		for (String key : new String[] { "id", "title", "summary", "content", "imgurl", "videourl", "isNewRecord", "remarks" }) {
			row.put(key, video.getString(key));
		}
		return row.put("commentnum", VIDEO.count(store, id))
				.put("likenum", Comments.count(store, "videoLikes", "videoId", id))
				.put("collectnum", Comments.count(store, "videoCollects", "videoId", id))
				.put("islike", store.find("videoLikes", "id", id + "/" + viewer) == null ? "0" : "1")
				.put("iscollect", store.find("videoCollects", "id", id + "/" + viewer) == null ? "0" : "1");
	}
}
