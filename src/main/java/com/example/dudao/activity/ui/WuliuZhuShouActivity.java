/*
 * Turns the user's orders into shipping notices and opens tracking for a tapped one. getShipments
 * fetches orders with signed request 0602. It keeps only those with orderStatus 9 to 11 and builds
 * one map per order. A SimpleAdapter shows two fields of each map, and the click listener reads
 * the other two fields to start WuliuMessageActivity.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流助手: a notice for each of the user's shipped orders (order list 0602, all orders; those in
 * status 9-11 have a shipment, as MyOrderActivity shows 查看物流 for them); a notice opens its tracking.
 */
public class WuliuZhuShouActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private String random;
	private ListView lvWuliu;
	/**
	 * Each map holds "text" and "orderNo" for display, plus the raw order number "no" and the
	 * product image "logo" passed to the tracking screen.
	 */
	private final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliu_zhushou_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("物流助手");
		// Made once and reused in the order-list signature.
		random = RandomActivity.createRandom(false, 32);
		lvWuliu = (ListView) findViewById(R.id.lv_wuliu_msg);
		lvWuliu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, WuliuMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderno", notices.get(position).get("no"));
				bundle.putString("prologo", notices.get(position).get("logo"));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		getShipments();
	}

	private void getShipments() {
		// The signature covers the user id, random and "-2"; that value appears only in the
		// signature, not in the request string.
		String sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(), random, "-2");
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataStrMyOrder("0602", sign, random, 1, 100));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray data = new JSONObject(content).getJSONArray("data");
					// The list is cleared only after "data" parses, so a reply without it leaves
					// the old notices.
					notices.clear();
					for (int i = 0; i < data.length(); i++) {
						JSONObject order = data.getJSONObject(i);
						// Only statuses 9 through 11 inclusive are kept: 8 and 12 are skipped, 10
						// is kept.
						if (order.getInt("orderStatus") < 9 || order.getInt("orderStatus") > 11) {
							continue;
						}
						Map<String, String> notice = new HashMap<String, String>();
						// A commodityName of "书" gives 您的商品“书”已发货.
						notice.put("text", "您的商品“" + order.getString("commodityName") + "”已发货");
						// The displayed number has a prefix, while "no" keeps the bare value for
						// the next screen.
						notice.put("orderNo", "订单号：" + order.getString("orderNo"));
						notice.put("no", order.getString("orderNo"));
						notice.put("logo", order.getString("commodityLogo"));
						notices.add(notice);
					}
					// A new SimpleAdapter is set on each load and maps "text" to the first line
					// and "orderNo" to the second line of simple_list_item_2.
					lvWuliu.setAdapter(new SimpleAdapter(context, notices, android.R.layout.simple_list_item_2,
							new String[] { "text", "orderNo" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
