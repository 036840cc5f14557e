/*
 * Shows one shop product from the bundle at once. On each resume it signs again and reloads the
 * product details (0639) and comments (0107), redrawing through showPro and a fresh
 * ProCommentAdapter. Collecting (0120) and adding to the cart (0632) need a login: with no user id
 * the click opens LoginActivity, and the onResume that follows picks up the new user. The static
 * handler and current let other screens ask the live instance to redraw its comments. All requests
 * share one random string made in onCreate.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ProCommentAdapter;
import com.example.dudao.bean.ProductComment;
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

/**商品详情页面: 商品图片、名称、价格、运费, 收藏, 加入购物车, 商品评论
 * Bundle "bundle": brandId, brandName, brandPrice, brandLogoUrl, brandImgUrl, brandFreight,
 * iscollect ("1" collected).
 */
public class BrandProDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message 2 (a comment liked, or the comment detail screen left) and 3 (a comment unliked)
	 * redraw the comment list on show. Made with the class, before any screen opens.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Reaches the screen through the static current. It skips when no screen is live or
			// the comments have not loaded yet, so a message sent before or after the screen
			// exists does nothing.
			if ((msg.what == 2 || msg.what == 3) && current != null && current.proCommentAdapter != null) {
				current.proCommentAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Set in onCreate and onResume and cleared in onDestroy; it is the handler's link to the live
	 * screen.
	 */
	private static BrandProDetailsActivity current;

	private Context context;
	private String brandId, brandName, brandPrice, brandLogoUrl, brandImgUrl, brandFreight, iscollect;
	private ImageView imgPro;
	private TextView tvName, tvPrice, tvFreight, tvCollect, tvNoComment;
	private MyListView lvComment;
	private ProCommentAdapter proCommentAdapter;
	/**
	 * Refilled in place by getComment and handed to each new adapter.
	 */
	private List<ProductComment> commentList = new ArrayList<ProductComment>();
	private String userId, sign, random;
	/**
	 * Never assigned, so it stays false and random is made of letters and digits.
	 */
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_pro_details_activity);
		context = this;
		current = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("商品详情");
		// One random string for the screen's life; each onResume computes sign over it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		brandId = bundle.getString("brandId");
		brandName = bundle.getString("brandName");
		brandPrice = bundle.getString("brandPrice");
		brandLogoUrl = bundle.getString("brandLogoUrl");
		brandImgUrl = bundle.getString("brandImgUrl");
		brandFreight = bundle.getString("brandFreight");
		iscollect = bundle.getString("iscollect");
		imgPro = (ImageView) findViewById(R.id.img_pro);
		tvName = (TextView) findViewById(R.id.tv_pro_name);
		tvPrice = (TextView) findViewById(R.id.tv_pro_price);
		tvFreight = (TextView) findViewById(R.id.tv_freight);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvNoComment = (TextView) findViewById(R.id.tv_no_comment);
		lvComment = (MyListView) findViewById(R.id.lv_pro_comment);
		tvCollect.setOnClickListener(this);
		findViewById(R.id.tv_add_car).setOnClickListener(this);
		// Draws the bundle's values at once; getProInfo later overwrites them with the server's.
		showPro();
	}

	/**
	 * Signs again with the user of now (who may have logged in meanwhile), then reloads the product
	 * (its collect state) and its comments.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		current = this;
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		getProInfo();
		getComment();
	}

	@Override
	protected void onDestroy() {
		// Only clears current while it still points here, since another instance may have taken it
		// over in its own onCreate or onResume.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	private void showPro() {
		// substring(1) drops the first character before adding the base, e.g. "/img/a.jpg" becomes
		// DUDAO + "img/a.jpg". An empty brandImgUrl throws StringIndexOutOfBoundsException here.
		ImageLoader.getInstance().displayImage(Contants.DUDAO + brandImgUrl.substring(1), imgPro);
		tvName.setText(brandName);
		tvPrice.setText("¥" + brandPrice);
		tvFreight.setText("运费：¥" + brandFreight);
		// Any value but "1", null included, shows 收藏.
		tvCollect.setText("1".equals(iscollect) ? "已收藏" : "收藏");
	}

	/** 商品详情 (0639) */
	private void getProInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataProDet("0639", sign, random, brandId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				try {
					// A reply that is exactly either of these two literal strings is dropped
					// without a message, as in every request here.
					if (result != null && !result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
						// Only the data object is read. A missing field throws, and the catch
						// leaves the screen as it was drawn.
						JSONObject data = new JSONObject(result).getJSONObject("data");
						brandName = data.getString("goodsName");
						brandPrice = data.getString("price");
						brandLogoUrl = data.getString("logoUrl");
						brandImgUrl = data.getString("imgUrl");
						brandFreight = data.getString("freight");
						iscollect = data.getString("isCollect");
						showPro();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/** 商品评论列表 (0107) */
	private void getComment() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataProDet("0107", sign, random, brandId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						if (!result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
							JSONObject json = new JSONObject(result);
							JSONArray rows = new JSONArray(json.getString("rows"));
							// total "0" shows the no-comment notice; any other total hides it.
							tvNoComment.setVisibility(json.getString("total").equals("0") ? View.VISIBLE : View.GONE);
							// Cleared before refilling, so each resume replaces the list rather
							// than appending to it.
							commentList.clear();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject obj = rows.getJSONObject(i);
								ProductComment comment = new ProductComment();
								comment.setId(obj.getString("id"));
								comment.setCreateBy(obj.getString("createBy"));
								comment.setNickname(obj.getString("nickname"));
								comment.setImageurl(obj.getString("imageurl"));
								comment.setContents(obj.getString("contents"));
								comment.setImgUrl(obj.getString("imgUrl"));
								comment.setCreateDate(obj.getString("createDate"));
								comment.setIslike(obj.getString("islike"));
								comment.setLikenum(obj.getString("likenum"));
								comment.setCommentnum(obj.getString("commentnum"));
								commentList.add(comment);
							}
							// A new adapter on each load gets the current user, sign and random
							// along with the product's id, name and logo.
							proCommentAdapter = new ProCommentAdapter(context, userId, sign, random, brandId, brandName, brandLogoUrl, commentList);
							lvComment.setAdapter(proCommentAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Only a null reply toasts here; onFailure just logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/** 收藏 / 取消收藏 (0120) */
	private void collect() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataProCollect("0120", sign, random, brandId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						if (!result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
							JSONObject json = new JSONObject(result);
							// Here flag 0 means done, unlike addCart's "1". The state is flipped
							// locally rather than reloaded, e.g. "0" becomes "1" and the toast
							// reads 收藏成功!.
							if (json.getInt("flag") == 0) {
								iscollect = "1".equals(iscollect) ? "0" : "1";
								showPro();
								Toast.makeText(context, "1".equals(iscollect) ? "收藏成功!" : "取消收藏成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/** 加入购物车 (0632, commodityType "0": a shop's good) */
	private void addCart() {
		RequestParams requestParams = new RequestParams();
		// Quantity "1" and commodityType "0".
		requestParams.put("inputStr", ToolsUtil.getDataStrAddCart("0632", sign, random, brandId, "1", "0"));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						if (!result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
							JSONObject json = new JSONObject(result);
							String msg = json.getString("msg");
							String flag = json.getString("flag");
							// Flag "1" toasts success, and "3" or "4" shows the server's msg. Any
							// other flag shows nothing.
							if (flag.equals("1")) {
								Toast.makeText(context, "加入购物车成功！", Toast.LENGTH_SHORT).show();
							} else if (flag.equals("3") || flag.equals("4")) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
		case R.id.tv_collect:
		case R.id.tv_add_car:
			// An empty user id means no one is logged in. After the login screen returns, onResume
			// re-reads the user id and signs again.
			if (BaseApplication.getUserID().equals("")) {
				startActivityForResult(new Intent(context, LoginActivity.class), 0);
			} else if (v.getId() == R.id.tv_collect) {
				collect();
			} else {
				addCart();
			}
			break;
		}
	}
}
