/*
 * Shows logistics tracking for an order. onCreate reads "orderno" and "prologo" from the "bundle"
 * extra, and initView finds the views and shows the product image. getWlInfo then signs the user
 * id, random value and order number and posts the request. A successful response fills the status,
 * carrier name, tracking number and phone, and rebuilds MessageList into wuLiuInfolist for
 * WuLiuInfoAdapter. The adapter draws the first entry in red with the p_wuliu1 marker and the rest
 * in their layout colours with p_wuliu2.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.WuLiuInfoBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 查看物流界面
 */
@SuppressLint("NewApi")
public class WuliuMessageActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	private String userId, random = "", sign = "";
	/**
	 * This field is never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String orderNo;
	private TextView tv_wugs_name, tv_wudh_no, tv_wu_tel, tv_wu_status, title;
	private ImageView pro_logo;
	private String prologo;
	protected WuLiuInfoAdapter wuLiuInfoAdapter;
	private MyListView lvWlList;
	/**
	 * One list instance is cleared and refilled on each response, and every adapter built here is
	 * given this same reference.
	 */
	private List<WuLiuInfoBean> wuLiuInfolist = new ArrayList<WuLiuInfoBean>();;// 物流集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_wuliu_message);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			orderNo = bundle.getString("orderno");
			prologo = bundle.getString("prologo");
		}
		// initView must run before getWlInfo because the response handler writes into the views it
		// looks up.
		initView();
		getWlInfo();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("查看物流");
		lvWlList = (MyListView) findViewById(R.id.lv_wuliu);
		tv_wu_status = (TextView) findViewById(R.id.tv_wu_status);
		tv_wugs_name = (TextView) findViewById(R.id.tv_wugs_name);
		tv_wudh_no = (TextView) findViewById(R.id.tv_wudh_no);
		tv_wu_tel = (TextView) findViewById(R.id.tv_wu_tel);
		pro_logo = (ImageView) findViewById(R.id.img_03);
		// An empty prologo shows a placeholder. Otherwise the first character is dropped and the
		// rest is appended to DUDAO; for example, "/img/a.png" becomes DUDAO + "img/a.png".
		if (prologo.equals("")) {
			pro_logo.setBackground(context.getResources().getDrawable(
					R.drawable.empty_photo));
		} else {
			String imgurl = Contants.DUDAO
					+ prologo.substring(1, prologo.length());
			ImageLoader.getInstance().displayImage(imgurl, pro_logo);
		}
	}

	private void getWlInfo() {
		// The same random value is used in the signature and in inputStr.
		sign = RSAUtils.getSignOrderDetail(BaseApplication.getUserID(), random,
				orderNo);// 签名
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getDataWlInfo("0637", sign, random);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams--mrdz--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String responseBody) {
				JSONObject json;
				try {
					if (responseBody != null) {
						Log.e("json=", "json=" + responseBody);
						// A body exactly equal to either fixed string is ignored with no message.
						if (responseBody.equals("{\"pfKey\" : \"4\"}")
								|| responseBody.equals("{\"sign\" : \"4\"}")) {
						} else {
							json = new JSONObject(responseBody);
							String msg = json.getString("msg");
							int flag = json.getInt("flag");
							// Keys are read one by one, so a missing key throws JSONException and
							// shows the retry toast. Views filled before that key keep their new
							// text.
							JSONObject data = json.getJSONObject("data");
							String status = data.getString("status");
							tv_wu_status.setText(status);
							tv_wugs_name.setText(data.getString("expTextName"));
							tv_wudh_no.setText(data.getString("mailNo"));
							tv_wu_tel.setText(data.getString("tel"));
							JSONArray jlist = data.getJSONArray("MessageList");
							// Clearing first keeps a repeated response from appending duplicate
							// entries.
							wuLiuInfolist.clear();
							for (int i = 0; i < jlist.length(); i++) {
								WuLiuInfoBean info = new WuLiuInfoBean();
								JSONObject obj = jlist.getJSONObject(i);
								info.setContext(obj.getString("context"));
								info.setTime(obj.getString("time"));
								wuLiuInfolist.add(info);
							}
							// A new adapter is bound on each response, over the shared list.
							wuLiuInfoAdapter = new WuLiuInfoAdapter(context,
									wuLiuInfolist);
							lvWlList.setAdapter(wuLiuInfoAdapter);
							wuLiuInfoAdapter.notifyDataSetChanged();
						}
					} else {
						// A null body is reported with the same retry toast as a parse error.
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Being static, it keeps no implicit reference to the activity and works only through the
	 * context passed in.
	 */
	private static class WuLiuInfoAdapter extends BaseAdapter {
		private List<WuLiuInfoBean> list;

		private Context context;
		private LayoutInflater myInflater;

		public WuLiuInfoAdapter(Context view, List<WuLiuInfoBean> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolde, so every branch sets both colours and the marker
		 * explicitly. Otherwise a reused row would keep the red styling of position 0.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holder;
			WuLiuInfoBean nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.wuliu_info_list, null);
				holder = new ViewHolde();
				holder.tv_ddd = (TextView) convertView
						.findViewById(R.id.tv_ddd);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.img_dian = (ImageView) convertView
						.findViewById(R.id.img_dian);
				// The layout's original text colours are saved once at inflation so non-first rows
				// can be restored to them.
				holder.dddColors = holder.tv_ddd.getTextColors();
				holder.dateColors = holder.tv_date.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// Position 0 is the first element of MessageList in the order the server returned it.
			if (position == 0) {
				holder.tv_ddd.setTextColor(context.getResources().getColor(
						R.color.red1));
				holder.tv_date.setTextColor(context.getResources().getColor(
						R.color.red1));
				holder.tv_ddd.setText(nt.getContext());
				holder.tv_date.setText(nt.getTime());
				holder.img_dian.setBackground(context.getResources()
						.getDrawable(R.drawable.p_wuliu1));
			} else {
				holder.tv_ddd.setTextColor(holder.dddColors);
				holder.tv_date.setTextColor(holder.dateColors);
				holder.tv_ddd.setText(nt.getContext());
				holder.tv_date.setText(nt.getTime());
				holder.img_dian.setBackground(context.getResources()
						.getDrawable(R.drawable.p_wuliu2));
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's views and their original text colours, and is stored as the row's tag.
	 */
	public static final class ViewHolde {
		public TextView tv_ddd, tv_date;
		public ImageView img_dian;
		public ColorStateList dddColors, dateColors;
	}

}
