/*
 * Registers the shop's numbered services; each handler reads the request's fields or opened sign,
 * reads and changes rows of the shared store, and returns JSON reply text. Commodity turns a goods
 * or books row into one priced shape, line adds member discount and freight, and stock caps cart
 * and payment counts. Orders move by orderStatus: 0633 creates them at 0 from priced lines and
 * drops their cart rows, 0631 marks a payment from 0630 paid and its unpaid orders 1, 0629 sets
 * other statuses and adds a shipment at 9, and 0636 reviews an order at 10, setting 11.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Area F's services: the cart (0604-0606, 0632), priced orders and orders (0634, 0633, 0602, 0603,
 * 0629, 0635), payment (0630; 0631 takes the payment stand-ins' notice of a payment that went
 * through), shipments (0637), reviews (0636), receive addresses (0113-0116, 0118), regions four levels
 * deep (0117) and collections (0638, 0120; area E answers 0639). Tables: carts, orders, payments, shipments,
 * reviews, addresses, regions, collections (books objectType "1", products "2"); commodities are read
 * from area D's books (commodityType "1") and area E's goods ("0"), collected videos from area B's
 * videoCollects and videos.
 */
final class ShopService {

	static void register(Map<String, Backend.Service> services) {
		// 0604 the cart; sign userId#random
		services.put("0604", request -> {
			String userId = request.userId();
			JSONArray data = new JSONArray();
			for (JSONObject cart : request.store().where("carts", "userId", userId)) {
				JSONObject item = commodity(request.store(), cart.getString("commodityId"), cart.getString("commodityType"));
				if (item != null) {
					data.put(new JSONObject().put("commodityId", item.get("commodityId")).put("commodityType", item.get("commodityType"))
							.put("commodityName", item.get("commodityName")).put("commodityLogo", item.get("commodityLogo"))
							.put("commodityPrice", item.get("commodityPrice")).put("commoditySpec", item.get("commoditySpec"))
							.put("commodityNum", cart.getString("commodityNum")));
				}
			}
			if (data.length() == 0) {
				return Backend.flag("0", "购物车是空的").toString();
			}
			return Backend.flag("1", "查询成功").put("total", String.valueOf(data.length())).put("data", data).toString();
		});
		// 0605 one more or one less; sign userId#random#commodityId#±1#type
		services.put("0605", request -> {
			String[] sign = request.sign();
			JSONObject cart = cart(request.store(), sign[0], sign[2], sign[4]);
			if (cart == null) {
				return Backend.flag("0", "购物车里没有该商品").toString();
			}
			int num = cart.getInt("commodityNum") + Integer.parseInt(sign[3]);
			if (num > stock(request.store(), sign[2], sign[4])) {
				return Backend.flag("3", "库存不足").toString();
			}
			cart.put("commodityNum", String.valueOf(num));
			return Backend.flag("1", "修改成功").toString();
		});
		// 0606 out of the cart
		services.put("0606", request -> {
			for (JSONObject cart : request.store().where("carts", "userId", request.userId())) {
				if (cart.optString("commodityId").equals(request.str("commodityId"))) {
					request.store().remove("carts", "id", cart.getString("id"));
				}
			}
			return Backend.flag(1, "删除成功").toString();
		});
		// 0632 into the cart: bookId (the commodity's id), num, commodityType ("1" book, "0" goods)
		services.put("0632", request -> {
			String type = request.str("commodityType");
			String id = request.str("bookId");
			if (commodity(request.store(), id, type) == null) {
				return Backend.flag("4", "商品不存在").toString();
			}
			JSONObject cart = cart(request.store(), request.userId(), id, type);
			int num = (cart == null ? 0 : cart.getInt("commodityNum")) + Math.max(1, request.num("num", 1));
			if (num > stock(request.store(), id, type)) {
				return Backend.flag("3", "库存不足").toString();
			}
			if (cart == null) {
				cart = request.store().add("carts", new JSONObject().put("userId", request.userId()).put("commodityId", id)
						.put("commodityType", type));
			}
			cart.put("commodityNum", String.valueOf(num));
			return Backend.flag("1", "加入购物车成功").toString();
		});

		// 0634 the order as it would be priced: jsonStr [{commodityId, commodityType, num}]
		services.put("0634", request -> {
			JSONArray wanted = new JSONArray(request.str("jsonStr"));
			JSONArray data = new JSONArray();
			double total = 0;
			for (int i = 0; i < wanted.length(); i++) {
				JSONObject w = wanted.getJSONObject(i);
				JSONObject line = line(request.store(), request.userId(), w.optString("commodityId"), w.optString("commodityType"), w.optInt("num", 1));
				if (line != null) {
					data.put(line);
					total += line.getDouble("commodityTotal");
				}
			}
			return Backend.flag("1", "查询成功").put("totalPrice", money(total)).put("data", data).toString();
		});
		// 0633 place the order: one order a commodity, to the address addressId; jsonStr2 [{goodsSpecId, cflag, num}]
		services.put("0633", request -> {
			Store store = request.store();
			String userId = request.userId();
			JSONArray orderNos = new JSONArray();
			JSONObject address = mine(store, "addresses", request.str("addressId"), userId);
			if (address == null) {
				return Backend.flag("0", "请选择收货地址").put("outTradeNos", orderNos).toString();
			}
			JSONArray wanted = new JSONArray(request.str("jsonStr2"));
			String now = now();
			for (int i = 0; i < wanted.length(); i++) {
				JSONObject w = wanted.getJSONObject(i);
				JSONObject line = line(store, userId, w.optString("goodsSpecId"), w.optString("cflag"), w.optInt("num", 1));
				if (line == null) {
					continue;
				}
				JSONObject order = store.add("orders", line.put("userId", userId).put("orderStatus", 0).put("createTime", now)
						.put("receiver", address.getString("collect")).put("mobileNo", address.getString("mobile"))
						.put("address", address.getString("areaName") + address.getString("streetName") + address.getString("address")));
				order.put("orderNo", now.replaceAll("\\D", "") + String.format("%04d", order.getInt("id")));
				orderNos.put(order.getString("orderNo"));
				JSONObject cart = cart(store, userId, line.getString("commodityId"), line.getString("commodityType"));
				if (cart != null) {
					store.remove("carts", "id", cart.getString("id"));
				}
			}
			if (orderNos.length() == 0) {
				return Backend.flag("0", "商品不存在").put("outTradeNos", orderNos).toString();
			}
			return Backend.flag("1", "下单成功").put("outTradeNos", orderNos).toString();
		});
		// 0630 pay unpaid orders: outTradeNos (JSON array text) or orderNo; payType "2" Alipay, "1" WeChat
		services.put("0630", request -> {
			Store store = request.store();
			List<String> orderNos = new ArrayList<String>();
			if (request.input.has("outTradeNos")) {
				JSONArray nos = new JSONArray(request.str("outTradeNos"));
				for (int i = 0; i < nos.length(); i++) {
					orderNos.add(nos.getString(i));
				}
			} else {
				orderNos.add(request.str("orderNo"));
			}
			double amount = 0;
			for (String orderNo : orderNos) {
				JSONObject order = mine(store, "orders", orderNo, request.userId());
				if (order == null || order.getInt("orderStatus") != 0) {
					return Backend.flag(0, "订单不存在或已支付").toString();
				}
				if (order.getInt("commodityNum") > stock(store, order.getString("commodityId"), order.getString("commodityType"))) {
					return Backend.flag(3, "库存不足").toString();
				}
				amount += order.getDouble("commodityTotal");
			}
			JSONObject payment = store.add("payments", new JSONObject().put("orderNos", new JSONArray(orderNos))
					.put("payType", request.str("payType")).put("amount", money(amount)).put("paid", "0"));
			String tradeNo = "P" + now().replaceAll("\\D", "") + payment.getString("id");
			payment.put("tradeNo", tradeNo);
			if ("2".equals(request.str("payType"))) {
				return Backend.flag(1, "ok").put("tradeNos", "out_trade_no=\"" + tradeNo + "\"&subject=\"读道订单\"&total_fee=\""
						+ money(amount) + "\"&notify_url=\"" + System.getProperty("dudao.url") + "/langduzhe/app/bookshop/mainservice\"").toString();
			}
			return Backend.flag(1, "ok").put("tradeNos", new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "1900000109")
					.put("prepayid", tradeNo).put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().replace("-", ""))
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", Integer.toHexString(tradeNo.hashCode()))).toString();
		});
		// 0631 a payment went through (sent by the payment stand-ins, not the app): its orders are paid
		services.put("0631", request -> {
			JSONObject payment = request.store().find("payments", "tradeNo", request.str("out_trade_no"));
			if (payment == null || !"TRADE_SUCCESS".equals(request.str("trade_status"))) {
				return "fail";
			}
			payment.put("paid", "1");
			JSONArray orderNos = payment.getJSONArray("orderNos");
			for (int i = 0; i < orderNos.length(); i++) {
				JSONObject order = request.store().find("orders", "orderNo", orderNos.getString(i));
				if (order != null && order.getInt("orderStatus") == 0) {
					order.put("orderStatus", 1);
				}
			}
			return "success";
		});
		// 0602 my orders; sign userId#random#filter: -2 all, 0 to pay, 9 to receive (1, 4, 9), 25 refunds (2, 3, 5, 6)
		services.put("0602", request -> {
			String[] sign = request.sign();
			List<String> statuses = Arrays.asList("0".equals(sign[2]) ? new String[] { "0" } : "9".equals(sign[2]) ? new String[] { "1", "4", "9" }
					: "25".equals(sign[2]) ? new String[] { "2", "3", "5", "6" } : new String[0]);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject order : request.store().where("orders", "userId", sign[0])) {
				if (statuses.isEmpty() || statuses.contains(order.getString("orderStatus"))) {
					rows.add(0, new JSONObject().put("orderNo", order.get("orderNo")).put("commodityNum", order.get("commodityNum"))
							.put("orderStatus", order.getInt("orderStatus")).put("orderPrice", order.get("commodityTotal"))
							.put("commodityPrice", order.get("commodityPrice")).put("commodityLogo", order.get("commodityLogo"))
							.put("commodityName", order.get("commodityName")).put("commodityId", order.get("commodityId")));
				}
			}
			return Backend.flag(1, "查询成功").put("data", Store.page(rows, request.num("page", 1), request.num("rows", 100))).toString();
		});
		// 0603 one order with its shipment; sign userId#random#orderNo
		services.put("0603", request -> {
			String[] sign = request.sign();
			JSONObject order = mine(request.store(), "orders", sign[2], sign[0]);
			if (order == null) {
				return Backend.flag(0, "订单不存在").toString();
			}
			JSONObject reply = Backend.flag(1, "查询成功").put("data", new JSONObject(order.toString()).put("goodsId", order.get("commodityId")));
			JSONObject shipment = request.store().find("shipments", "orderNo", sign[2]);
			if (shipment == null) {
				return reply.put("deliveryInfo", "").toString();
			}
			return reply.put("deliveryInfo", new JSONObject(shipment.toString()).put("MessageList", shipment.getJSONArray("MessageList").get(0))).toString();
		});
		// 0637 the shipment's steps, newest first; sign userId#random#orderNo
		services.put("0637", request -> {
			String[] sign = request.sign();
			JSONObject shipment = mine(request.store(), "orders", sign[2], sign[0]) == null ? null
					: request.store().find("shipments", "orderNo", sign[2]);
			if (shipment == null) {
				return Backend.flag(0, "暂无物流信息").toString();
			}
			return Backend.flag(1, "查询成功").put("data", shipment).toString();
		});
		// 0629 an order's new status; sign userId#random#orderNo#status. Paid ("1") only after a payment went through
		services.put("0629", request -> {
			String[] sign = request.sign();
			JSONObject order = mine(request.store(), "orders", sign[2], sign[0]);
			if (order == null) {
				return Backend.flag(0, "订单不存在").toString();
			}
			if ("1".equals(sign[3]) && order.getInt("orderStatus") == 0) {
				return Backend.flag(3, "订单尚未支付，请先付款").toString();
			}
			order.put("orderStatus", Integer.parseInt(sign[3]));
			if ("9".equals(sign[3]) && request.store().find("shipments", "orderNo", sign[2]) == null) {
				request.store().add("shipments", new JSONObject().put("orderNo", sign[2]).put("mailNo", "SF" + order.getString("orderNo"))
						.put("expTextName", "顺丰速运").put("tel", "95338").put("status", "运输中")
						.put("MessageList", new JSONArray().put(new JSONObject().put("context", "商家已发货").put("time", now()))));
			}
			return Backend.flag(1, "修改成功").toString();
		});
		// 0635 delete an order; sign userId#random#orderNo
		services.put("0635", request -> {
			String[] sign = request.sign();
			if (mine(request.store(), "orders", sign[2], sign[0]) == null) {
				return Backend.flag(0, "订单不存在").toString();
			}
			request.store().remove("orders", "orderNo", sign[2]);
			return Backend.flag(1, "删除成功").toString();
		});
		// 0636 review a received order: orderId, content; the order is then reviewed (11)
		services.put("0636", request -> {
			JSONObject order = mine(request.store(), "orders", request.str("orderId"), request.userId());
			if (order == null || order.getInt("orderStatus") != 10) {
				return Backend.flag(0, "该订单不能评价").toString();
			}
			request.store().add("reviews", new JSONObject().put("orderNo", order.get("orderNo")).put("userId", request.userId())
					.put("commodityId", order.get("commodityId")).put("commodityType", order.get("commodityType"))
					.put("content", request.str("content")).put("createDate", now()));
			order.put("orderStatus", 11);
			return Backend.flag(1, "评价成功").toString();
		});

		// 0113 the default address first, then the others; 0114 the same list
		services.put("0113", ShopService::addresses);
		services.put("0114", ShopService::addresses);
		// 0115 add (itemId "") or change an address; the area's names come from the regions, the street's from the rest of chiceAddress
		services.put("0115", request -> {
			Store store = request.store();
			String userId = request.userId();
			JSONObject address = "".equals(request.str("itemId")) ? new JSONObject().put("userId", userId).put("createDate", now())
					: mine(store, "addresses", request.str("itemId"), userId);
			if (address == null) {
				return Backend.flag(1, "地址不存在").toString();
			}
			String areaName = regionPath(store, request.str("areaId"));
			String chiceAddress = request.str("chiceAddress");
			address.put("collect", request.str("shName")).put("mobile", request.str("shPhone")).put("areaId", request.str("areaId"))
					.put("streetId", request.str("streetId")).put("areaName", areaName)
					.put("streetName", chiceAddress.startsWith(areaName) ? chiceAddress.substring(areaName.length()) : chiceAddress)
					.put("address", request.str("detailAddress")).put("isdefault", "1".equals(request.str("isDefault")) ? "1" : "0");
			if (!address.has("id")) {
				store.add("addresses", address);
			}
			if ("1".equals(address.getString("isdefault"))) {
				makeDefault(store, userId, address.getString("id"));
			}
			return Backend.flag(0, "保存成功").put("id", address.getString("id")).toString();
		});
		// 0116 delete an address
		services.put("0116", request -> {
			if (mine(request.store(), "addresses", request.str("addressItemId"), request.userId()) == null) {
				return Backend.flag(1, "地址不存在").toString();
			}
			request.store().remove("addresses", "id", request.str("addressItemId"));
			return Backend.flag(0, "删除成功").toString();
		});
		// 0118 make an address the default
		services.put("0118", request -> {
			if (mine(request.store(), "addresses", request.str("addressItemId"), request.userId()) == null) {
				return Backend.flag(1, "地址不存在").toString();
			}
			makeDefault(request.store(), request.userId(), request.str("addressItemId"));
			return Backend.flag(0, "设置成功").toString();
		});
		// 0117 the regions under parentId ("0": provinces), all of them whatever rows asks
		services.put("0117", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject region : request.store().where("regions", "parentId", request.str("parentId"))) {
				rows.put(new JSONObject().put("id", region.get("id")).put("name", region.get("name")));
			}
			return new JSONObject().put("total", rows.length()).put("rows", rows).toString();
		});

		// 0120 collect a product of a brand shop, or take it out of the collection
		services.put("0120", request -> {
			String userId = request.userId();
			String goodsId = request.str("goodsId");
			JSONObject collection = collection(request.store(), userId, goodsId, "2");
			if (collection != null) {
				request.store().remove("collections", "id", collection.getString("id"));
				return Backend.flag(0, "取消收藏成功").toString();
			}
			if (request.store().find("goods", "id", goodsId) == null) {
				return Backend.flag(1, "商品不存在").toString();
			}
			request.store().add("collections", new JSONObject().put("userId", userId).put("objectId", goodsId).put("objectType", "2"));
			return Backend.flag(0, "收藏成功").toString();
		});
		// 0638 my collections: type 1 books, 2 products, 3 videos
		services.put("0638", request -> {
			Store store = request.store();
			String type = String.valueOf(request.num("type", 1));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			boolean videos = "3".equals(type);
			for (JSONObject c : store.where(videos ? "videoCollects" : "collections", "userId", request.userId())) {
				JSONObject item = videos ? collectable(store, c.getString("videoId"), type)
						: type.equals(c.optString("objectType")) ? collectable(store, c.getString("objectId"), type) : null;
				if (item != null) {
					rows.add(0, item);
				}
			}
			return Backend.flag(rows.isEmpty() ? 0 : 1, "查询成功").put("data", Store.page(rows, request.num("page", 1), request.num("rows", 100))).toString();
		});
	}

	/** The caller's addresses, the default first (0113, 0114). */
	private static String addresses(Request request) throws Exception {
		String userId = request.userId();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : request.store().where("addresses", "userId", userId)) {
			JSONObject row = new JSONObject(a.toString()).put("createBy", userId).put("createUser", userId).put("updateBy", userId)
					.put("updateDate", a.getString("createDate")).put("delFlag", "0").put("remarks", "").put("replys", "");
			rows.add("1".equals(a.getString("isdefault")) ? 0 : rows.size(), row);
		}
		JSONObject page = new JSONObject(request.str("pageJson"));
		return new JSONObject().put("total", String.valueOf(rows.size()))
				.put("rows", Store.page(rows, page.optInt("page", 1), page.optInt("rows", 10))).toString();
	}

	private static void makeDefault(Store store, String userId, String id) throws Exception {
		for (JSONObject a : store.where("addresses", "userId", userId)) {
			a.put("isdefault", a.getString("id").equals(id) ? "1" : "0");
		}
	}

	/** The region's name with its parents', province first ("" when there is no such region). */
	private static String regionPath(Store store, String id) {
		JSONObject region = store.find("regions", "id", id);
		return region == null ? "" : regionPath(store, region.optString("parentId")) + region.optString("name");
	}

	/** A row of the caller's own by its id (addresses) or order number (orders). */
	private static JSONObject mine(Store store, String table, String key, String userId) {
		JSONObject row = store.find(table, "orders".equals(table) ? "orderNo" : "id", key);
		return row != null && row.optString("userId").equals(userId) ? row : null;
	}

	private static JSONObject cart(Store store, String userId, String commodityId, String type) {
		for (JSONObject cart : store.where("carts", "userId", userId)) {
			if (cart.optString("commodityId").equals(commodityId) && cart.optString("commodityType").equals(type)) {
				return cart;
			}
		}
		return null;
	}

	/**
	 * A commodity as the shop sells it: type "0" a product of area E's goods, else a book of area
	 * D's books. Null when there is none.
	 */
	private static JSONObject commodity(Store store, String id, String type) throws Exception {
		boolean goods = "0".equals(type);
		JSONObject row = store.find(goods ? "goods" : "books", "id", id);
		if (row == null) {
			return null;
		}
		return new JSONObject().put("commodityId", id).put("commodityType", goods ? "0" : "1")
				.put("commodityName", row.optString(goods ? "goodsName" : "name"))
				.put("commodityLogo", row.optString(goods ? "logoUrl" : "picture"))
				.put("commodityPrice", money(row.optDouble("price", 0))).put("commodityFreight", money(row.optDouble("freight", 0)))
				.put("commoditySpec", row.optString(goods ? "spec" : "authorname"));
	}

	/** How many can be sold: a book's stock; products have no stock. */
	private static int stock(Store store, String id, String type) {
		JSONObject book = "0".equals(type) ? null : store.find("books", "id", id);
		return book == null ? Integer.MAX_VALUE : book.optInt("stock", Integer.MAX_VALUE);
	}

	/** An order line priced for the caller: members (isvip "1") pay 10% less; freight on top. */
	private static JSONObject line(Store store, String userId, String id, String type, int num) throws Exception {
		JSONObject item = commodity(store, id, type);
		if (item == null) {
			return null;
		}
		JSONObject user = store.find("users", "userID", userId);
		double price = item.getDouble("commodityPrice");
		double vipMinus = user != null && "1".equals(user.optString("isvip")) ? Math.round(price * num * 10) / 100.0 : 0;
		return item.put("num", String.valueOf(num)).put("commodityNum", String.valueOf(num)).put("vipMinus", money(vipMinus))
				.put("vipPrice", money(price - vipMinus / num)).put("bookCoin", "0")
				.put("commodityTotal", money(price * num - vipMinus + item.getDouble("commodityFreight")));
	}

	/** A collected book (type 1), product (type 2) or area B's video (type 3) as the collection lists it. */
	private static JSONObject collectable(Store store, String id, String type) throws Exception {
		JSONObject video = "3".equals(type) ? store.find("videos", "id", id) : null;
		if (video != null) {
			return new JSONObject().put("objectId", id).put("objectType", 3).put("objectTitle", video.optString("title"))
					.put("objectImage", video.optString("imgurl")).put("objectPrice", "").put("objectUrl", video.optString("videourl"));
		}
		JSONObject item = "3".equals(type) ? null : commodity(store, id, "2".equals(type) ? "0" : "1");
		if (item == null) {
			return null;
		}
		return new JSONObject().put("objectId", id).put("objectType", Integer.parseInt(type)).put("objectTitle", item.get("commodityName"))
				.put("objectImage", item.get("commodityLogo")).put("objectPrice", item.get("commodityPrice")).put("objectUrl", "");
	}

	/** The user's collection row of a book (type "1") or product ("2"), or null. */
	static JSONObject collection(Store store, String userId, String objectId, String type) {
		for (JSONObject c : store.where("collections", "userId", userId)) {
			if (c.optString("objectId").equals(objectId) && type.equals(c.optString("objectType"))) {
				return c;
			}
		}
		return null;
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
