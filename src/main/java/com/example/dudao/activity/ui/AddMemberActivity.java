/*
 * Screen for choosing users to add to a group chat. onCreate builds a signature from the user ID
 * and a 32-character random value, and reads groupId and newGroupId from the "bundle" extra. Each
 * resume fetches the member list with code "0442" and rebuilds the adapter. The checked state is
 * kept in addMemberIdlist by user ID rather than in the row views, so it survives view recycling
 * and reloads. Tapping "完成" turns that list into a JSON array and posts it with code "0419" for
 * newGroupId; status "1" returns RESULT_OK and closes the screen.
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

/**
 * 发起群聊
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {


	Context context;
	private TextView title;
	protected GroupMemberAdapter groupMemberAdapter;
	List<GroupMemberInfo> groupMemberlist = new ArrayList<GroupMemberInfo>();
	private TextView save;
	private String groupId;
	private ListView lvGroupMember;

	private String random;
	private String userId;
	private boolean numberDecimal;
	private String sign;
	private String newGroupId;
	public String addMemberId;
	List<String> addMemberIdlist = new ArrayList<String>();
	private JSONArray jsonArray;
	protected String jsonString;
	private JSONObject object;
	private JSONObject object2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_member_activity);
		context = AddMemberActivity.this;
		findViewById(R.id.img_back).setOnClickListener(this);
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		// random and sign are made once here, and both the list request and the save request reuse
		// them.
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("发起群聊");
		save.setText("完成");
	
		// 接收bundle传过来的数据
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without a bundle, groupId and newGroupId stay null and are passed to ToolsUtil as null.
		if (bundle != null) {
			groupId = bundle.getString("groupId");// 群聊id
			newGroupId = bundle.getString("newGroupId");// 新建的群聊id

		}
		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every resume, but addMemberIdlist is not cleared, so earlier picks
		// stay checked when the rows are rebuilt.
		getGroupMemberList();

	}

	private void initView() {
		lvGroupMember = (ListView) findViewById(R.id.lv_group_member);
	}

	private void getGroupMemberList() {

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The literals "1" and "500" are passed as they stand, together with both group IDs.
		String data = ToolsUtil.getGroupMember("0442", sign, random, "1",
				"500", userId, groupId, newGroupId);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					// 返回数据
					try {
						Log.e("json=", "json=" + json);

						// Either of these two exact replies is ignored, and the list keeps its
						// earlier content.
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&& !json.equals("{\"sign\" : \"4\"}")) {// 判断返回的Json内容是否等于特定内容
							JSONObject obj = new JSONObject(json);
							String msg = obj.getString("message");
							String status = obj.getString("status");
							// "rows" is read as a string and parsed again as an array. A missing
							// key on the reply or on any item throws JSONException, which is only
							// logged.
							String rows = obj.getString("rows");
							JSONArray array = new JSONArray(rows);
							// The list is cleared before refilling, so repeated resumes do not
							// duplicate rows.
							groupMemberlist.clear();
							for (int i = 0; i < array.length(); i++) {
								GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
								JSONObject object1 = array.getJSONObject(i);
								Log.e("obj==", "" + object1);
								groupMemberInfo.setId(object1.getString("id"));
								groupMemberInfo.setIsNewRecord(object1
										.getString("isNewRecord"));
								groupMemberInfo.setRemarks(object1
										.getString("remarks"));
								groupMemberInfo.setCreateDate(object1
										.getString("createDate"));
								groupMemberInfo.setUpdateDate(object1
										.getString("updateDate"));
								groupMemberInfo.setUserId(object1
										.getString("userId"));
								groupMemberInfo.setUsertype(object1
										.getString("usertype"));
								groupMemberInfo.setJointype(object1
										.getString("jointype"));
								groupMemberInfo.setUsername(object1
										.getString("username"));
								groupMemberInfo.setNickname(object1
										.getString("nickname"));
								groupMemberInfo.setImageurl(object1
										.getString("imageurl"));
								groupMemberlist.add(groupMemberInfo);
							}
							// A new adapter is built over the same list object on each load.
							groupMemberAdapter = new GroupMemberAdapter(
									context, groupMemberlist);
							// 使这个ListView控件与适配器的相关联。
							lvGroupMember.setAdapter(groupMemberAdapter);    
							// 记住更新！
							groupMemberAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 成員列表Adapter
	 */
	private class GroupMemberAdapter extends BaseAdapter {

		private Context context;
		private List<GroupMemberInfo> list;
		private LayoutInflater myInflater;

		public GroupMemberAdapter(Context context, List<GroupMemberInfo> list) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolde v1 = null;

			final GroupMemberInfo member = (GroupMemberInfo) list.get(position);

			// Standard holder pattern: views are looked up once per inflated row and then reused
			// through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_member_list, null);
				v1 = new ViewHolde();
				// 查找控件
				v1.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_nick_name);// 昵称

				v1.img_tx = (ImageView) convertView.findViewById(R.id.img_tx);
				
				v1.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				

				convertView.setTag(v1);
			} else {
				v1 = (ViewHolde) convertView.getTag();
			}

			v1.tvNickName.setText(member.getNickname());
			String path = member.getImageurl();
			// substring(1) drops the first character of the path, so "/a/b.png" becomes DUDAO +
			// "a/b.png". An empty path shows no image.
			ImageLoader.getInstance()
					.displayImage(path.isEmpty() ? null : Contants.DUDAO
							+ path.substring(1, path.length()), v1.img_tx);
			// 复用的视图仍带着上一行的监听器，先移除，避免设置选中状态时误改成员列表
			v1.checkBox.setOnCheckedChangeListener(null);
			// 成员类型为0、1、2时，单选框默认选中且不可点击
			if (member.getUsertype().equals("0")
					|| member.getUsertype().equals("1")
					|| member.getUsertype().equals("2")) {
				// The listener is detached at this point, so these fixed rows never enter
				// addMemberIdlist and are never sent on save.
				v1.checkBox.setChecked(true);
				v1.checkBox.setClickable(false);
			} else {
				// The state comes from addMemberIdlist, so a recycled view shows this member's
				// pick and not the previous row's.
				v1.checkBox.setChecked(addMemberIdlist.contains(member.getUserId()));
				v1.checkBox.setClickable(true);
			}
			v1.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// 增加成员
							if (isChecked == true) {
								// Uses the final position captured for this row; the addMemberId
								// field keeps only the most recent addition.
								addMemberId = list.get(position).getUserId();
								// The listener fires only on an actual change, so checks and
								// unchecks alternate between add and remove. remove(Object) drops
								// the first matching ID.
								addMemberIdlist.add(addMemberId);
							}
							// 去除增加的成员
							else {
								addMemberIdlist.remove(list.get(position)
										.getUserId());
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * 布局
	 */
	public class ViewHolde {
		public TextView tvNickName;// 昵称
		public ImageView img_tx;// 头像
		public CheckBox checkBox;
	}



	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:

			// Back also reports RESULT_OK, the same result as a successful save.
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.tv_save:
			jsonArray = null;
			// The array is rebuilt on each tap. For example, picks "7" and "9" become
			// [{"userId":"7"},{"userId":"9"}]; with no picks, "[]" is still sent.
			jsonArray = new JSONArray();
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

			complete();

			break;
		}
	}

	private void complete() {

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Saves into newGroupId, while groupId is used only by the list request.
		String data = ToolsUtil.savaMemberIntoGroup("0419", sign, random,
				userId, newGroupId, jsonString);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					// 返回数据
					try {
						Log.e("json=", "json=" + json);

						if (!json.equals("{\"pfKey\" : \"4\"}")
								&& !json.equals("{\"sign\" : \"4\"}")) {// 判断返回的Json内容是否等于特定内容
							JSONObject obj = new JSONObject(json);
							String msg = obj.getString("message");
							String status = obj.getString("status");

							// Any other status leaves the screen open and shows nothing.
							if (status.equals("1")) {
								setResult(RESULT_OK);
								finish();
								Toast.makeText(context, "拉人进群成功",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String json) {
				// A failed save is only logged, and the screen stays open.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

}
