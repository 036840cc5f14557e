package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area H's services (05xx reading notes and medals). Tables: {@code medals} (getrule: the book coins
 * a medal asks for) with {@code userMedals} (userId, medalId: the medals a user has), the
 * {@code catalogue} of books to search, each user's {@code shelves} (a book copied from the
 * catalogue, whose id is in {@code books}, or made by hand) and the {@code notes} of a shelf book.
 */
final class NoteService {
	/** The cover of a book made by hand (the app draws none). */
	static final String COVER = "|/userfiles/notes/cover.png";

	static void register(Map<String, Backend.Service> services) {
		// 0511 every medal, isget "1" for those the user has
		services.put("0511", request -> {
			Store store = request.store();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject medal : Comments.all(store, "medals")) {
				boolean got = store.find("userMedals", "userId", request.str("userId"), "medalId", medal.getString("id")) != null;
				rows.add(new JSONObject(medal.toString()).put("isget", got ? "1" : "0"));
			}
			return Comments.list(request, rows);
		});
		// 0501 the user's shelf
		services.put("0501", request -> Comments.list(request, request.store().where("shelves", "userId", request.str("userId"))));
		// 0502 a book made by hand (id "") or a shelf book edited
		services.put("0502", request -> {
			JSONObject book = request.store().find("shelves", "id", request.str("id"));
			if (book == null) {
				book = request.store().add("shelves", row().put("userId", request.str("userId")).put("books", "")
						.put("imgurl", COVER).put("pubdate", "").put("dksfAuthor", ""));
			}
			for (String key : new String[] { "bookname", "authorname", "pressname" }) {
				book.put(key, request.str(key));
			}
			return Backend.status("1", "保存成功").toString();
		});
		// 0503 a catalogue book put on the user's shelf
		services.put("0503", request -> {
			Store store = request.store();
			JSONObject book = store.find("catalogue", "id", request.str("bookId"));
			if (store.find("shelves", "books", book.getString("id"), "userId", request.str("userId")) != null) {
				return Backend.status("0", "书架上已有这本书").toString();
			}
			store.add("shelves", row().put("userId", request.str("userId")).put("books", book.getString("id"))
					.put("bookname", book.getString("name")).put("authorname", book.getString("authorname"))
					.put("pressname", book.getString("press")).put("imgurl", book.getString("picture"))
					.put("pubdate", book.getString("pubdate")).put("dksfAuthor", ""));
			return Backend.status("1", "添加成功").toString();
		});
		// 0504 shelf books taken off, with their notes: books [{"bookId":…},…]
		services.put("0504", request -> {
			JSONArray books = new JSONArray(request.str("books"));
			for (int i = 0; i < books.length(); i++) {
				request.store().remove("shelves", "id", books.getJSONObject(i).getString("bookId"));
				request.store().remove("notes", "bookId", books.getJSONObject(i).getString("bookId"));
			}
			return Backend.status("1", "删除成功").toString();
		});
		// 0505 the notes of a shelf book
		services.put("0505", request -> Comments.list(request, request.store().where("notes", "bookId", request.str("bookId"))));
		// 0506 a note written (id "") or edited; its html is its text
		services.put("0506", request -> {
			JSONObject note = request.store().find("notes", "id", request.str("id"));
			if (note == null) {
				note = request.store().add("notes", row().put("bookId", request.str("bookId")).put("imgurl", ""));
			}
			note.put("contentText", request.str("contentText")).put("contentHtml", request.str("contentText"))
					.put("pagenum", request.str("pagenum")).put("updateDate", now());
			return Backend.status("1", "保存成功").toString();
		});
		// 0507 notes deleted: notes [{"noteId":…},…]
		services.put("0507", request -> {
			JSONArray notes = new JSONArray(request.str("notes"));
			for (int i = 0; i < notes.length(); i++) {
				request.store().remove("notes", "id", notes.getJSONObject(i).getString("noteId"));
			}
			return Backend.status("1", "删除成功").toString();
		});
		// 0508 the catalogue: books whose name, author or press holds params ("" for all)
		services.put("0508", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject book : Comments.all(request.store(), "catalogue")) {
				if ((book.getString("name") + book.getString("authorname") + book.getString("press")).contains(request.str("params"))) {
					rows.add(book);
				}
			}
			return Comments.list(request, rows);
		});
	}

	/** A new row's common fields. */
	private static JSONObject row() throws Exception {
		return new JSONObject().put("createDate", now()).put("updateDate", now()).put("remarks", "")
				.put("isNewRecord", "false");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
