/*
 * Shows the product name and logo from the "bundle" extra and sends the typed review for the
 * order. The send and back buttons share one click handler: back finishes, and anything else
 * checks the text and sends it. On a reply flag of 1 the activity sets RESULT_OK before finishing.
 * A screen that started it for a result can therefore tell a posted review from a plain back
 * press, which leaves the default canceled result.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价: reviews the commodity of a received order (bundle proLogo, strproName, orderId). A
 * review sent (0636) makes the order reviewed; the screen then closes with RESULT_OK.
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {
	private EditText etComment;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		orderId = bundle.getString("orderId");
		((TextView) findViewById(R.id.tv_title)).setText("发表评价");
		TextView send = (TextView) findViewById(R.id.tv_save);
		send.setText("发布");
		send.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_pro_name)).setText(bundle.getString("strproName"));
		String logo = bundle.getString("proLogo");
		// Null and empty logos both fall back to the placeholder drawable, so substring below
		// never runs on an empty string.
		if (logo == null || "".equals(logo)) {
			findViewById(R.id.img_03).setBackgroundResource(R.drawable.empty_photo);
		} else {
			// The path's first character is dropped before it is added to the base URL, e.g. a
			// path "/img/a.png" becomes DUDAO + "img/a.png".
			ImageLoader.getInstance().displayImage(Contants.DUDAO + logo.substring(1), (ImageView) findViewById(R.id.img_03));
		}
		etComment = (EditText) findViewById(R.id.et_comment);
	}

	@Override
	public void onClick(View v) {
		// Any click other than back is treated as send; only these two views are registered here.
		if (v.getId() == R.id.img_back) {
			finish();
			return;
		}
		String content = etComment.getText().toString().trim();
		// The text is trimmed, so input of spaces only is refused before any request.
		if ("".equals(content)) {
			Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataOrderComment("0636", RSAUtils.getSign(BaseApplication.getUserID(), random),
				random, orderId, content));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json == null) {
					Toast.makeText(MyCommentActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject object = new JSONObject(json);
					// flag is read as an int here; a reply whose flag is not numeric throws, and
					// only the stack trace is printed.
					if (object.getInt("flag") == 1) {
						Toast.makeText(MyCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
						// Must come before finish so the result reaches the calling screen.
						setResult(RESULT_OK);
						finish();
					} else {
						// On refusal the server's msg is shown and the text stays for another try.
						Toast.makeText(MyCommentActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				// A failure is only logged; the user gets no toast and can press send again.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
}
