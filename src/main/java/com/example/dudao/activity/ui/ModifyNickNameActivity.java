/*
 * Edits the user's nickname. The current value arrives in an intent bundle under
 * "bundle"/"nickName" and prefills the field. On save, an empty entry is refused with a toast.
 * Otherwise a request signed from the user ID and a random string made once in onCreate is posted
 * with the new name. The screen closes only when the reply's flag is "1"; every other outcome
 * shows a failure toast and stays open.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称设置
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private TextView title;
	private TextView save;
	//用户Id
	private String userId;
	//调接口密钥
	private String sign;
	//随机数
	private boolean numberDecimal;
	private String random;
	
	private String nickName;
	
	private EditText etSigature;//昵称
	private String strNickName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_signature_activity);
		context=this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// 获取32位随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Without the bundle, nickName stays null and is passed to setText in initView as is.
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			nickName = b.getString("nickName");
		}
		initView();
	}

	private void initView() {
		title = (TextView)findViewById(R.id.tv_title);
		save= (TextView)findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("昵称");
		save.setText("保存");
		etSigature = (EditText) findViewById(R.id.et_signature);
		// The hint is shown only when the passed nickname is exactly empty; any other value,
		// including null, goes to setText.
		if("".equals(nickName)){
			etSigature.setHint("请输入昵称...");	
		}else{	
			etSigature.setText(nickName);				
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.tv_save:
			strNickName = etSigature.getText().toString().trim();
				// The text is trimmed first, so a name of only spaces counts as empty and no
				// request is sent.
				if(!strNickName.equals("")){
					save();
				}else{
					Toast.makeText(context, "请填写昵称！", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	
	private void save() {
		// 利用用户ID和随机数生成密钥
		sign = RSAUtils.getSign(BaseApplication.getUserID(),random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The request carries the request code, the sign, the random and the trimmed new nickname.
		String inPutStr = ToolsUtil.getDataStrgModNickName("0615", sign,random, strNickName);
		requestParams.put("inputStr", inPutStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject object;
				if (null != content) {
					try {
					// An exact match on either fixed body is treated as a failed change without
					// parsing the JSON.
					if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){							
						Toast.makeText(context,"修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
					}else{
					object = new JSONObject(content);
					String msg = object.getString("msg");
					String flag = object.getString("flag");
					// Success clears the field and closes the screen without a toast; a missing
					// msg or flag throws, and the catch shows the same failure toast.
					if (flag.equals("1")) {
						etSigature.setText("");		
						finish();							
					} 
					else{
						Toast.makeText(context,"修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
					}
					}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context,"修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Reached when the handler gets a null body; transport failures go to
					// onFailure instead, which only logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String content) {							
				Log.e("onFailure", "请求失败=============");
			}
		});
	}



}
