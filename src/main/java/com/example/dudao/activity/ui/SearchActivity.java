/*
 * Loads a list of travel lines with request code "0301", asking for page "1" with up to "100"
 * rows, and shows it in a ListView. A loading dialog covers the screen from onCreate until the
 * request succeeds or fails. Each row of the response becomes a Travel object collected in
 * braProlist, which then backs a new SearchAdapter. Tapping a row only checks connectivity and
 * shows a toast when offline; the back image finishes the activity.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travel;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	ImageView iv_back;
	public SearchAdapter searchAdapter;
	ListView lv_jt;

	private List<Travel> braProlist = new ArrayList<Travel>();
	Intent intent;
	String userId = "cdd00c915e054090a2af2ced0c558a96";
	/**
	 * Paging values are sent with the request as strings: page 1, at most 100 rows.
	 */
	String page = "1";
	String rows = "100";
	Dialog loadingDialog;
	String sign = "";
	/**
	 * Set in a field initializer, so a fresh 32-character value is made for each activity instance
	 * before onCreate runs.
	 */
	String random = RandomActivity.createRandom(false, 32);

	/**
	 * Shows the loading dialog right away. It is closed when gethttp_lb's request completes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travel);
		loadingDialog = Z_PopuWindou.createLoadingDialog(SearchActivity.this,
				"");
		loadingDialog.show();
		lv_jt = (ListView) findViewById(R.id.lv_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// Reacts only when there is no network; with a connection, a tap does nothing else here.
		lv_jt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!BaseApplication.isNetworkConnected(SearchActivity.this)) {
					Toast.makeText(SearchActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		gethttp_lb();
	}

	private void gethttp_lb() {
		// Signs the user id from BaseApplication together with random; the same random is passed
		// into the payload below.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String dataStrgSex = ToolsUtil.getDataStrSearch("0301", sign, random,
				page, rows);// 接口编号mcode
		requestParams.put("inputStr", dataStrgSex);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				// Dismissed first, so the dialog closes whatever the response holds, including
				// null or unparsable content.
				loadingDialog.dismiss();
				if (content != null) {
					try {
						Log.e("0301=", "0301=" + content);
						// Unlike the other screens, these two error bodies show a toast here.
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {
							Toast.makeText(SearchActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						} else {
							JSONObject JsonObect = new JSONObject(content);
							// This local rows shadows the "100" field and holds the JSON array
							// text of the result.
							String rows = JsonObect.getString("rows");
							// total, message and status are not used afterwards. getString still
							// throws if any of them is absent, so a response missing one shows the
							// error toast and no list.
							String total = JsonObect.getString("total");
							String message = JsonObect.getString("message");
							String status = JsonObect.getString("status");

							JSONArray list = new JSONArray(rows);

							for (int i = 0; i < list.length(); i++) {
								Travel info = new Travel();
								JSONObject objInfor = list.getJSONObject(i);
								// Every listed key must be present in each row, or JSONException
								// ends parsing before the adapter is set.
								info.setEndStationName(objInfor.getString("endStationName"));
								info.setHeadingImage(objInfor.getString("headingImage"));
								info.setLineDesc(objInfor.getString("lineDesc"));
								info.setLinePaces(objInfor.getString("linePaces"));
								info.setLineStations(objInfor.getString("lineStations"));
								info.setLineStatus(objInfor.getString("lineStatus"));
								info.setLineTag(objInfor.getString("lineTag"));
								info.setStartStationName(objInfor.getString("startStationName"));
								info.setLineId(objInfor.getString("lineId"));
								// Appended without clearing; gethttp_lb runs only once, from
								// onCreate.
								braProlist.add(info);

							}
							searchAdapter = new SearchAdapter(
									SearchActivity.this, braProlist);
							lv_jt.setAdapter(searchAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(SearchActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(SearchActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				loadingDialog.dismiss();
				Toast.makeText(SearchActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 列表适配器
	private class SearchAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Travel> list;

		public SearchAdapter(Context view, List<Travel> list) {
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

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates item_travel_list only when no view is recycled, and stores a ViewltHolde with
		 * its image and five text views in the tag. A recycled view is returned as it is.
		 */
		public View getView(int position, View convertView, ViewGroup arg2) {
			final Travel travel = list.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_travel_list, null);
				ViewltHolde holder = new ViewltHolde();
				holder.iv_dbtp = (XCRoundRectImageView) convertView
						.findViewById(R.id.iv_dbtp);

				holder.tv_mdd = (TextView) convertView.findViewById(R.id.tv_mdd);
				holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
				holder.tv_zd = (TextView) convertView.findViewById(R.id.tv_zd);
				holder.tv_bs = (TextView) convertView.findViewById(R.id.tv_bs);
				holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz);
				convertView.setTag(holder);
			} else {
				ViewltHolde viewltHolde = (ViewltHolde) convertView.getTag();
			}
			return convertView;
		}

	}

	/**
	 * Caches a row's views, looked up once when the row is inflated.
	 */
	public final class ViewltHolde {
		XCRoundRectImageView iv_dbtp;
		public TextView tv_mdd, tv_nr, tv_zd, tv_bs, tv_dz;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
