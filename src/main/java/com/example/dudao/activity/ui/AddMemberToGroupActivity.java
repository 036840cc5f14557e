/*
 * Shows the members returned by a group query in a checkable list, then sends the ticked user ids
 * to the server to add them to a group. onCreate builds the random value and signature once and
 * reads CurrentGroupId and SocGroupId from the "bundle" extra. onResume reloads the list each time
 * the screen comes back. The adapter writes tick changes into the shared addMemberIdlist, which
 * the save click turns into a JSON array that complete() posts with CurrentGroupId.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.GroupMemberInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberToGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * random, sign and userId are set once in onCreate and reused by both requests, so every call
	 * from this screen carries the same random and sign pair.
	 */
	private String random, userId, sign;
	private String newGroupId,groupId;
	/**
	 * Both stay null when the intent has no "bundle" extra, and are then passed as null into the
	 * query and the save request.
	 */
	private String CurrentGroupId, SocGroupId;// 当前的群id 和 上一个界面的群id

	private boolean numberDecimal;
	private TextView title, save;
	private ListView lvGroupMember;
	protected GroupMemberAdapter groupMemberAdapter;
	List<GroupMemberInfo> groupMemberlist = new ArrayList<GroupMemberInfo>();
	private JSONObject object, object2;
	private JSONArray jsonArray;
	public String addMemberId;
	/**
	 * User ids ticked in the list; it is never cleared by a reload, so ticks survive a list
	 * refresh in onResume.
	 */
	List<String> addMemberIdlist = new ArrayList<String>();

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_member_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		random = RandomActivity.createRandom(numberDecimal, 32);
		// The signature is computed from the user id and the random value, so random must be
		// created before this line.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();

		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("发起群聊");
		save.setText("完成");

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			CurrentGroupId = bundle.getString("CurrentGroupId");
			SocGroupId = bundle.getString("SocGroupId");
		}

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the list and its adapter are rebuilt each time the activity
		// returns to the foreground.
		getGroupMemberList();
	}

	private void initView() {

		lvGroupMember = (ListView) findViewById(R.id.lv_group_member);
	}

	private void getGroupMemberList() {
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		
		// 根据群ID查询群成员信息
		String inputStr = ToolsUtil.getGroupMember("0442", sign, random, "1", "5000", userId, SocGroupId, CurrentGroupId);

		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {

				if (content != null) {
					Log.e("json=", "json=" + content);

					// These two exact strings end the callback silently with no list update; the
					// match is literal, so any other spacing falls through to JSON parsing.
					if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {
						return;

					}
					JSONObject jsObject;

					try {
						jsObject = new JSONObject(content);
						// message and status are read only so that a missing key throws
						// JSONException before the list is touched; status itself is not checked.
						jsObject.getString("message");
						jsObject.getString("status");
						String rows = jsObject.getString("rows");
						JSONArray jsonArray = new JSONArray(rows);

						// Clearing only after "rows" has parsed keeps the old list on a bad
						// response, and stops rows from piling up across reloads. A missing field
						// in any element throws midway, leaving the list partly filled and the
						// adapter not replaced.
						groupMemberlist.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							GroupMemberInfo groupMemberInfo = new GroupMemberInfo();

							// 得到每个元素
							JSONObject obj = jsonArray.getJSONObject(i);

							Log.e("obj==", "" + obj);

							groupMemberInfo.setId(obj.getString("id"));
							groupMemberInfo.setIsNewRecord(obj.getString("isNewRecord"));
							groupMemberInfo.setRemarks(obj.getString("remarks"));
							groupMemberInfo.setCreateDate(obj.getString("createDate"));
							groupMemberInfo.setUpdateDate(obj.getString("updateDate"));
							groupMemberInfo.setUserId(obj.getString("userId"));
							groupMemberInfo.setUsertype(obj.getString("usertype"));
							groupMemberInfo.setJointype(obj.getString("jointype"));
							groupMemberInfo.setUsername(obj.getString("username"));

							groupMemberInfo.setNickname(obj.getString("nickname"));
							groupMemberInfo.setImageurl(obj.getString("imageurl"));
							groupMemberlist.add(groupMemberInfo);

						}
						// The new adapter holds the same groupMemberlist reference rather than a
						// copy of it.
						groupMemberAdapter = new GroupMemberAdapter(context, groupMemberlist);
						lvGroupMember.setAdapter(groupMemberAdapter);
						groupMemberAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 服务器异常 端口异常，域名错误等情况
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}

		});

	}

	/**
	 * Binds each GroupMemberInfo to a row and mirrors checkbox changes into the outer
	 * addMemberIdlist.
	 */
	private class GroupMemberAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;

		private List<GroupMemberInfo> list;

		public GroupMemberAdapter(Context context, List<GroupMemberInfo> groupMemberlist) {

			myInflater = LayoutInflater.from(context);
			this.context = context;
			list = groupMemberlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final GroupMemberInfo groupMemberInfo = list.get(position);

			ViewHolde holder = null;

			// A fresh row caches its three child views in a ViewHolde tag; a recycled row reuses
			// them from getTag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.group_member_list, null);

				holder = new ViewHolde();

				holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
				holder.img_tx = (ImageView) convertView.findViewById(R.id.img_tx);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolde) convertView.getTag();
			}

			holder.tvNickName.setText(groupMemberInfo.getNickname());

			String imgUrl = groupMemberInfo.getImageurl();
			// Drops the first character of imageurl before prepending Contants.DUDAO, so "/a.png"
			// becomes DUDAO + "a.png". An empty imageurl shows no image; a null one throws here.
			imgUrl = imgUrl.isEmpty() ? null : Contants.DUDAO + imgUrl.substring(1, imgUrl.length());
			ImageLoader.getInstance().displayImage(imgUrl, holder.img_tx);

			// 回收的视图仍带着上一行的监听，先移除以免误改选择列表
			holder.checkBox.setOnCheckedChangeListener(null);

			// 已在群内的成员默认勾选且不可取消
			if (groupMemberInfo.getUsertype().equals("0") || groupMemberInfo.getUsertype().equals("1") || groupMemberInfo.getUsertype().equals("2")) {

				holder.checkBox.setChecked(true);
				holder.checkBox.setClickable(false);
			}

			else {
				// Recycled rows keep the old tick, so the state is rebuilt from addMemberIdlist;
				// without this a reused row would show the previous row's choice.
				holder.checkBox.setChecked(addMemberIdlist.contains(groupMemberInfo.getUserId()));
				holder.checkBox.setClickable(true);
			}

			// Attached after setChecked so the calls above do not fire it; the captured position
			// is the one bound on this call.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						addMemberId = list.get(position).getUserId();
						addMemberIdlist.add(addMemberId);
					}

					else {

						// List.remove(Object) drops the first equal id string, undoing one earlier
						// add.
						addMemberIdlist.remove(list.get(position).getUserId());
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView skips repeated findViewById calls.
	 */
	public class ViewHolde {
		public TextView tvNickName;
		public CheckBox checkBox;
		public ImageView img_tx;
	}

	protected String jsonString;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_back:
			// Back returns RESULT_OK with no data, whatever was ticked.
			setResult(RESULT_OK);

			finish();
			break;

		case R.id.tv_save:

			jsonArray = null;
			jsonArray = new JSONArray();

			// Each ticked id becomes one object; for example, ids "a" and "b" give
			// [{"userId":"a"},{"userId":"b"}].
			for (int i = 0; i < addMemberIdlist.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("userId", addMemberIdlist.get(i));

					jsonArray.put(object2);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			jsonString = null;
			jsonString = jsonArray.toString();

			// With nothing ticked the array prints as "[]", so the user is prompted and no request
			// is sent.
			if (jsonString.equals("[]")) {

				Toast.makeText(context, "请选择要拉进群的人!", Toast.LENGTH_SHORT).show();
				return;
			}

			complete();

			break;

		default:
			break;
		}

	}

	private void complete() {

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		// jsonString is only set in onClick just before this method runs, so complete() depends on
		// that call order.
		String inputStr = ToolsUtil.savaMemberIntoGroup("0419", sign, random, userId, CurrentGroupId, jsonString);

		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {

				if (content != null) {
					Log.e("json=", "json=" + content);

					if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {
						return;

					}
					JSONObject jsObject;

					try {
						jsObject = new JSONObject(content);
						jsObject.getString("message");
						String status = jsObject.getString("status");

						// Only status "1" closes the screen and shows the success toast; any other
						// status leaves it open with no message.
						if (status.equals("1")) {
							
								AddMemberToGroupActivity.this.finish();

								Toast.makeText(context, "拉人进群成功!!!", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 服务器异常 端口异常，域名错误等情况
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				// A failed request only logs; the user sees nothing and the screen stays open.
				Log.e("onFailure", "请求失败=============");
			}

		});

	}

}
