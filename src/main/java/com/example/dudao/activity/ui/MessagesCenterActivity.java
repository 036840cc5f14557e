/*
 * Shows the message center screen, with a back button, entries that open WuliuZhuShouActivity and
 * CommOrHfActivity, and a badge holding a comment count. onCreate builds a sign from the user ID
 * and a random string once. Each onResume then posts a request built from that sign and random to
 * the shared URL. The badge therefore refreshes whenever the screen comes back to the foreground,
 * including after either sub-screen closes. The returned num hides the badge when it is zero and
 * shows it with the number otherwise.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessagesCenterActivity extends BaseActivity  implements View.OnClickListener{

	Context context;
	private TextView title;
	private Intent intent;
	//用户Id
	private String userId;
	//调接口密钥
	private String sign;
	//随机数
	private boolean numberDecimal;
	private String random;
	private RelativeLayout rel_numbg;
	private TextView tv_comm_num;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_center_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		userId=BaseApplication.getUserID();
		// Generated once per activity instance, so every count request from this screen reuses the
		// same random and the sign derived from it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// 利用用户id和随机数生成密钥
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		initView();
	}
	
	/**
	 * The count is fetched here rather than in onCreate so it is re-read each time the user
	 * returns to this screen.
	 */
	protected void onResume() {
		getCommNum();//评论数量
		super.onResume();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("消息中心");
		findViewById(R.id.layout_comm_hf).setOnClickListener(this);
		findViewById(R.id.layout_wl_msg).setOnClickListener(this);
		rel_numbg=(RelativeLayout) findViewById(R.id.rel_num);
		tv_comm_num=(TextView) findViewById(R.id.tv_comm_num);
	}
	//获取评论数量
	private void getCommNum() {	
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The inputStr parameter carries the request code, the sign and the random; the server
		// reply is read in onSuccess below.
		String inPutStr = ToolsUtil.getDataStrgcommNum("0628", sign, random);
		requestParams.put("inputStr", inPutStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject object;
				if (null != content) {
					try {
						Log.e("0302=", "0302=" + content);
						// Exact text comparison against two fixed bodies; on a match nothing is
						// updated and the badge keeps its previous state. A body with different
						// spacing would instead go on to JSON parsing.
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
						}else{
						object = new JSONObject(content);
						String  msg = object.getString("msg");
						int  flag = object.getInt("flag");
						// getInt throws if msg, flag or num is missing or not numeric; the catch
						// below only logs it, so the badge is left unchanged.
						int num = object.getInt("num");
						if (flag == 1) {
							// With flag 1 and num 0 the badge is hidden; with num 3, for example,
							// it is shown with the text "3". Any other flag leaves the badge as it
							// was.
							if(num==0){
								rel_numbg.setVisibility(View.GONE);
							}else{
								rel_numbg.setVisibility(View.VISIBLE);
								tv_comm_num.setText(num+"");
							}
						} 
					 }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回 
			finish();
			break;
		case R.id.layout_wl_msg://物流助手
				// Both entries check connectivity before starting the next screen; without a
				// network only a toast is shown and nothing is opened.
				if (CheckNetwork.isNetworkAvailable(context)) {
					intent = new Intent(context,WuliuZhuShouActivity.class);
					startActivity(intent);
				} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
		case R.id.layout_comm_hf://评论回复
			if (CheckNetwork.isNetworkAvailable(context)) {
				intent = new Intent(context,CommOrHfActivity.class);
				startActivity(intent);
				 } else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			
			
			break;
		default:
			break;
		}
	}

	
	
}
