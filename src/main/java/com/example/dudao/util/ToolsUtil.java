/*
 * Turns the arguments of each remote call into a single JSON text, with one public static method
 * per request shape. Each public method passes its fixed field names, each followed by the
 * matching argument, to the private json helper. That helper alone builds the JSONObject and
 * serializes it. The "code" field always comes first, then the other fields in the order the
 * method lists them, which is not always the parameter order. No fields are kept between calls, so
 * the methods depend only on their arguments and may be called in any order.
 */
package com.example.dudao.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the inputStr form field of every request: a JSON object with the service code under
 * "code" and each other argument under its own name. Sign and random are passed on as given.
 */
public class ToolsUtil {

	// 99xx account
	public static String getDataStrdl(String code, String sign, String random, String loginType) {
		// Sends four string fields. A null loginType is still written, as "loginType":null,
		// because json maps null to JSONObject.NULL.
		return json("code", code, "sign", sign, "random", random, "loginType", loginType);
	}

	public static String getDataStryzm(String code, String sign, String random) {
		// Only code, sign and random go out, so the code argument alone tells this request apart
		// from the other three-field builders in this class.
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrWXdl(String code, String sign, String random, String loginType,
			String nickName, String remoteImageurl) {
		// Extends the getDataStrdl fields with nickName and remoteImageurl. Key names are sent
		// exactly as spelled here, so renaming one changes the field the request carries.
		return json("code", code, "sign", sign, "random", random, "loginType", loginType,
				"nickName", nickName, "remoteImageurl", remoteImageurl);
	}

	/** 9906 register, 9907 reset password: sign phone#code#random, psw the encrypted password. */
	public static String getDataStrzc(String code, String sign, String psw, String random) {
		// All four parameters are Strings, so the compiler cannot catch a swapped psw and random.
		// Each value is sent under the name of the slot it was passed in.
		return json("code", code, "sign", sign, "psw", psw, "random", random);
	}

	// 01xx brand shops, products, addresses
	public static String getDataStr(String type, String code, String sign, String random,
			String page, String rows) {
		// The type argument comes first in the parameter list but is written after code, so
		// getDataStr("t", "c", ...) yields an object starting {"code":"c","type":"t", ...}. Here
		// page and rows are Strings and go out quoted, e.g. "page":"1".
		return json("code", code, "type", type, "sign", sign, "random", random, "page", page,
				"rows", rows);
	}

	public static String getDataStr2(String shopId, String code, String sign, String random,
			int page, int rows, String userId) {
		// Unlike getDataStr, page and rows are ints. They are boxed to Integer and written as JSON
		// numbers, so page 1 and rows 10 give "page":1,"rows":10 rather than quoted strings.
		return json("code", code, "shopId", shopId, "sign", sign, "random", random, "page", page,
				"rows", rows, "userId", userId);
	}

	public static String getDataStrwdz(String code, String sign, String random, String userId,
			String commentId) {
		// Same field set as getDataStrAgree and getDataStrDksfdz, but in a different key order:
		// userId comes before commentId here.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"commentId", commentId);
	}

	public static String getDataStr4(String commentId, String code, String sign, String random,
			String pageJson) {
		// pageJson is put as a plain String, so any JSON text it holds is sent as an escaped
		// string value, not as a nested object.
		return json("code", code, "commentId", commentId, "sign", sign, "random", random,
				"pageJson", pageJson);
	}

	public static String getDataCommentHf(String code, String sign, String random, String id,
			String commentId, String contentStr, String createBy) {
		// id, commentId, contentStr and createBy are Strings passed through unchanged, so an empty
		// contentStr is sent as "".
		return json("code", code, "sign", sign, "random", random, "id", id, "commentId", commentId,
				"contentStr", contentStr, "createBy", createBy);
	}

	public static String commentHfDelete(String code, String sign, String random,
			String itemCommId) {
		// Produces the same field set as communityDtplDel and BookCommentHfDelete. Only the code
		// argument tells these three requests apart.
		return json("code", code, "sign", sign, "random", random, "itemCommId", itemCommId);
	}

	public static String getDataStrAddresslv(String code, String sign, String random,
			String pageJson) {
		// As in getDataStr4, pageJson goes out as a quoted string value, and there is no page or
		// rows field besides it.
		return json("code", code, "sign", sign, "random", random, "pageJson", pageJson);
	}

	public static String getDataStrSzmrdz(String code, String sign, String random, String itemId,
			String shName, String shPhone, String areaId, String streetId, String chiceAddress,
			String detailAddress, String isDefault, String userId) {
		// The widest builder here: twelve String arguments mapped one to one onto keys in
		// parameter order, with isDefault sent as a string rather than a JSON boolean.
		return json("code", code, "sign", sign, "random", random, "itemId", itemId, "shName", shName,
				"shPhone", shPhone, "areaId", areaId, "streetId", streetId,
				"chiceAddress", chiceAddress, "detailAddress", detailAddress, "isDefault", isDefault,
				"userId", userId);
	}

	public static String getDataStrDelAddr(String code, String sign, String random,
			String addressItemId) {
		// addressItemId is the only field beyond code, sign and random.
		return json("code", code, "sign", sign, "random", random, "addressItemId", addressItemId);
	}

	public static String getCityData(String code, String random, int page, int rows,
			String parentId) {
		// Has no sign field at all. page and rows are ints and so become JSON numbers, while
		// parentId stays a string; a null parentId gives "parentId":null.
		return json("code", code, "random", random, "page", page, "rows", rows,
				"parentId", parentId);
	}

	public static String getDataProCollect(String code, String sign, String random,
			String goodsId) {
		// The key is goodsId here but goodId in getDataProDet, so the two product requests carry
		// the id under different names.
		return json("code", code, "sign", sign, "random", random, "goodsId", goodsId);
	}

	public static String getHomeBannerInfo(String code) {
		// Sends only the code, so getHomeBannerInfo("x") returns {"code":"x"}.
		return json("code", code);
	}

	// 02xx authors
	public static String getDataStrDksf(String code, String page, String rows, String params) {
		// Carries neither sign nor random. params is sent verbatim as one string field.
		return json("code", code, "page", page, "rows", rows, "params", params);
	}

	public static String getDataStrDksfjl(String code, String page, String rows, String authorId) {
		// Same four keys as getDataStrDksfxx and getDataStrDklingting; the three differ only by
		// the code passed in.
		return json("code", code, "page", page, "rows", rows, "authorId", authorId);
	}

	public static String getDataStrDksfpl(String code, String page, String rows, String rsid,
			String createby) {
		// Paging is by string page and rows, and rsid and createby are the only filters. No sign
		// is included.
		return json("code", code, "page", page, "rows", rows, "rsid", rsid, "createby", createby);
	}

	public static String getDataStrDkaddpl(String code, String sign, String random, String id,
			String rsid, String contents, String createby) {
		// An add request carrying both its own id and the rsid it attaches to, plus contents and
		// createby, all as strings.
		return json("code", code, "sign", sign, "random", random, "id", id, "rsid", rsid,
				"contents", contents, "createby", createby);
	}

	public static String getDataStrDksfsc(String code, String sign, String random, String scrid) {
		// Same shape as getDataStrDksfwzsc and getDataStrDksfplsc: one scrid field after code,
		// sign and random.
		return json("code", code, "sign", sign, "random", random, "scrid", scrid);
	}

	public static String getDataStrDksfdz(String code, String sign, String random, String commentId,
			String userId) {
		return json("code", code, "sign", sign, "random", random, "commentId", commentId,
				"userId", userId);
	}

	public static String getDataStrDksfplhf(String code, String page, String rows, String id) {
		// A paging builder whose only filter is id. Its keys match getDataStrDksftvplhf.
		return json("code", code, "page", page, "rows", rows, "id", id);
	}

	public static String getDataStrDkaddhf(String code, String sign, String random, String xzrid,
			String commentId, String replyId, String contents, String createby) {
		// Differs from getDataStrDktvaddhf only in naming its second identifier commentId, where
		// that method uses id.
		return json("code", code, "sign", sign, "random", random, "xzrid", xzrid,
				"commentId", commentId, "replyId", replyId, "contents", contents,
				"createby", createby);
	}

	public static String getDataStrDksfhfsc(String code, String sign, String random, String idsc) {
		// idsc is the one extra field.
		return json("code", code, "sign", sign, "random", random, "idsc", idsc);
	}

	public static String getDataStrDksfxx(String code, String page, String rows, String authorId) {
		return json("code", code, "page", page, "rows", rows, "authorId", authorId);
	}

	public static String getDataStrDkwzpl(String code, String page, String rows, String articleId,
			String userId) {
		// articleId precedes userId in the object, matching the parameter order.
		return json("code", code, "page", page, "rows", rows, "articleId", articleId,
				"userId", userId);
	}

	public static String getDataStrDkaddwz(String code, String sign, String random, String id,
			String articleId, String contents, String userId) {
		// Same layout as getDataStrDktvaddpl, with articleId in place of videoId.
		return json("code", code, "sign", sign, "random", random, "id", id, "articleId", articleId,
				"contents", contents, "userId", userId);
	}

	public static String getDataStrDksfwzsc(String code, String sign, String random, String scrid) {
		return json("code", code, "sign", sign, "random", random, "scrid", scrid);
	}

	public static String getDataStrDksfwzdz(String code, String sign, String random, String dzrid,
			String userId) {
		// Same layout as getDataStrDksfpldz: dzrid, then userId.
		return json("code", code, "sign", sign, "random", random, "dzrid", dzrid, "userId", userId);
	}

	public static String getDataStrDksfqxwzdz(String code, String sign, String random,
			String qxdzrid, String userId) {
		// Differs from getDataStrDksfwzdz only in the key qxdzrid for its first identifier.
		return json("code", code, "sign", sign, "random", random, "qxdzrid", qxdzrid,
				"userId", userId);
	}

	public static String getDataStrDksfwzplhf(String code, String page, String rows,
			String commentId) {
		// Same four keys as getCommunityDtHf and getCommentHfList, with string paging and no sign.
		return json("code", code, "page", page, "rows", rows, "commentId", commentId);
	}

	public static String getDataStrDklingting(String code, String page, String rows,
			String authorId) {
		return json("code", code, "page", page, "rows", rows, "authorId", authorId);
	}

	public static String getDataStrDkaddjl(String code, String sign, String random, String authorId,
			String title, String contents, String createby) {
		// authorId, title, contents and createby follow code, sign and random, in parameter order.
		return json("code", code, "sign", sign, "random", random, "authorId", authorId,
				"title", title, "contents", contents, "createby", createby);
	}

	// 03xx walking travel
	public static String getDataStrSearch(String code, String sign, String random, String page,
			String rows) {
		// Produces the same five keys as getDataStrSearchdt, getDataStrSearchgl,
		// getDataStrDksffriends, getDataStrDkinformation, getDataStrDksfpyphb and
		// getDataStrDksfpyadd. Page and rows are quoted strings here, unlike in int-paged builders
		// such as getDataStrMyOrder.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrSearchkq(String code, String sign, String random) {
		// One of many builders that emit only code, sign and random. The object has no other
		// field, so sign and random are the only per-call data besides the code.
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrSearchdt(String code, String sign, String random, String page,
			String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrDksfjz(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrDksfpy(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrDkaddgl(String code, String sign, String random,
			String message) {
		// message is the single extra string field.
		return json("code", code, "sign", sign, "random", random, "message", message);
	}

	public static String getDataStrSearchgl(String code, String sign, String random, String page,
			String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrSearchzd(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrSearchpy(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrDksffriends(String code, String sign, String random, String page,
			String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrDkinformation(String code, String sign, String random,
			String page, String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrDksfpyphb(String code, String sign, String random, String page,
			String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrDksfpyadd(String code, String sign, String random, String page,
			String rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrDksfpyadds(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrSearbz(String code, String page, String rows) {
		// Carries no sign or random, only the code and string paging.
		return json("code", code, "page", page, "rows", rows);
	}

	public static String getDataStrDksfpyqx(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	// 04xx community
	public static String getDataStrjqqx(String code, String sign, String random, String userId) {
		// userId is the single extra field, and getDataStrAccept builds the identical object.
		return json("code", code, "sign", sign, "random", random, "userId", userId);
	}

	public static String getRecommendSocGroup(String code, String sign, String random, String page,
			String rows, String userId, String groupId) {
		// Same seven keys, in the same order, as getMyJoinSocGroup, getSocGroupDetails,
		// getMyJoinGroup and getNewFriend. The code argument alone distinguishes them.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "groupId", groupId);
	}

	public static String getMyJoinSocGroup(String code, String sign, String random, String page,
			String rows, String userId, String groupId) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "groupId", groupId);
	}

	public static String addFriend(String code, String sign, String random, String userId,
			String jsonString) {
		// jsonString goes out as a quoted string value. deleteFriend builds the same fields.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"jsonString", jsonString);
	}

	public static String deleteFriend(String code, String sign, String random, String userId,
			String jsonString) {
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"jsonString", jsonString);
	}

	public static String getChatMemberInfo(String code, String sign, String random, String username,
			String createbyId) {
		// username and createbyId are the two extra keys, in parameter order.
		return json("code", code, "sign", sign, "random", random, "username", username,
				"createbyId", createbyId);
	}

	public static String getSocGroupDetails(String code, String sign, String random, String page,
			String rows, String userId, String groupId) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "groupId", groupId);
	}

	public static String getDataStrnext(String code, String sign, String random, String id,
			String groupName, String groupDrsc, String groupId, String userId) {
		// id, groupName, groupDrsc, groupId and userId follow in parameter order, all as strings.
		return json("code", code, "sign", sign, "random", random, "id", id, "groupName", groupName,
				"groupDrsc", groupDrsc, "groupId", groupId, "userId", userId);
	}

	public static String savaMemberIntoGroup(String code, String sign, String random, String userId,
			String currentGroupId, String jsonString) {
		// currentGroupId and jsonString both travel as strings; a JSON list in jsonString is not
		// parsed here.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"currentGroupId", currentGroupId, "jsonString", jsonString);
	}

	public static String getDataStrguanzhu(String code, String sign, String random, String userId,
			String groupId, String joinType) {
		// joinType is passed through as a string, not as a number.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"groupId", groupId, "joinType", joinType);
	}

	public static String getAcceptNewFriend(String code, String sign, String random, String userId,
			String friendId, String agree) {
		// agree is sent as a string field, so a value such as "1" arrives quoted, not as a JSON
		// boolean or number.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"friendId", friendId, "agree", agree);
	}

	public static String getCommunityDt(String code, String page, String rows, String groupId) {
		// Paged by strings and filtered by groupId, with no sign.
		return json("code", code, "page", page, "rows", rows, "groupId", groupId);
	}

	public static String communityDtplDel(String code, String sign, String random,
			String itemCommId) {
		return json("code", code, "sign", sign, "random", random, "itemCommId", itemCommId);
	}

	public static String getCommunityDtComment(String code, String page, String rows,
			String communityDtItemId, String userId) {
		// Paged by string page and rows, with no sign; communityDtItemId comes before userId.
		return json("code", code, "page", page, "rows", rows, "communityDtItemId", communityDtItemId,
				"userId", userId);
	}

	public static String communityDtfbComment(String code, String sign, String random, String id,
			String communityDtItemId, String contentStr, String userId) {
		// Layout matches getDataCommentHf, except that communityDtItemId replaces commentId and
		// userId replaces createBy.
		return json("code", code, "sign", sign, "random", random, "id", id,
				"communityDtItemId", communityDtItemId, "contentStr", contentStr, "userId", userId);
	}

	public static String getReadNum(String code, String sign, String random,
			String communityDtItemId) {
		// Only communityDtItemId is added to the three shared fields.
		return json("code", code, "sign", sign, "random", random,
				"communityDtItemId", communityDtItemId);
	}

	public static String getGroupMember(String code, String sign, String random, String page,
			String rows, String userId, String socGroupId, String currentGroupId) {
		// Carries two group ids, socGroupId and currentGroupId, side by side after userId.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "socGroupId", socGroupId, "currentGroupId", currentGroupId);
	}

	public static String getDataStrqxgz(String code, String sign, String random, String userId,
			String groupId) {
		// Same keys as getDataStrguanzhu, minus joinType.
		return json("code", code, "sign", sign, "random", random, "userId", userId,
				"groupId", groupId);
	}

	public static String getMyJoinGroup(String code, String sign, String random, String page,
			String rows, String userId, String groupId) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "groupId", groupId);
	}

	public static String getFriendTzList(String code, String page, String rows, String friendId) {
		// Keyed by friendId instead of userId, and sent without sign.
		return json("code", code, "page", page, "rows", rows, "friendId", friendId);
	}

	public static String getNewFriend(String code, String sign, String random, String page,
			String rows, String userId, String groupId) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "groupId", groupId);
	}

	public static String getDataStrAccept(String code, String sign, String random, String userId) {
		return json("code", code, "sign", sign, "random", random, "userId", userId);
	}

	public static String getSerachSocGroup(String code, String sign, String random, String page,
			String rows, String userId, String name) {
		// name is the last key, and a null name still appears as "name":null.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "name", name);
	}

	public static String communityDtPublish(String code, String sign, String random, String groupId,
			String title, String contentText) {
		// groupId, title and contentText come after the shared fields, in parameter order.
		return json("code", code, "sign", sign, "random", random, "groupId", groupId, "title", title,
				"contentText", contentText);
	}

	public static String getCommunityDtHf(String code, String page, String rows, String commentId) {
		return json("code", code, "page", page, "rows", rows, "commentId", commentId);
	}

	public static String communityDtHf(String code, String sign, String random, String commentId,
			String contentStr) {
		// Needs only commentId and contentStr, with no id or user field.
		return json("code", code, "sign", sign, "random", random, "commentId", commentId,
				"contentStr", contentStr);
	}

	// 05xx reading notes
	public static String getDataStrDkNnderstand(String code, String sign, String random, String page,
			String rows, String userId, String params) {
		// Follows the same key order as the group-list builders but ends with userId and params
		// instead of userId and groupId.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId, "params", params);
	}

	public static String getDataStrDkNnderstandxtadd(String code, String sign, String random,
			String bookId, String userId) {
		// bookId precedes userId.
		return json("code", code, "sign", sign, "random", random, "bookId", bookId,
				"userId", userId);
	}

	public static String getDataStrDkNnderstandSC(String code, String sign, String random,
			String books) {
		// books is one string field, and any list it holds stays inside that string.
		return json("code", code, "sign", sign, "random", random, "books", books);
	}

	public static String getDataStrDkNnderstandlb(String code, String sign, String random,
			String page, String rows, String bookId) {
		// Pages a book's entries by string page and rows, filtered by bookId.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"bookId", bookId);
	}

	public static String getDataStrDkNnderstandlbSC(String code, String sign, String random,
			String notes) {
		// notes is passed as one string, like books in getDataStrDkNnderstandSC.
		return json("code", code, "sign", sign, "random", random, "notes", notes);
	}

	public static String getDataStrDkNnderstandxt(String code, String sign, String random,
			String page, String rows, String params) {
		// Like getDataStrDkNnderstand, but without the userId field.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"params", params);
	}

	public static String getDataStrDktvwuxz(String code, String sign, String random, String page,
			String rows, String userId) {
		// Ends with userId after the string paging fields.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows,
				"userId", userId);
	}

	/** 0502 save a book of the notes shelf: id "" makes a new one. */
	public static String getDataStrDkNnderstandadd(String code, String sign, String random,
			String id, String bookname, String authorname, String pressname, String userId) {
		// bookname, authorname and pressname are written under lower-case keys, all as strings.
		return json("code", code, "sign", sign, "random", random, "id", id, "bookname", bookname,
				"authorname", authorname, "pressname", pressname, "userId", userId);
	}

	/** 0506 save a note of a book: id "" makes a new one. */
	public static String getDataStrDkNnderstandlbadd(String code, String sign, String random,
			String id, String bookId, String contentText, String pagenum) {
		// pagenum is sent as a string, not a JSON number.
		return json("code", code, "sign", sign, "random", random, "id", id, "bookId", bookId,
				"contentText", contentText, "pagenum", pagenum);
	}

	// 06xx shop, orders, user
	public static String getDataStrgMyInfo(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrMyOrder(String code, String sign, String random, int page,
			int rows) {
		// The int page and rows become JSON numbers here, e.g. "page":1, as in getDatawallet and
		// getDataStrCommOrHf.
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataOrderDetail(String code, String sign, String random) {
		// Builds the same object as getDataStrgMyInfo; the code argument is what sets them apart.
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrgMyCart(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrgModCartProNum(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrDelPro(String code, String sign, String random,
			String commodityId) {
		// commodityId is the one extra field.
		return json("code", code, "sign", sign, "random", random, "commodityId", commodityId);
	}

	public static String getDatawallet(String code, String sign, String random, int page,
			int rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrgAbout(String code) {
		// Same single-field shape as getHomeBannerInfo.
		return json("code", code);
	}

	public static String getDataStrgSetInfo(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrgp(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrgModNickName(String code, String sign, String random,
			String nickName) {
		// nickName is the only extra field, so an empty nickname is sent as "".
		return json("code", code, "sign", sign, "random", random, "nickName", nickName);
	}

	public static String getDataStrgSex(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrgboundTel(String code, String sign, String psw, String random) {
		// Same parameter order and keys as getDataStrzc, so psw again sits between sign and
		// random.
		return json("code", code, "sign", sign, "psw", psw, "random", random);
	}

	public static String getDataStrCommOrHf(String code, String sign, String random, int page,
			int rows) {
		return json("code", code, "sign", sign, "random", random, "page", page, "rows", rows);
	}

	public static String getDataStrgcommNum(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataModOrderStatus(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataOrderNo(String code, String sign, String random, String outTradeNos,
			String payType) {
		// The order goes under outTradeNos here, while getDataOrderNo2 uses orderNo. payType
		// follows in both.
		return json("code", code, "sign", sign, "random", random, "outTradeNos", outTradeNos,
				"payType", payType);
	}

	public static String getDataOrderNo2(String code, String sign, String random, String orderNo,
			String payType) {
		return json("code", code, "sign", sign, "random", random, "orderNo", orderNo,
				"payType", payType);
	}

	public static String getDataStrAddCart(String code, String sign, String random, String bookId,
			String num, String commodityType) {
		// num is a String, so a count of 2 goes out as "num":"2".
		return json("code", code, "sign", sign, "random", random, "bookId", bookId, "num", num,
				"commodityType", commodityType);
	}

	public static String getDataStrCreateOrder(String code, String sign, String random,
			String addressId, String phone, String cflag, String jsonStr2) {
		// jsonStr2 is embedded as a string value, after addressId, phone and cflag.
		return json("code", code, "sign", sign, "random", random, "addressId", addressId,
				"phone", phone, "cflag", cflag, "jsonStr2", jsonStr2);
	}

	public static String getDataStrWriteOrder(String code, String sign, String random,
			String jsonStr) {
		// jsonStr is the only extra field and stays a string.
		return json("code", code, "sign", sign, "random", random, "jsonStr", jsonStr);
	}

	public static String getDataDelOrder(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataWlInfo(String code, String sign, String random) {
		return json("code", code, "sign", sign, "random", random);
	}

	public static String getDataStrMyCollect(String code, String sign, String random, int type,
			int page, int rows) {
		// type, page and rows are all ints, so all three become JSON numbers; type 1 gives
		// "type":1.
		return json("code", code, "sign", sign, "random", random, "type", type, "page", page,
				"rows", rows);
	}

	public static String getDataProDet(String code, String sign, String random, String goodId) {
		// Uses the key goodId, not goodsId as in getDataProCollect.
		return json("code", code, "sign", sign, "random", random, "goodId", goodId);
	}

	/** 0617 change the signature (ModifySignatureActivity). */
	public static String getDataStrgModSignature(String code, String sign, String random,
			String profile) {
		// profile is the one extra field.
		return json("code", code, "sign", sign, "random", random, "profile", profile);
	}

	public static String getDataOrderComment(String code, String sign, String random, String orderId,
			String content) {
		// orderId comes before content, and both are strings.
		return json("code", code, "sign", sign, "random", random, "orderId", orderId, "content", content);
	}

	// 07xx video
	public static String getDataStrDkvide(String code, int page, int rows, String createby,
			String params) {
		// Mixes int paging, sent as JSON numbers, with string createby and params. There is no
		// sign.
		return json("code", code, "page", page, "rows", rows, "createby", createby,
				"params", params);
	}

	public static String getDataStrDktvxq(String code, String page, String rows, String videoId,
			String userId) {
		// Paged by strings, with videoId before userId.
		return json("code", code, "page", page, "rows", rows, "videoId", videoId, "userId", userId);
	}

	public static String getDataStrDktvaddpl(String code, String sign, String random, String id,
			String videoId, String contents, String userId) {
		// id, videoId, contents and userId follow the shared fields, in parameter order.
		return json("code", code, "sign", sign, "random", random, "id", id, "videoId", videoId,
				"contents", contents, "userId", userId);
	}

	public static String getDataStrDksfplsc(String code, String sign, String random, String scrid) {
		return json("code", code, "sign", sign, "random", random, "scrid", scrid);
	}

	public static String getDataStrDksfpldz(String code, String sign, String random, String dzrid,
			String userId) {
		// Same layout as getDataStrDksfwzdz.
		return json("code", code, "sign", sign, "random", random, "dzrid", dzrid, "userId", userId);
	}

	public static String getDataStrDksftvplhf(String code, String page, String rows, String id) {
		return json("code", code, "page", page, "rows", rows, "id", id);
	}

	public static String getDataStrDktvaddhf(String code, String sign, String random, String xzrid,
			String id, String replyId, String contents, String createby) {
		// id sits where getDataStrDkaddhf puts commentId.
		return json("code", code, "sign", sign, "random", random, "xzrid", xzrid, "id", id,
				"replyId", replyId, "contents", contents, "createby", createby);
	}

	public static String getDataStrDktvdz(String code, String sign, String random, String videoId,
			String userId) {
		// videoId, then userId, after the shared fields.
		return json("code", code, "sign", sign, "random", random, "videoId", videoId,
				"userId", userId);
	}

	public static String getDataStrDktv(String code, String page, String rows, String userId,
			String videoId) {
		// userId precedes videoId here, the reverse of getDataStrDktvxq, though both build the
		// same set of keys.
		return json("code", code, "page", page, "rows", rows, "userId", userId, "videoId", videoId);
	}

	// 08xx books
	public static String getChoicenessBookStr(String code, String page, String rows, String name,
			String id, String typeId, String isType) {
		// Same seven keys as getHotSellBooksStr and getRecommendBooksStr. getRecommendBooksStr
		// takes page and rows as ints and sends them as numbers; here they are strings.
		return json("code", code, "page", page, "rows", rows, "name", name, "id", id,
				"typeId", typeId, "isType", isType);
	}

	public static String getHotSellBooksStr(String code, String page, String rows, String name,
			String id, String typeId, String isType) {
		return json("code", code, "page", page, "rows", rows, "name", name, "id", id,
				"typeId", typeId, "isType", isType);
	}

	public static String getRecommendBooksStr(String code, int page, int rows, String name,
			String id, String typeId, String isType) {
		return json("code", code, "page", page, "rows", rows, "name", name, "id", id,
				"typeId", typeId, "isType", isType);
	}

	public static String getBookClassifyStr(String code, String page, String rows, String id,
			String name, String parentId) {
		// id precedes name here, unlike the book-list builders, where name comes first.
		return json("code", code, "page", page, "rows", rows, "id", id, "name", name,
				"parentId", parentId);
	}

	public static String getCommentList(String code, String page, String rows, String bookId,
			String userId) {
		// A paged comment list filtered by bookId and userId, without sign.
		return json("code", code, "page", page, "rows", rows, "bookId", bookId, "userId", userId);
	}

	public static String getDataStrAgree(String code, String sign, String random, String commentId,
			String userId) {
		return json("code", code, "sign", sign, "random", random, "commentId", commentId,
				"userId", userId);
	}

	public static String getCommentHfList(String code, String page, String rows, String commentId) {
		return json("code", code, "page", page, "rows", rows, "commentId", commentId);
	}

	public static String BookCommentHfNew(String code, String sign, String random, String id,
			String commentId, String replyId, String contentStr, String userId) {
		// replyId sits between commentId and contentStr.
		return json("code", code, "sign", sign, "random", random, "id", id, "commentId", commentId,
				"replyId", replyId, "contentStr", contentStr, "userId", userId);
	}

	public static String BookCommentHfDelete(String code, String sign, String random,
			String itemCommId) {
		// Builds the same object as commentHfDelete.
		return json("code", code, "sign", sign, "random", random, "itemCommId", itemCommId);
	}

	/**
	 * Puts the name/value pairs into one JSON object, in the order given. A null value is sent as
	 * JSON null, so every name is always present.
	 */
	private static String json(Object... namesAndValues) {
		// A fresh JSONObject is made on each call, so nothing is shared between requests.
		JSONObject object = new JSONObject();
		try {
			// Steps two at a time: element i is the name and i + 1 is its value. The argument list
			// must therefore hold an even count, with a String at each even index.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				Object value = namesAndValues[i + 1];
				// In org.json, put with a null value would drop the key, hence the swap to
				// JSONObject.NULL. The cast throws ClassCastException if a name slot holds a
				// non-String.
				object.put((String) namesAndValues[i], value == null ? JSONObject.NULL : value);
			}
		} catch (JSONException e) {
			// Rethrows any JSONException from put as an unchecked exception, so none of the public
			// builders declares or catches it.
			throw new IllegalArgumentException(e);
		}
		// toString gives compact JSON with strings escaped, so quotes inside contentStr or
		// jsonString do not break the object.
		return object.toString();
	}
}
