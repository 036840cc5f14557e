/*
 * Lists the travel companions of the user's current line with their step counts, and lets the user
 * give steps to one of them. onCreate loads the list with 0311. A row tap opens a popup with an
 * amount field, and confirming posts 0304. On reply it shows the server's msg, closes the popup
 * and reloads the list. Both requests go through post, which shows a loading dialog, parses the
 * reply and passes the JSON to a Reply callback. One random value made in onCreate is reused in
 * every signature on this screen.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.GLfriends;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：the travel companions of the current line (0311) with their steps; a row opens the
 * "give steps" popup, which donates steps to that companion (0304).
 */
public class TravelDonateActivity extends BaseActivity implements View.OnClickListener {
	private List<GLfriends> friends = new ArrayList<GLfriends>();
	private ListView lv_donate;
	/**
	 * Loading dialog that post shows before each request; both callbacks dismiss it.
	 */
	private Dialog pb;
	/**
	 * Created once in onCreate and reused for the list signature, each donation and each reload.
	 */
	private String random;
	/**
	 * Holds the popup opened most recently; the donation reply dismisses whatever popup this field
	 * holds.
	 */
	private PopupWindow window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travel_donate);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		random = RandomActivity.createRandom(false, 32);
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_donate = (ListView) findViewById(R.id.lv_donate);
		lv_donate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPopupWindow(view, friends.get(position));
			}
		});
		http_friends();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	private void http_friends() {
		// The signature covers the user id, random, current line id and an empty string; the
		// request string itself carries only sign, random, "1" and "1000".
		String sign = RSAUtils.getSigns(BaseApplication.getUserID(), random, BaseApplication.getLineId(), "");
		post(ToolsUtil.getDataStrDksffriends("0311", sign, random, "1", "1000"), new Reply() {
			void onReply(JSONObject json) throws JSONException {
				// The companions come under the key "friends", not "rows".
				JSONArray rows = json.getJSONArray("friends");
				friends.clear();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					GLfriends friend = new GLfriends();
					friend.setUserId(row.getString("userId"));
					friend.setNickName(row.getString("nickName"));
					friend.setPaces(row.getString("paces"));
					friends.add(friend);
				}
				// Each reload installs a new adapter over the refilled friends list instead of
				// notifying the old one.
				lv_donate.setAdapter(new FriendAdapter());
			}
		});
	}

	private void showPopupWindow(View view, final GLfriends friend) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_zs, null);
		// Passing true makes the full-screen popup focusable, so its EditText can take keyboard
		// input.
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		((TextView) contentView.findViewById(R.id.tv_name)).setText(friend.getNickName());
		final EditText et_zss = (EditText) contentView.findViewById(R.id.et_zss);
		contentView.findViewById(R.id.iv_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_qrzs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String paces = et_zss.getText().toString().trim();
				// An empty amount is rejected; otherwise the text is parsed as an integer and
				// amounts over 500 are rejected, so "500" is sent and "501" is not.
				if (paces.equals("")) {
					Toast.makeText(TravelDonateActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
				} else if (Integer.valueOf(paces) > 500) {
					Toast.makeText(TravelDonateActivity.this, "步数不能高于500", Toast.LENGTH_SHORT).show();
				} else {
					http_juanzeng(friend.getUserId(), paces);
				}
			}
		});
	}

	private void http_juanzeng(String friendId, String paces) {
		// The friend id and amount are carried only inside the signature; the request string holds
		// just sign and random.
		String sign = RSAUtils.getSignp(BaseApplication.getUserID(), random, friendId, paces);
		post(ToolsUtil.getDataStrDksfjz("0304", sign, random), new Reply() {
			void onReply(JSONObject json) throws JSONException {
				Toast.makeText(TravelDonateActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				window.dismiss();
				// Reloading the list shows the step counts after the donation.
				http_friends();
			}
		});
	}

	/**
	 * Callback for a parsed reply; any JSONException it throws is caught and printed by post.
	 */
	private abstract class Reply {
		abstract void onReply(JSONObject json) throws JSONException;
	}

	private void post(String inputStr, final Reply reply) {
		RequestParams params = new RequestParams();
		params.put("inputStr", inputStr);
		pb.show();
		HttpUtil.httpclient(Contants.URL_SHAOPU, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				// A null reply gets a toast and the Reply is not called.
				if (content == null) {
					Toast.makeText(TravelDonateActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					reply.onReply(new JSONObject(content));
				} catch (JSONException e) {
					// Parse errors, including ones thrown inside the Reply, are only printed, so
					// the popup stays open.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				// On failure the dialog is closed and nothing else changes.
				pb.dismiss();
			}
		});
	}

	private class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TravelDonateActivity.this).inflate(R.layout.item_glfriends_list, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_py_name)).setText(friends.get(position).getNickName());
			((TextView) convertView.findViewById(R.id.tv_py_bs)).setText(friends.get(position).getPaces() + "步");
			return convertView;
		}
	}
}
