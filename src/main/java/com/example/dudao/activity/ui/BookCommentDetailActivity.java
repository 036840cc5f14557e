/*
 * Shows one book comment with its book, images, like state and counts, taken from an Intent
 * bundle, and lets the user like or unlike it, post replies and delete their own replies. Each
 * server call posts a single "inputStr" parameter, built by ToolsUtil from a command code, to
 * Contants.URL_SHAOPU and reads a JSON reply whose integer "status" of 1 means success. The random
 * value is made once in onCreate, while userId and sign are set again in every onResume and reused
 * by the like, reply and delete requests. After a reply is sent or deleted, the code posts message
 * 1 to mHandler, which calls getHfComment to reload the reply list.
 */
package com.example.dudao.activity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.BooksCommentHfListBean;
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
 * Handles clicks on the back and send buttons through onClick; the like row ends up with its own
 * anonymous listener from initView instead.
 */
public class BookCommentDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Recreated on every reply load, each time wrapping the same booksCommenetHflist instance.
	 */
	protected CommentHfAdapter commentHfAdapter;
	/**
	 * Command code of the latest like request; the success callback reads it to choose between
	 * adding and removing a like.
	 */
	protected String comm;
	protected Intent intent;
	private ScrollView mScrollview;
	private ImageView imgAvator,imgLike;
	private TextView title, tvName, tvContent, tvtime, tvLikeNum, tvCommentNum,
			tvGoodsName, tv_book_nation, tv_book_author, tvSent;
	private EditText etWriteComment;
	private ImageView imgLogo;
	private MyListView lvCommentHf;
	/**
	 * Absolute image URLs shown in the grid, also handed to the image viewer on tap.
	 */
	private String[] imgUrls2;
	Context context;
	private GridView gridView;
	private String bookId,bookName, bookImgUrl, bookAuthorName, bookAuthornation, createById, nickName, random,
			goodsName, imageurl, contents, avatorUrl, commentDate, isLike, likeNum, commentNum, goodsId, commentId,
			userId;
	private String sign, imgUrl, contentStr;
	/**
	 * Never assigned here, so createRandom always receives the default false.
	 */
	private boolean numberDecimal;
	private String imgpath;
	private LinearLayout linear_like;
	private float density;
	/**
	 * Shared by getHfComment, which clears and refills it, and by CommentHfAdapter, which reads it
	 * by position.
	 */
	private List<BooksCommentHfListBean> booksCommenetHflist = new ArrayList<BooksCommentHfListBean>();;
	/**
	 * Message 1 triggers a reply reload and any other code is ignored, so the send and delete
	 * callbacks can request a refresh by message.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: 
				
				getHfComment();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_comment_detail_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		
		// random is made once per screen and reused by the like, reply and delete requests;
		// userId and sign follow the login in onResume.
		random = RandomActivity.createRandom(numberDecimal, 32);
		this.title = (TextView) findViewById(R.id.tv_title);
		this.title.setText("评论详情");
		// 取出评论和图书信息
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			commentId = bundle.getString("commentId");
			bookId = bundle.getString("bookId");
			bookName = bundle.getString("bookName");
			bookImgUrl = bundle.getString("bookImgUrl");
			bookAuthorName = bundle.getString("bookAuthorName");
			bookAuthornation = bundle.getString("bookAuthornation");
			createById = bundle.getString("createById");
			nickName = bundle.getString("nickName");
			imageurl = bundle.getString("imgUrl");
			contents = bundle.getString("content");
			avatorUrl = bundle.getString("imageurl");
			commentDate = bundle.getString("commentDate");
			isLike = bundle.getString("isLike");
			likeNum = bundle.getString("likeNum");
			commentNum = bundle.getString("commentNum");
		}
		// Must run after the bundle fields are read, because initView builds every view from them.
		initView();
		getHfComment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on return from LoginActivity, so a user who just logged in
		// gets a fresh userId and a sign computed from it.
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mScrollview = (ScrollView) findViewById(R.id.scrollview);
		imgAvator = (ImageView) findViewById(R.id.avator);
		tvName = (TextView) findViewById(R.id.name);
		tvContent = (TextView) findViewById(R.id.content);
		tvtime = (TextView) findViewById(R.id.tv_time);
		tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
		imgLike=(ImageView) findViewById(R.id.img1);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		gridView = (GridView) findViewById(R.id.gridView);

		imgLogo = (ImageView) findViewById(R.id.img_sp);
		tvGoodsName = (TextView) findViewById(R.id.tv_sp);
		tv_book_nation = (TextView) findViewById(R.id.book_nation);
		tv_book_author = (TextView) findViewById(R.id.book_author);
		lvCommentHf = (MyListView) findViewById(R.id.lv_comment_hf);

		etWriteComment = (EditText) findViewById(R.id.et_write_comment);
		tvSent = (TextView) findViewById(R.id.tv_send);
		
		linear_like=(LinearLayout) findViewById(R.id.linearLayout_like);

		tvSent.setOnClickListener(this);
		// The anonymous listener set further down replaces this one, so onClick never receives
		// clicks from this row.
		linear_like.setOnClickListener(this);
		
		/**
		 * 头像
		 */
		if (!"".equals(avatorUrl) && !"null".equals(avatorUrl)) {
			// Drops the first character of the stored path before adding the Contants.DUDAO
			// prefix, e.g. "/a.jpg" becomes DUDAO + "a.jpg".
			String avatorPath = avatorUrl.substring(1, avatorUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + avatorPath, imgAvator);
		}
		/**
		 * 昵称
		 */
		if (nickName == null || nickName.equals("null")) {
			tvName.setText("");
		} else {
			tvName.setText(nickName);
		}
		/**
		 * 内容
		 */
		tvContent.setText(contents);
		/**
		 * 图书Logo
		 */
		if (!bookImgUrl.equals("")) {
			// The book image URL is used as given, with no prefix added, unlike the avatar and
			// comment images.
			ImageLoader.getInstance().displayImage(bookImgUrl, imgLogo);
		} else {
			imgLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
		}
		/**
		 * 图书作者国籍
		 */
		if (!"".equals(bookAuthornation)) {
			// Wraps the nation in brackets, e.g. "US" is shown as "[US]".
			tv_book_nation.setText("[" + bookAuthornation + "]");
		}
		tv_book_author.setText(bookAuthorName);
		/**
		 * 图书名字
		 */
		tvGoodsName.setText(bookName);
		/**
		 * 评论时间
		 */
		tvtime.setText(commentDate);
		/**
		 * 点赞人数
		 */
		tvLikeNum.setText(likeNum);
		/**
		 * 评论数
		 */
		tvCommentNum.setText(commentNum);
		/**
		 * 是否点赞，0未， 1是
		 */
		if (isLike.equals("0")) {
			// Any value other than "0" shows the liked icon.
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
		} else {
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
		}
		
		/**
		 * 评论主图片imageurl
		 */
		if (imageurl.equals("") || imageurl.equals("null")) {
			gridView.setVisibility(View.GONE);
		} else {
			// Drops the first character and splits on "|", e.g. "|a.jpg|b.jpg" becomes
			// "a.jpg|b.jpg" and yields two URLs, each then prefixed with Contants.DUDAO.
			imgpath = imageurl.substring(1);
			String[] imgUrls = imgpath.split("\\|");
			String[] ss = new String[imgUrls.length];
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < imgUrls.length; i++) {
				String string = Contants.DUDAO + imgUrls[i];
				list.add(string);
			}
			imgUrls2 = (String[]) list.toArray(new String[list.size()]);

			gridView.setAdapter(new DynamicGridAdapter(imgUrls2, context));

			DisplayMetrics outMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			density = outMetrics.density;
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// Forces all images into one row of fixed 100dp columns with 5dp gaps: width = n*col +
			// (n-1)*gap, e.g. 3 images at density 2 give 3*200 + 2*10 = 620 px.
			int columnWidth = (int) (100 * density);
			int spaceWidth = (int) (5 * density);
			params.width = columnWidth * imgUrls2.length + spaceWidth * (imgUrls2.length - 1);
			// NO_STRETCH keeps each column at exactly columnWidth, so the columns fill the
			// computed width with no spare space.
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(imgUrls2.length);
			gridView.setHorizontalSpacing(spaceWidth);
			gridView.setColumnWidth(columnWidth);
			gridView.setLayoutParams(params);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position indexes straight into imgUrls2, and the viewer opens at
					// that image.
					imageBrower(position, imgUrls2);
				}
			});
		}
		
		linear_like.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty user id means nobody is logged in, so the login screen opens instead of
				// sending a request.
				if (!BaseApplication.getUserID().equals("")) {   
					// The request follows the current isLike: "0806" when not yet liked, "0807"
					// otherwise.
					if(isLike.equals("0")){
						comm="0806";
					}else{
						comm="0807";
					}
						String url = Contants.URL_SHAOPU;
						RequestParams requestParams = new RequestParams();
						// Uses the sign, random and userId set up in onCreate and onResume.
						String inputStr = ToolsUtil.getDataStrAgree(comm, sign, random, commentId, userId);
						requestParams.put("inputStr", inputStr);
						Log.e("requestParams-dz----", "" + requestParams);
						HttpUtil.httpclient(url, requestParams, new HttpHandler() {
							public void onSuccess(String result) {
								if (result != null) {
									try {
										// Replies that exactly match either of these two literals
										// are dropped without any message to the user.
										if (result.equals("{\"pfKey\" : \"4\"}") || result.equals("{\"sign\" : \"4\"}")) {

										} else {
											JSONObject object = new JSONObject(result);
											Log.e("object=dz=", "object=" + object);
											int status = object.getInt("status");
											object.getString("message");
											if (status == 1) {
												if(comm.equals("0806")){
													isLike = "1";
													imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
													// The count is read back from the displayed text and
													// changed by one, so it follows what is on screen
													// rather than the likeNum field.
													tvLikeNum.setText((Integer.parseInt(tvLikeNum.getText().toString())+1)+"");
													 Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show(); 
												}else{
													isLike = "0";
													imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
													tvLikeNum.setText((Integer.parseInt(tvLikeNum.getText().toString())-1)+"");
													Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
												}
												
											} else {
												Toast.makeText(context, "点赞失败!", Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
								}
							}

							public void onFailure(String result) {
								Log.e("onFailure", "请求失败=============");
							}
						});
					} else {
						intent = new Intent(context,LoginActivity.class);
						// When the user comes back from login, onResume refreshes userId and sign
						// before the next attempt.
						startActivityForResult(intent, 0);
						Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 打开图片查看器
	 */
	protected void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/** 回复列表 */
	private void getHfComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getCommentHfList("0808", "1", "1000", commentId);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				if (result != null) {
					try {
						Log.e("评论", "json=" + result);
						if (result.equals("{\"pfKey\" : \"4\"}") || result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object=", "object=" + object);
							object.getString("message");
							// The returned values are ignored, but a missing "message", "total" or
							// "status" key throws JSONException, which ends parsing before the
							// list is touched.
							object.getInt("total");
							object.getString("status");
							// "rows" is read as text and parsed a second time into an array.
							String rows = object.getString("rows");

							JSONArray list = new JSONArray(rows);

							BooksCommentHfListBean haoPu;
							// Clearing first keeps reloads after a send or delete from adding the
							// same replies twice.
							booksCommenetHflist.clear();
							for (int a = 0; a < list.length(); a++) {
								haoPu = new BooksCommentHfListBean();
								JSONObject obj = list.getJSONObject(a);
								Log.e("comment++hf++", "comment++hf++" + obj);
								// If any key is missing, getString throws and the loop stops; the
								// catch below then leaves the adapter as it was.
								haoPu.setId(obj.getString("id"));
								haoPu.setToimageurl(obj.getString("toimageurl"));
								haoPu.setTonickname(obj.getString("tonickname"));
								haoPu.setContent(obj.getString("content"));
								haoPu.setCreateDate(obj.getString("createDate"));
								haoPu.setCreatebyId(obj.getString("createbyId"));
								haoPu.setImgurl(obj.getString("imgurl"));
								haoPu.setFromnickname(obj.getString("fromnickname"));
								haoPu.setFromimageurl(obj.getString("fromimageurl"));
								booksCommenetHflist.add(haoPu);
							}
							commentHfAdapter = new CommentHfAdapter(context, booksCommenetHflist);
							lvCommentHf.setAdapter(commentHfAdapter);
							commentHfAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_send:	// 回复评论按钮
			// Trimmed first, so input made only of whitespace counts as empty and is refused.
			contentStr = etWriteComment.getText().toString().trim();
			if (!contentStr.equals("")) {
				if (!BaseApplication.getUserID().equals("")) {
					sendComment();
				} else {
					intent = new Intent(context,LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再回复！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_back:
			// Sends message 2 to the static handler of BrandProDetailsActivity before closing this
			// screen.
			Message message = BrandProDetailsActivity.mHandler.obtainMessage();
    		message.what=2;
    		BrandProDetailsActivity.mHandler.sendMessage(message);
			finish();
			break;
		default:
			break;
		}
	}

	/** 回复评论 */
	private void sendComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.BookCommentHfNew("0809", sign, random, "", commentId, "", contentStr,
				BaseApplication.getUserID());
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				if (result != null) {
					try {
						if (result.equals("{\"pfKey\" : \"4\"}") || result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object=dz=", "object=" + object);
							int status = object.getInt("status");
							object.getString("message");
							if (status == 1) {
								// Clears the input, asks for a reply reload and adds one to the
								// displayed reply count.
								etWriteComment.setText("");
								etWriteComment.setHint("写评论");
								// Sent as a message, so the reload runs after this callback
								// returns instead of inside it.
								Message message1 = mHandler.obtainMessage();//回复评论成功刷新
								message1.what = 1;
								mHandler.sendMessage(message1);
								tvCommentNum.setText((Integer.parseInt(tvCommentNum.getText().toString())+1)+"");
								Toast.makeText(context, "评论回复成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "评论回复失败!", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 评论回复适配器
	 */
	private class CommentHfAdapter extends BaseAdapter {
		/**
		 * Shadows the activity's context field, so toasts from the delete callbacks use the
		 * context given to this adapter.
		 */
		private Context context; // 声明上下文
		private List<BooksCommentHfListBean> list;
		private LayoutInflater myInflater;

		public CommentHfAdapter(Context context, List<BooksCommentHfListBean> list) {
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

		/**
		 * Reuses the ViewHolde kept in the recycled view's tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			BooksCommentHfListBean hf = list.get(position);
			final ViewHolde holde;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_hf_list, null);
				holde = new ViewHolde();
				holde.imgAatorHf = (ImageView) convertView.findViewById(R.id.avator);
				holde.tvNameHf = (TextView) convertView.findViewById(R.id.name_hf);
				holde.tvContentHf = (TextView) convertView.findViewById(R.id.content_hf);
				holde.tvDateHf = (TextView) convertView.findViewById(R.id.tv_date_hf);
				holde.tvDeleteHf = (TextView) convertView.findViewById(R.id.delete_hf);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}

			/**
			 * 头像
			 */
			if (!"".equals(hf.getFromimageurl()) && !"null".equals(hf.getFromimageurl())) {
				// Same first-character strip and Contants.DUDAO prefix as the main avatar.
				String avatorPath = hf.getFromimageurl().substring(1, hf.getFromimageurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + avatorPath, holde.imgAatorHf);
			}
			/**
			 * 昵称
			 */
			if (hf.getFromnickname().equals(null) || hf.getFromnickname().equals("null")) {
				// A nickname equal to the literal text "null" is shown as an empty name.
				holde.tvNameHf.setText("");
			} else {
				holde.tvNameHf.setText(hf.getFromnickname());
			}

			/**
			 * 评论
			 */
			holde.tvContentHf.setText(hf.getContent());
			/**
			 * 时间
			 */
			holde.tvDateHf.setText(hf.getCreateDate().substring(0, 10));
			/**
			 * 删除按钮
			 */
			if (list.get(position).getCreatebyId().equals(userId)) {
				holde.tvDeleteHf.setVisibility(View.VISIBLE);
			} else {
				holde.tvDeleteHf.setVisibility(View.GONE);
			}
			// Set again on every bind because rows are recycled, so the captured position always
			// matches the row now shown.
			holde.tvDeleteHf.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String itemCommId = list.get(position).getId();
					deleteComment(itemCommId);
				}
			});
			return convertView;
		}

		/**
		 * 删除评论回复
		 * 
		 * @param itemCommId
		 *            评论Id
		 */
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String inputStr = ToolsUtil.BookCommentHfDelete("0810", sign, random, itemCommId);
			requestParams.put("inputStr", inputStr);
			Log.e("requestParams-dz----", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				public void onSuccess(String result) {
					if (result != null) {
						try {
							if (result.equals("{\"pfKey\" : \"4\"}") || result.equals("{\"sign\" : \"4\"}")) {

							} else {
								JSONObject object = new JSONObject(result);
								Log.e("object=dz=", "object=" + object);
								object.getString("message");
								int status = object.getInt("status");
								if (status == 1) {
									// Goes through the activity's mHandler so the reload runs in
									// getHfComment, outside this adapter.
									Message message1 = mHandler.obtainMessage();//回复评论删除刷新一次
									message1.what = 1;
									mHandler.sendMessage(message1);
									tvCommentNum.setText((Integer.parseInt(tvCommentNum.getText().toString())-1)+"");
									Toast.makeText(CommentHfAdapter.this.context, "删除评论成功!", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(CommentHfAdapter.this.context, "删除评论失败!", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(CommentHfAdapter.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				public void onFailure(String result) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}

	/**
	 * Holds the row's avatar and four text views so a recycled row needs no new lookups.
	 */
	public final class ViewHolde {
		public ImageView imgAatorHf;
		public TextView tvNameHf, tvContentHf, tvDateHf, tvDeleteHf;
	}
}
