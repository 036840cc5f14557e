/*
 * Lists friend requests for the signed-in user and lets each pending one be accepted. Each
 * onResume fetches the list again with a signed request, and the reply replaces newFriendList and
 * gets a fresh NewFriendAdapter. Tapping a row opens TravelRecentlyHyActivity for that user.
 * Tapping the button area of a pending row calls acceptApply, which on success marks the item
 * accepted and posts a message to mHandler so the adapter redraws. The random string and signature
 * made in onCreate are reused by every request.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.NewFriendBean;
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
 * 新的好友
 *
 */
@SuppressLint("HandlerLeak")
public class NewFriendActivity extends BaseActivity implements View.OnClickListener{

	Context context;
	private TextView tvTitle;
	private boolean numberDecimal;
	private String random;
	private String sign;
	private String userId;
	private ListView lvNewFriend;
	/**
	 * Shared by the fetch callback, the adapter and the row click listener, so positions in the
	 * list match positions on screen.
	 */
	private List<NewFriendBean> newFriendList = new ArrayList<NewFriendBean>();
	protected NewFriendAdapter newFriendAdapter;
	public String friendid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_friend_activity);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// numberDecimal is never assigned, so createRandom gets false. The resulting random string
		// and signature are reused for both the list request and every accept request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		initView();
	}



	@Override
	protected void onResume() {
		// onResume follows onCreate, so this also does the first fetch. Returning from another
		// screen fetches again.
		getNewFriend();
		super.onResume();
	}





	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("新的好友");
		
		lvNewFriend = (ListView) findViewById(R.id.new_friend_listView);
		// A transparent selector, so tapped rows show no highlight colour.
		lvNewFriend.setSelector(new ColorDrawable(0));
		lvNewFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The friend's user ID is put in a Bundle stored under the extra name "bundle", so
				// the target must read "friendId" from that bundle, not from the intent directly.
				Intent intent =new Intent(context, TravelRecentlyHyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("friendId", newFriendList.get(position).getUserId());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				
			}
		});
			
		
	}

	
	

	/**
	 * Posts the list request with code "0447", the signature and random string, "1", "500", the
	 * user's ID and an empty string, then rebuilds the list from the "rows" array.
	 */
	private void getNewFriend() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getNewFriend("0447",sign,random,"1","500",userId,"");
		requestParams.put("inputStr", s);
		Log.e("getMyJoinGroup", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String returnData) {
				if (returnData!=null){
					try {
						// A reply that is exactly one of these two literal JSON strings is ignored
						// with no message, so the previous list stays shown.
						if (returnData.equals("{\"pfKey\" : \"4\"}")||returnData.equals("{\"sign\" : \"4\"}")) {
						}else{
							JSONObject jsonObject = new JSONObject(returnData);
							String message = jsonObject.getString("message");
							int total = jsonObject.getInt("total");
							String status = jsonObject.getString("status");
							String rows = jsonObject.getString("rows");
							JSONArray json = new JSONArray(rows);
							// Rows are parsed into a separate list first; the shared list is cleared
							// afterwards because each resume refetches, and without it the rows would
							// repeat.
							List<NewFriendBean> fetched = new ArrayList<NewFriendBean>();
							for(int i = 0; i < json.length();i ++  ){
								NewFriendBean info = new NewFriendBean();
								JSONObject jobj = json.getJSONObject(i);
								info.setId(jobj.getString("id"));
								info.setRemarks(jobj.getString("remarks"));
								info.setCreateDate(jobj.getString("createDate"));
								info.setUpdateDate(jobj.getString("updateDate"));
								info.setIsNewRecord(jobj.getBoolean("isNewRecord"));
								info.setOwneruserId(jobj.getString("owneruserId"));
								info.setFrienduserId(jobj.getString("frienduserId"));
								info.setIsblack(jobj.getString("isblack"));
								info.setAgree(jobj.getString("agree"));
								info.setUserId(jobj.getString("userId"));
								info.setUsername(jobj.getString("username"));
								info.setNickname(jobj.getString("nickname"));
								info.setImageurl(jobj.getString("imageurl"));
								fetched.add(info);
							}
							newFriendList.clear();
							newFriendList.addAll(fetched);
							
							// A new adapter is attached after each successful fetch instead of
							// notifying the old one.
							newFriendAdapter = new NewFriendAdapter(context, newFriendList);
							lvNewFriend.setAdapter(newFriendAdapter);
						}
					}  catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String returnData) {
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
		
		default:
			break;
		}
	}






	private class NewFriendAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<NewFriendBean> list;

		public NewFriendAdapter(Context context,List<NewFriendBean> list) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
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
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolde1 holde;
			final NewFriendBean nt = list.get(position);
			if (contentView == null) {
				contentView =LayoutInflater.from(context).inflate(R.layout.new_friend_list,null);
				holde = new ViewHolde1();
				holde.img_friend_photo =(ImageView) contentView.findViewById(R.id.img_friend_photo);
				holde.tv_friend_name = (TextView) contentView.findViewById(R.id.tv_friend_name);
				holde.layout3 = (RelativeLayout) contentView.findViewById(R.id.layout3);
				holde.tv_jieshou = (TextView) contentView.findViewById(R.id.tv_jieshou);
				contentView.setTag(holde);
			}else {
				holde = (ViewHolde1) contentView.getTag();
			}
			friendid = nt.getUserId();
			holde.tv_friend_name.setText(nt.getNickname());
			//头像赋值
			String path = nt.getImageurl();
			// An empty image URL gives null to the image loader. Otherwise the first character is
			// dropped and the base address is added, e.g. "/u/1.jpg" becomes Contants.DUDAO +
			// "u/1.jpg".
			String imgPath=path.length() > 0 ? Contants.DUDAO+path.substring(1,path.length()) : null;
			ImageLoader.getInstance().displayImage(imgPath, holde.img_friend_photo);
			// agree "0" is a pending request, shown as 接受 on yellow, and "2" is accepted, shown as
			// 已接受 on gray. Only "0" rows respond to the button below.
			if(nt.getAgree().equals("0")){
				holde.tv_jieshou.setText("接受");
				holde.layout3.setBackgroundColor(context.getResources().getColor(R.color.yellow));
			}else if(nt.getAgree().equals("2")){
				holde.tv_jieshou.setText("已接受");
				holde.layout3.setBackgroundColor(context.getResources().getColor(R.color.gray));
				
			}
			
				// The listener is set again on every bind, so a recycled cell acts on its current
				// row's bean and position.
				holde.layout3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//接受该好友申请
						if(nt.getAgree().equals("0")){
						acceptApply(list.get(position).getUserId(),position);
						}
					}
				});
			return contentView;

		}

		
		/**
		 * Sends an accept for the given friend's user ID, together with the activity's own user ID
		 * and the value "2", under code "0424". posit is the list index to update on success.
		 */
		protected void acceptApply(String userId, final int posit) {
			
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getAcceptNewFriend("0424",sign,random,NewFriendActivity.this.userId,userId,"2");
			requestParams.put("inputStr", s);
			Log.e("getMyJoinGroup", requestParams+"");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String returnData) {
					if (returnData!=null){
						try {
							if (returnData.equals("{\"pfKey\" : \"4\"}")||returnData.equals("{\"sign\" : \"4\"}")) {
							}else{
								JSONObject jsonObject = new JSONObject(returnData);
								String message = jsonObject.getString("message");
								String status = jsonObject.getString("status");
								// Only status "1" counts as success. The bean's agree is set to
								// "2" locally, so no refetch is needed, and the redraw goes
								// through mHandler.
								if(status.equals("1")){
									list.get(posit) .setAgree("2");
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									mHandler.sendMessage(msg);
									Toast.makeText(context, "接受成功!", Toast.LENGTH_SHORT).show();
								}
							}
						}  catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String returnData) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}
	
	public final class ViewHolde1 {
		public ImageView img_friend_photo;
		public TextView tv_friend_name;
		public RelativeLayout layout3;
		public TextView tv_jieshou;
	}
	
	
	/**
	 * Message 1 tells the current adapter to redraw, so an accepted row switches to 已接受 on gray.
	 * Other message codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 此方法里不能做耗时操作，不要有复杂的逻辑，因为本方法运行在主线程中，接收到子线程的消息，立刻处理去
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				newFriendAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
