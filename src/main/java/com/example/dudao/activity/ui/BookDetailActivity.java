package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.BookCommentBean;
import com.example.dudao.bean.MoRenAddressBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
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
 * 图书详情
 */
@SuppressLint("NewApi")
public class BookDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * This activity itself, used for toasts, intents, inflaters and network checks throughout,
	 * including inside the adapter.
	 */
	Context context;
	/**
	 * Filled from the launching bundle in onCreate; each stays null when the bundle or its key is
	 * missing.
	 */
	private String bookId, bookImgUrl, bookName, bookPrice, bookAuthorName,bookDescribes;
	private TextView tv_book_name,tv_book_author,tv_book_price,tv_book_describe,title, tv_book_nation;
	private ImageView bookImg;
	private Intent intent;
	private String bookVoiceurl,bookPress,bookPubdate, bookStock, bookIsbn, bookPages, bookFolio, bookBinding, bookContent;
	/**
	 * Replaced by a new instance on every comment load that has rows; mHandler calls
	 * notifyDataSetChanged on it, so it must be set before a like message arrives.
	 */
	protected BookCommentAdapter mBookCommentAdapter;
	/**
	 * The same list object is handed to every adapter, so clearing and refilling it here changes
	 * what the adapter shows.
	 */
	private List<BookCommentBean> bookCommentList = new ArrayList<BookCommentBean>();
	private MyListView lv_book_comm;
	/**
	 * Overwritten in getView with the id of whichever row was rendered last.
	 */
	public String mid;
	private String bookAuthornation;
	private String bookAuthorsynopsis;
	/**
	 * Made visible only when the comment response reports a total of 0.
	 */
	private RelativeLayout relNocomment;
	
	//获取默认地址参数
	protected String strAddressId;
	/**
	 * These three, with shrAddress and total, are set by getDefaultAddress and read right away to
	 * build the order bundle.
	 */
	protected String strAddressMobile;
	protected String strAddressCollect;
	protected String total;
	/**
	 * Rows from the address response; only the first entry is used.
	 */
	private List<MoRenAddressBean> moRenAddresslist=new ArrayList<MoRenAddressBean>();
	private String shrAddress;
	/**
	 * Refreshed on each onResume and sent with like requests.
	 */
	private String userId;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String random;
	/**
	 * Computed in onResume from userId and random; addCart and the like requests reuse it.
	 */
	private String sign;
	
	/**
	 * setContentView must come before any findViewById, and initView must run after the bundle is
	 * read, because it reads bookAuthornation and bookContent and calls equals on them, so both
	 * must be present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_activity);
		context=this;
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);
		
		// random is made once per screen instance; userId and sign follow the login in onResume.
		// getDefaultAddress signs again, with this same random.
		random=RandomActivity.createRandom(numberDecimal, 32);
		// The extras travel inside a nested Bundle stored under the key "bundle", not as top-level
		// extras.
		Bundle bundle =getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			bookId=bundle.getString("bookId");
			bookImgUrl=bundle.getString("bookImg");
			bookName=bundle.getString("bookName");
			bookPrice=bundle.getString("bookPrice");
			bookAuthorName=bundle.getString("bookAuthorName");
			bookDescribes=bundle.getString("bookDescribes");
			bookVoiceurl=bundle.getString("bookVoiceurl");
			bookPress=bundle.getString("bookPress");
			bookIsbn=bundle.getString("bookIsbn");
			bookPubdate=bundle.getString("bookPubdate");
			bookPages=bundle.getString("bookPages");
			bookFolio=bundle.getString("bookFolio");
			bookBinding=bundle.getString("bookBinding");
			bookContent=bundle.getString("bookContent");
			bookStock=bundle.getString("bookStock");
			bookAuthornation=bundle.getString("bookAuthornation");
			bookAuthorsynopsis = bundle.getString("bookAuthorsynopsis");
		}
		// initView also looks up relNocomment, which getCommentList uses when onResume runs next.
		initView();
	}
	/**
	 * Runs after onCreate and again each time the screen comes back, so a login done in
	 * LoginActivity is picked up in userId and sign, and the comment list is fetched again.
	 */
	@Override
	protected void onResume() {
		userId=BaseApplication.getUserID();
		sign=RSAUtils.getSign(userId, random);
		boolean network = BaseApplication.isNetworkAvailable(context);
		if(network){
			// The comment request starts only when BaseApplication reports a network; otherwise a
			// toast is shown and the list stays as it was.
			getCommentList(bookId);
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		// The superclass call comes after the request starts; the request runs asynchronously, so
		// its callback fires later.
		super.onResume();
	}
	
	/**
	 * 方法描述 ： 请求图书评论列表
	 * @param bookId
	 */
	private void getCommentList(String bookId) {
		// The empty-state view is hidden first, so it does not linger while a new response is
		// pending; the callback shows it again if the total is 0.
		relNocomment.setVisibility(View.GONE);
		String url=Contants.URL_SHAOPU;
		RequestParams requestParams=new RequestParams();
		// Uses the live user id from BaseApplication, not the userId field, along with fixed
		// request arguments and the book id.
		String inputStr=ToolsUtil.getCommentList("0803","1","1000",bookId,BaseApplication.getUserID());
		requestParams.put("inputStr", inputStr);
		Log.e("getCommentList", ""+requestParams);
		// The HttpHandler callbacks run later, after the request finishes; onFailure only logs, so
		// a failed request leaves the screen unchanged.
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String data) {
				if(data!=null){
					try {
						// A body that exactly matches either of the two literal key-error replies
						// is ignored with no message; the comparison is exact, so any change in
						// spacing sends it on to JSON parsing.
						if(!data.equals("{\"pfKey\" : \"4\"}")&&!data.equals("{\"sign\" : \"4\"}")){//公钥错误
							JSONObject object=new JSONObject(data);
							// message, status and total must all exist; a missing key throws
							// JSONException, which the catch below only logs, leaving the list as
							// it was.
							String message=object.getString("message");
							String status=object.getString("status");
							int total=object.getInt("total");
							// Rows are parsed only for a nonzero total; for 0 the list and adapter
							// are not touched and only the empty-state view is shown.
							if(total!=0){//有数据
								String datalist=object.getString("rows");
								JSONArray array=new JSONArray(datalist);
								// Clearing before refilling keeps repeated onResume loads from
								// stacking duplicate comments.
								bookCommentList.clear();
								for(int i=0;i<array.length();i++){
									BookCommentBean bBean=new BookCommentBean();
									// Each row must carry all ten keys read below; one missing key
									// stops the loop, and rows added so far stay in the list
									// without a new adapter.
									JSONObject jbject=array.getJSONObject(i);
									bBean.setId(jbject.getString("id"));
									bBean.setImgurl(jbject.getString("imgurl"));
									bBean.setCreateDate(jbject.getString("createDate"));
									bBean.setCreatebyId(jbject.getString("createbyId"));
									bBean.setIslike(jbject.getString("islike"));
									bBean.setContent(jbject.getString("content"));
									bBean.setNickname(jbject.getString("nickname"));
									bBean.setImageurl(jbject.getString("imageurl"));
									bBean.setLikenum(jbject.getString("likenum"));
									bBean.setCommentnum(jbject.getString("commentnum"));
									bookCommentList.add(bBean);
								}
								// A new adapter is set on the list view after every successful
								// load, and mBookCommentAdapter now points to it for mHandler.
								mBookCommentAdapter = new BookCommentAdapter(context, bookCommentList);
								lv_book_comm.setAdapter(mBookCommentAdapter);
							}else{  //无数据
								relNocomment.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String data) {
				Log.e("onFailure","请求失败=============");
			}
		});
		
	}
	
	/**
	 * Binds the header, click targets and static book fields once; the comment list is filled
	 * separately by getCommentList.
	 */
	private void initView() {
		title = (TextView)findViewById(R.id.brand_shop_title);
		relNocomment = (RelativeLayout) findViewById(R.id.rel_no_comment);
		// Hidden at start so nothing shows the empty state before the first response.
		relNocomment.setVisibility(View.GONE);
		title.setText("图书详情");
		findViewById(R.id.img_share).setOnClickListener(this);
		bookImg = (ImageView)findViewById(R.id.book_img);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.add_car_layout).setOnClickListener(this);
		findViewById(R.id.buy_layout).setOnClickListener(this);
		lv_book_comm=(MyListView) findViewById(R.id.lv_book_comment);
		tv_book_name=(TextView) findViewById(R.id.book_name);
		tv_book_nation=(TextView) findViewById(R.id.book_nation);
		tv_book_author=(TextView) findViewById(R.id.book_author);
		tv_book_price=(TextView) findViewById(R.id.book_price);
		tv_book_describe=(TextView) findViewById(R.id.book_describe);
		
		// A null or empty URL shows the placeholder drawable; any other value goes to the shared
		// ImageLoader.
		if (bookImgUrl==null||bookImgUrl.equals("")) {
			bookImg.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));//空占位图
		}else{
			ImageLoader.getInstance().displayImage(bookImgUrl, bookImg);
		}
		
		tv_book_name.setText(bookName);
		// The nationality is wrapped in brackets, so "UK" shows as "[UK]"; the literal text "null"
		// and empty text leave the view untouched.
		if(!bookAuthornation.equals("null")&&!bookAuthornation.equals(null)&&!bookAuthornation.equals("")){
			tv_book_nation.setText("["+bookAuthornation+"]");
		}
		tv_book_author.setText(bookAuthorName);
		tv_book_price.setText(bookPrice);
		
		// The literal text "null" and empty text both count as no description and hide the view,
		// so no blank gap remains.
		if(bookContent.equals("null")||bookContent.equals(null)||bookContent.equals("")){
			tv_book_describe.setVisibility(View.GONE);
		}else{
			tv_book_describe.setVisibility(View.VISIBLE);
			tv_book_describe.setText(bookContent);
		}
		
	}
	
	/**
	 * All click targets wired in onCreate and initView come here and are told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_share:
				show_share_PopupWindow(BookDetailActivity.this);
				break;
			case R.id.layout1:
				// The popup is anchored to tv_copyright but centred on screen.
				show_PopupWindow(findViewById(R.id.tv_copyright),context);
				break;
			case R.id.layout2:
				if (CheckNetwork.isNetworkAvailable(context)) {
					// The sub-screen gets only the id, image, descriptions, content and author
					// synopsis, not the full set of bundle fields.
					Intent intent=new Intent(context, BookDetailSonActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("bookId", bookId);
					bundle.putString("bookImg",bookImgUrl);
					bundle.putString("bookDescribes",bookDescribes);
					bundle.putString("bookContent",bookContent);
					bundle.putString("bookAuthorsynopsis", bookAuthorsynopsis);
					intent.putExtra("bundle",bundle);
					startActivity(intent);
				}else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case R.id.layout3:
				show_VoicePopupWindow(findViewById(R.id.tv_voice),context);
				break;
			case R.id.img_car:	
				if (CheckNetwork.isNetworkAvailable(context)) {
					// An empty user id means not logged in, so LoginActivity starts with request
					// code 0; on return onResume refreshes userId and sign.
					if(BaseApplication.getUserID().equals("")){
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					}else{
						intent = new Intent(context, MyCartActivity.class);
						startActivity(intent);
					}
				}else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case R.id.add_car_layout:
				// The cart and buy branches check the network through BaseApplication, while the
				// cart icon and detail branches use CheckNetwork.
				boolean add_cart_network=BaseApplication.isNetworkAvailable(context);
		    	if(add_cart_network){
		    		if(BaseApplication.getUserID().equals("")){
		    			intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
		    		}else{
		    			//加入购物车接口
		    			addCart();
		    		}
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case R.id.buy_layout:
				// Buying does not navigate here; getDefaultAddress opens the order screen only
				// after its response arrives.
				boolean buy_network=BaseApplication.isNetworkAvailable(context);
		    	if(buy_network){
		    		if(BaseApplication.getUserID().equals("")){
		    			intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
		    		}else{
		    			//跳转订单详情页,立即购买
		    			//先通过接口查询默认地址,在跳转,判断根据返回的total值作判断
		    			getDefaultAddress();
		    			
		    		}
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取默认地址接口
	 */
	private void getDefaultAddress() {
		// Looks up the user's addresses and then opens OrderDetailsActivity for one copy of this
		// book, whether or not an address exists.
		String url=Contants.URL_SHAOPU;
		RequestParams requestparam=new RequestParams();
		// Signs with the current login's user id at click time, with a fixed paging JSON string as
		// the payload.
		String s=ToolsUtil.getDataStrAddresslv("0113",RSAUtils.getSign(BaseApplication.getUserID(), random),
				random,"{\"page\":\"1\",\"rows\":\"10\"}");
		requestparam.put("inputStr",s);
		Log.e("requestParams--mrdz--",""+requestparam);
		HttpUtil.httpclient(url, requestparam, new HttpHandler() {

			@Override
			public void onSuccess(String data) {
				if(data!=null){
					try {
						Log.e("json=",  "json="+data); 
						// The two literal key-error bodies end the callback with no navigation and
						// no message.
						if(!data.equals("{\"pfKey\" : \"4\"}")&&
								!data.equals("{\"sign\" : \"4\"}")){//不需要处理公钥错误
							JSONObject object=new JSONObject(data);
							Log.e("object-morendizhi===",  "object-morendizhi==="+object);
							// total stays a string; the text "0" means no address, and any other
							// value makes the code read rows.
							total=object.getString("total");
							if (!total.equals("0")) {
								String datalist=object.getString("rows");
								JSONArray array=new JSONArray(datalist);
								moRenAddresslist.clear();
								for(int i=0;i<array.length();i++){
									MoRenAddressBean moRenAddressBean=new MoRenAddressBean();
									JSONObject jsonob=array.getJSONObject(i);
									moRenAddressBean.setId(jsonob.getString("id"));
									moRenAddressBean.setCollect(jsonob.getString("collect"));
									moRenAddressBean.setMobile(jsonob.getString("mobile"));
									moRenAddressBean.setAreaId(jsonob.getString("areaId"));
									moRenAddressBean.setStreetId(jsonob.getString("streetId"));
									moRenAddressBean.setAreaName(jsonob.getString("areaName"));
									moRenAddressBean.setCreateBy(jsonob.getString("createBy"));
									moRenAddressBean.setAddress(jsonob.getString("address"));
									moRenAddressBean.setCreateDate(jsonob.getString("createDate"));
									moRenAddressBean.setUpdateBy(jsonob.getString("updateBy"));
									moRenAddressBean.setUpdateDate(jsonob.getString("updateDate"));
									moRenAddressBean.setDelFlag(jsonob.getString("delFlag"));
									moRenAddressBean.setIsdefault(jsonob.getString("isdefault"));
									moRenAddressBean.setStreetName(jsonob.getString("streetName"));
									moRenAddressBean.setCreateUser(jsonob.getString("createUser"));
									moRenAddressBean.setRemarks(jsonob.getString("remarks"));
									moRenAddressBean.setReplys(jsonob.getString("replys"));
									moRenAddresslist.add(moRenAddressBean);
								}
								// The first row becomes the delivery address, joined with no
								// separator: areaName "East", streetName "Main", address "12"
								// gives "EastMain12"; the rows must not be empty, or get(0)
								// throws.
								shrAddress=moRenAddresslist.get(0).getAreaName()+moRenAddresslist.get(0).getStreetName()+moRenAddresslist.get(0).getAddress();
								strAddressId=moRenAddresslist.get(0).getId();
								strAddressMobile=moRenAddresslist.get(0).getMobile();
								strAddressCollect=moRenAddresslist.get(0).getCollect();
							}else {  //无默认地址
								// Empty strings rather than null, so the order screen always
								// receives every address key.
								shrAddress="";
								strAddressId="";
								strAddressMobile="";
								strAddressCollect="";
							}
							
							//跳转到订单页面
							Intent intent =new Intent();
							// Reached after both branches, so the order screen opens even without
							// a default address.
							intent.setClass(context, OrderDetailsActivity.class);
							Bundle bundle=new Bundle();
							bundle.putInt("type", 0);
							bundle.putString("total", total);
							bundle.putString("address", shrAddress);
							bundle.putString("addressId", strAddressId);
							bundle.putString("mobile", strAddressMobile);
							bundle.putString("collect", strAddressCollect);
							// The order payload is a one-element array:
							// [{"commodityId":bookId,"num":"1","commodityType":"1"}].
							JSONArray json=new JSONArray();
							JSONObject obj=new JSONObject();
							obj.put("commodityId",bookId);
							obj.put("num", "1");//数量
							obj.put("commodityType", "1");
							json.put(obj);
							bundle.putString("data", json.toString());
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					} catch (JSONException e) {
						// Unlike the other callbacks, a parse error here also shows a retry toast,
						// because the user is waiting for navigation.
						e.printStackTrace();
						Toast.makeText(BookDetailActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(BookDetailActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String data) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}

	/**
	 * 加入购物车接口请求
	 */
	private void addCart() {
		// Sends the add-to-cart request with the sign and random cached in onResume, the book id
		// and two fixed "1" arguments.
		String url=Contants.URL_SHAOPU;
		Log.e("url=提交=",""+url);
		RequestParams requestparam=new RequestParams();
		String s=ToolsUtil.getDataStrAddCart("0632", sign, random, bookId,"1","1");
		requestparam.put("inputStr",s);
		Log.e("requestParams==",""+requestparam);
		HttpUtil.httpclient(url, requestparam, new HttpHandler() {

			@Override
			public void onSuccess(String data) {
				if(data!=null){
					try {
						Log.e("0632=",  "0632="+data); 
						if(!data.equals("{\"pfKey\" : \"4\"}")&&
								!data.equals("{\"sign\" : \"4\"}")){//不需要处理公钥错误
							JSONObject object=new JSONObject(data);
							// msg and flag must both be present; flag "1" shows a fixed success
							// toast, "3" and "4" show the server's msg, and any other flag shows
							// nothing.
							String msg=object.getString("msg");
							String flag=object.getString("flag");
							if(flag.equals("1")){
								Toast.makeText(BookDetailActivity.this.context, "加入购物车成功！", Toast.LENGTH_SHORT).show();
							}else if(flag.equals("4")){
								Toast.makeText(BookDetailActivity.this.context, msg, Toast.LENGTH_SHORT).show();
							}else if (flag.equals("3")) {
								Toast.makeText(BookDetailActivity.this.context, msg, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(BookDetailActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String data) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}

	/**
	 * 图片浏览
	 */
	private void imageBrower(int position, String[] urls) {
		// Opens the full-screen viewer with every image URL of the comment, starting at the tapped
		// index.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * 版权信息弹出框
	 * @param view
	 * @param mContext
	 */
	protected void show_PopupWindow(View view,Context mContext) {
		
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_copyright, null);
		
		TextView tv_0=(TextView)contentView.findViewById(R.id.tv0);
		TextView tv_1=(TextView)contentView.findViewById(R.id.tv1);
		TextView tv_2=(TextView)contentView.findViewById(R.id.tv2);
		TextView tv_3=(TextView)contentView.findViewById(R.id.tv3);
		TextView tv_4=(TextView)contentView.findViewById(R.id.tv4);
		TextView tv_5=(TextView)contentView.findViewById(R.id.tv5);
		
		tv_0.setText(bookPress);
		tv_1.setText(bookIsbn);
		// Only the first ten characters of the publish date are shown, so the value must have at
		// least ten characters or substring throws.
		tv_2.setText(bookPubdate.substring(0, 10));
		// Empty text, the literal "null" and null all clear the view, and the same rule applies to
		// binding and pages below.
		if(!"".equals(bookFolio)&&!"null".equals(bookFolio)&&bookFolio!=null){
			tv_5.setText(bookFolio);
		}else{
			tv_5.setText("");
		}
		if(!"".equals(bookBinding)&&!"null".equals(bookBinding)&&bookBinding!=null){
			tv_4.setText(bookBinding);
		}else{
			tv_4.setText("");
		}
		if(!"".equals(bookPages)&&!"null".equals(bookPages)&&bookPages!=null){
			tv_3.setText(bookPages);
		}else{
			tv_3.setText("");
		}
		
		WindowManager wm = (WindowManager) context
			      .getSystemService(Context.WINDOW_SERVICE);
			 
			 int width = wm.getDefaultDisplay().getWidth();
			 int height = wm.getDefaultDisplay().getHeight()/4;
			 // Popup width is two thirds of the screen width; a 1080 px wide screen gives 720 px.
			 int width1 = width * 2 / 3;
			 PopupWindow popupWindow = new PopupWindow(contentView,
			         width1, LinearLayout.LayoutParams.WRAP_CONTENT);
	     
	     // Focusable lets the popup take key and touch events, so back and outside taps can close
	     // it.
	     popupWindow.setTouchable(true);
	     popupWindow.setFocusable(true);

		// 设置背景变暗
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// Halving the activity window's alpha dims the screen behind the popup; the dismiss
		// listener below sets it back to 1.
		params.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// 点击屏幕其它位置关闭
		popupWindow.setOutsideTouchable(true);
		// A background drawable, here fully transparent, gives PopupWindow something to attach the
		// outside-touch dismissal to.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		//消失后背景设置为高亮
		popupWindow.setOnDismissListener(new OnDismissListener() {
			// Runs however the popup closes, so the window alpha returns to full in every case.
			@Override
			public void onDismiss() {
					final WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
		});
	}
	
	/**
	 * 音频播放框
	 * @param view
	 * @param mContext
	 */
	protected void show_VoicePopupWindow(View view,Context mContext) {
		
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.book_voice_pop, null);
		
		// Looked up but not filled; the layout is shown as inflated.
		TextView tv_voice=(TextView)contentView.findViewById(R.id.tv_voice);
		     
			 WindowManager wm = (WindowManager) context
			      .getSystemService(Context.WINDOW_SERVICE);
			 
			 int width = wm.getDefaultDisplay().getWidth();
			 int height = wm.getDefaultDisplay().getHeight()/4;
			 int width1 = width * 2 / 3;
			 PopupWindow popupWindow = new PopupWindow(contentView,
			         width1, LinearLayout.LayoutParams.WRAP_CONTENT);
	     
	     popupWindow.setTouchable(true);
	     popupWindow.setFocusable(true);

		// 设置背景变暗
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// 点击屏幕其它位置关闭
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		//消失后背景设置为高亮
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
					final WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
		});
	}
	
	/**
	 * Kept in a field so the option listeners built in show_share_PopupWindow can dismiss it; each
	 * call replaces it with a new Dialog.
	 */
	Dialog dialog1 = null;
	/**
	 * @param mContext
	 * 分享底部弹出框内容实现
	 */
	public void show_share_PopupWindow(Context mContext) {
		// Builds a bottom sheet with four options; each one only dismisses the dialog when a
		// network is present and otherwise shows a toast.
		dialog1 = new Dialog(mContext,R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share,null); 
		
		RelativeLayout linearLayout01=(RelativeLayout) contentView.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02=(RelativeLayout) contentView.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03=(RelativeLayout) contentView.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04=(RelativeLayout) contentView.findViewById(R.id.linearLayout04);
		
		// The four listeners are identical apart from which row they are attached to.
		linearLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sinalib_network=CheckNetwork.isNetworkAvailable(context);
				if(sinalib_network){//有网络执行下面的操作:
					
					dialog1.dismiss();
				}else{
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sinalib_network=CheckNetwork.isNetworkAvailable(context);
				if(sinalib_network){//有网络执行下面的操作:
					
					dialog1.dismiss();
				}else{
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sinalib_network=CheckNetwork.isNetworkAvailable(context);
				if(sinalib_network){//有网络执行下面的操作:
					
					dialog1.dismiss();
				}else{
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sinalib_network=CheckNetwork.isNetworkAvailable(context);
				if(sinalib_network){//有网络执行下面的操作:
					
					dialog1.dismiss();
				}else{
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The content must be set before getWindow attributes are changed, so the width change
		// applies to this layout.
		dialog1.setContentView(contentView);  //将布局文件设置给Dialog
		dialog1.setCanceledOnTouchOutside(true);//设置在点击Dialog外是否消失
		Window dialogWindow=dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); //从底部弹起
		WindowManager m=getWindowManager();
		Display d=m.getDefaultDisplay(); //获取屏幕宽高用
		WindowManager.LayoutParams p=dialogWindow.getAttributes(); //获取对话框当前参数
		// Setting the width to the full display width makes the sheet span the screen; the style
		// alone does not.
		p.width=d.getWidth(); //宽度设为全屏
		dialogWindow.setAttributes(p); //设置生效
		// The listener returns false for every key, so back and all other keys keep the dialog's
		// default handling.
		dialog1.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				}
				return false;
			}
		});  

		dialog1.show();//显示对话框
	}

	/**
	 * Renders each comment row from the shared list, and handles like toggling and opening the
	 * comment detail; helper state is kept in fields shared by all rows.
	 */
	private class BookCommentAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<BookCommentBean> list;
		private Context context;
		
		public BookCommentAdapter(Context c, List<BookCommentBean> ls) {
			myInflater = LayoutInflater.from(c);
			context = c;
			list = ls;
		}
		
		/**
		 * Count and items come straight from the shared list, so they reflect whatever
		 * getCommentList last put in it.
		 */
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
			// The row id is its position; no server id is used.
			return position;
		}
		
		/**
		 * These fields are shared by every row, so each click overwrites them and only the latest
		 * value survives.
		 */
		protected String[] imgUrls5;
		protected String imgpath3;
		protected String imgpath5;
		protected String midId;
		protected String comm;
		/**
		 * Used by both like branches so a blank like count still yields a number.
		 */
		private int parseLikeNum(String n) {
			return (n==null||"".equals(n)) ? 0 : Integer.parseInt(n);
		}
		/**
		 * Inflates a new row and holder on every call and never reuses convertView, so all
		 * listeners and images are set up again each time a row scrolls in.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 获取指定位置视图对象  
			BookCommentBean nt = list.get(position);
			View view=LayoutInflater.from(context).inflate(R.layout.brand_pro_comment_list, null);
			ViewHolde holde = new ViewHolde(); 
			holde.itemLayout = ( LinearLayout ) view.findViewById(R.id.layout); 
			holde.imgAvator = ( ImageView ) view.findViewById(R.id.avator); 
			holde.tvName = ( TextView ) view.findViewById(R.id.name); 
			holde.tvContent = ( TextView ) view.findViewById(R.id.content); 
			holde.tvtime = ( TextView ) view.findViewById(R.id.tv_time); 
			holde.tvLikeNum = ( TextView ) view.findViewById(R.id.tv_like_num); 
			holde.imgLike = ( ImageView ) view.findViewById(R.id.img1); 
			holde.tvCommentNum = ( TextView ) view.findViewById(R.id.tv_comment_num); 
			holde.gridView = ( GridView ) view.findViewById(R.id.gridView);
			holde.linear_like = ( LinearLayout ) view.findViewById(R.id.linearLayout_like);
			holde.linear_comment = ( LinearLayout ) view.findViewById(R.id.linearLayout_comment);
			view.setTag(holde);
			// userpImgUrl is an activity field reused as scratch space and overwritten for each
			// row.
			userpImgUrl = list.get(position).getImageurl();
			// The image URL drops the first character and prefixes Contants.DUDAO: "/a.jpg"
			// becomes DUDAO + "a.jpg". An empty imageurl shows no image.
			ImageLoader.getInstance().displayImage(userpImgUrl.isEmpty() ? null : Contants.DUDAO+userpImgUrl.substring(1, userpImgUrl.length()), holde.imgAvator);
			// A literal "null" nickname shows as blank text instead of the word.
			if (!nt.getNickname().equals(null)&&!nt.getNickname().equals("null")) {
				holde.tvName.setText(nt.getNickname());
			}else{
				holde.tvName.setText("");
			}
			// Empty comment text is replaced with a placeholder message.
			if(nt.getContent().equals("")){
				holde.tvContent.setText("暂无评论");
			}else{
				holde.tvContent.setText(nt.getContent());
			}
			// The date shown is the first ten characters of createDate, which must have at least
			// that many.
			createDate = nt.getCreateDate().substring(0, 10);
			holde.tvtime.setText(createDate);
			holde.tvCommentNum.setText(nt.getCommentnum());
			mid = list.get(position).getId();
			
			// islike "0" gets the unliked icon; any other value gets the liked icon.
			if (nt.getIslike().equals("0")) {
				holde.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like));
			}else{
				holde.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like1));
			}
			// A missing or empty like count shows as "0".
			if(nt.getLikenum()==null||"".equals(nt.getLikenum())){
				
				holde.tvLikeNum.setText("0");
			}else{
				holde.tvLikeNum.setText(nt.getLikenum());
			}
			
			
			String imgpath2 = nt.getImgurl();
			// The comment's images come from imgurl; empty text and the literal "null" skip the
			// image grid entirely.
			if (!imgpath2.equals("")&&!imgpath2.equals("null")) {
				// The first character is dropped before splitting, so "/a.jpg|b.jpg" becomes
				// "a.jpg|b.jpg" and then ["a.jpg","b.jpg"], each prefixed with Contants.DUDAO.
				imgpath= imgpath2.substring(1);
				if(imgpath.contains("|")){
					String[] imgage=imgpath.split("\\|");
					String imgUrls[]=new String[imgage.length];
					List<String>list1=new ArrayList<String>();
					for(int i=0;i<imgage.length;i++){
						String path=Contants.DUDAO+imgage[i];
						list1.add(path);
						// The array is rebuilt on every pass; only the value after the last pass,
						// holding all paths, is used.
						imgUrls2=list1.toArray(new String[list1.size()]);
					}
					//多条图集数据适配
					holde.gridView.setAdapter(new DynamicGridAdapter(imgUrls2,context));
					
						// 获取屏幕密度，适配gridview 宽度
						DisplayMetrics outMetrics = new DisplayMetrics();
				        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				        // The grid is sized to fit its images exactly: at density 2 with three
				        // images, itemWidth is 200 px and spacingWidth 10 px, so the width is
				        // 3*200 + 3*10 = 630 px.
				        density = outMetrics.density;
						ViewGroup.LayoutParams params = holde.gridView.getLayoutParams();
						  int itemWidth   = (int) (100 * density);
						  int spacingWidth = (int) (5 * density);
					        params.width = imgUrls2.length * itemWidth + imgUrls2.length * spacingWidth;
					        holde.gridView.setStretchMode(GridView.NO_STRETCH);
					        // One column per image with no stretching keeps the images in a single
					        // row at the computed width.
					        holde.gridView.setNumColumns(imgUrls2.length);
					        holde.gridView.setHorizontalSpacing(spacingWidth);
					        holde.gridView.setColumnWidth(itemWidth);
					        holde.gridView.setColumnWidth(itemWidth);
					        holde.gridView.setLayoutParams(params);
					       // imgUrls2 is shared by all rows and already holds later rows' images,
					       // so the click handler rebuilds the URLs from this row's bean.
					       holde.gridView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
									 imgpath3 = list.get(position).getImgurl().substring(1);
									 String[] imgage=imgpath3.split("\\|");
								        String imgUrls3[]=new String[imgage.length];
								        List<String>list3=new ArrayList<String>();
								        for(int i=0;i<imgage.length;i++){
								        	String path=Contants.DUDAO+imgage[i];
								        	list3.add(path);
								        	imgUrls3=list3.toArray(new String[list3.size()]);
								        }
							        	// position1 is the tapped image index within this comment,
							        	// used as the viewer's start page.
							        	imageBrower(position1, imgUrls3);	
								}
							});
				}else{ //单条图片数据适配
					// With no "|" separator the comment has one image, and the grid gets a
					// one-element array.
					List<String>listpath=new ArrayList<String>();
					String path=Contants.DUDAO+imgpath;
					listpath.add(path);
					imgUrls4=listpath.toArray(new String[1]);
					holde.gridView.setAdapter(new DynamicGridAdapter(imgUrls4,context));
					
						// 获取屏幕密度，适配gridview 宽度
						DisplayMetrics outMetrics = new DisplayMetrics();
				        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				        density = outMetrics.density;
						ViewGroup.LayoutParams params = holde.gridView.getLayoutParams();
						  int itemWidth   = (int) (100 * density);
						  int spacingWidth = (int) (5 * density);
					        params.width = imgUrls4.length * itemWidth + imgUrls4.length * spacingWidth;
					        holde.gridView.setStretchMode(GridView.NO_STRETCH);
					        holde.gridView.setNumColumns(imgUrls4.length);
					        holde.gridView.setHorizontalSpacing(spacingWidth);
					        holde.gridView.setColumnWidth(itemWidth);
					        holde.gridView.setLayoutParams(params);
						// As in the multi-image case, the URL is rebuilt from this row's bean,
						// because imgUrls4 is shared across rows.
						holde.gridView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
								imgpath5 = list.get(position).getImgurl().substring(1);
								List<String>listpath1=new ArrayList<String>();
								String path1=Contants.DUDAO+imgpath5;
								listpath1.add(path1);
								imgUrls5=listpath1.toArray(new String[1]);
								imageBrower(position1, imgUrls5);
							}
						});
				}
			}else{
				// Without images the grid gets no adapter and keeps its layout defaults.
				Log.e("没有发表图片", "没有发表图片=============");
			}
			
			
			//评论点赞
			holde.linear_like.setOnClickListener(new OnClickListener() {
				// Liking needs a login; without one this opens LoginActivity and shows a toast
				// instead of sending a request.
				@Override
				public void onClick(View v) {
					if(!BaseApplication.getUserID().equals("")){
						midId = list.get(position).getId();
						// The code sent depends on the bean's current state, so the same tap flips
						// between like and unlike.
						if (list.get(position).getIslike().equals("0")) {   //0未点赞,1已点赞
							comm = "0806";   //点赞评论
						}else{
							comm = "0807";   //取消点赞评论
						}
						final String commSent = comm;
						String url=Contants.URL_SHAOPU;
						RequestParams requestParams=new RequestParams();
						// comm is a field shared by all rows, so onSuccess reads the code that was
						// sent from commSent instead.
						String s=ToolsUtil.getDataStrAgree(comm,sign, random,midId,userId);
						// The request uses the sign and random cached by the activity and the
						// userId captured in the last onResume.
						requestParams.put("inputStr", s);
						Log.e("requestParams-dz----", ""+requestParams);
						HttpUtil.httpclient(url, requestParams, new HttpHandler() {

							@Override
							public void onSuccess(String data) {
								if(data!=null){
									try {
										if(!data.equals("{\"pfKey\" : \"4\"}")&&
												!data.equals("{\"sign\" : \"4\"}")){//不需要处理公钥错误
											JSONObject object=new JSONObject(data);
											Log.e("object=dz=",  "object="+object);
											// status and message must exist; status 1 is success,
											// and any other value leaves the bean unchanged and
											// shows a failure toast.
											int status=object.getInt("status");
											String message=object.getString("message");
											if(status==1){//请求成功
												if(commSent.equals("0806"))  {
													// The bean is updated in place, so the refreshed row
													// shows the new icon and count without a reload.
													list.get(position).setIslike("1");
													// A null or empty likenum counts as 0; any other value
													// must parse as an int, since only JSONException is
													// caught. "4" becomes "5" on like and "3" on unlike.
													list.get(position).setLikenum((parseLikeNum(list.get(position).getLikenum())+1)+"");
													// The refresh goes through mHandler so
													// notifyDataSetChanged runs on the main thread.
													Message msgForHandler = mHandler.obtainMessage(); // 在主线程中更新UI
													msgForHandler.what = 1;
													mHandler.sendMessage(msgForHandler);
													Toast.makeText(BookCommentAdapter.this.context, "点赞成功!", Toast.LENGTH_SHORT).show();
												}else{
													list.get(position).setIslike("0");
													list.get(position).setLikenum((parseLikeNum(list.get(position).getLikenum())-1)+"");
													Message msgForHandler = mHandler.obtainMessage(); // 在主线程中更新UI
													msgForHandler.what = 2;
													mHandler.sendMessage(msgForHandler);
													Toast.makeText(BookCommentAdapter.this.context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
												}
											}else{
												Toast.makeText(BookCommentAdapter.this.context, "点赞失败!", Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									Toast.makeText(BookCommentAdapter.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(String data) {
								Log.e("onFailure","请求失败=============");
							}
						});
					}else{
						// Started without a result, so the like is not retried after login; the
						// row updates only through a later reload.
						Intent intent=new Intent(BookCommentAdapter.this.context, LoginActivity.class);
						BookCommentAdapter.this.context.startActivity(intent);
						Toast.makeText(BookCommentAdapter.this.context, "请先登录再点赞！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// Tapping the row body opens the comment detail screen with the comment's fields and
			// the book's header fields.
			holde.itemLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BookCommentAdapter.this.context, BookCommentDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("commentId", list.get(position).getId());
					bundle.putString("bookId", bookId);
					bundle.putString("bookName",bookName);
					bundle.putString("bookImgUrl", bookImgUrl);
					bundle.putString("bookAuthorName", bookAuthorName);
					bundle.putString("bookAuthornation", bookAuthornation);
					bundle.putString("createById", list.get(position).getCreatebyId());
					bundle.putString("nickName", list.get(position).getNickname());
					bundle.putString("imgUrl", list.get(position).getImgurl());
					bundle.putString("content",list.get(position).getContent());
					bundle.putString("imageurl", list.get(position).getImageurl());
					// Only the first ten characters of the comment date are passed on.
					bundle.putString("commentDate", list.get(position).getCreateDate().substring(0, 10));
					bundle.putString("isLike", list.get(position).getIslike());
					bundle.putString("likeNum", list.get(position).getLikenum());
					bundle.putString("commentNum", list.get(position).getCommentnum());
					intent.putExtra("bundle", bundle);
					BookCommentAdapter.this.context.startActivity(intent);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Activity-level scratch fields written by getView for each row; they hold only the values
	 * from the row rendered last.
	 */
	public String imgpath;
	public String userpImgUrl;
	public String createDate;
	public String[] imgUrls2;
	public String[] imgUrls4;
	public float density;
	/**
	 * Holds one row's views; it is stored as the row's tag, but getView never reads a tag back and
	 * builds a new holder each time.
	 */
	public final class ViewHolde {   
		public LinearLayout itemLayout,linear_like,linear_comment;
        public ImageView imgAvator;  //头像
        public ImageView imgLike;    //点赞图片
        public TextView tvName,tvContent,tvLikeNum,tvCommentNum,tvtime;
        public GridView gridView;
	}

	/**
	 * Created when the activity is built, so it is bound to the main looper and handleMessage runs
	 * on the UI thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// what 1 follows a like and what 2 an unlike; both just redraw the list from the
			// already-updated beans, and other codes are ignored.
			switch (msg.what) {
			case 1:
				mBookCommentAdapter.notifyDataSetChanged();
				break;
			case 2:
				mBookCommentAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
		}
	};
}
