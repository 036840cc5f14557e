/*
 * Shows the signed-in user's book-coin balance and a grid of items from one signed request to the
 * shared server address. onCreate builds a random string and a signature, then initView binds the
 * views and calls getMyDh, which sends both values and parses the JSON reply. The parsed items
 * fill myDuiHuanlist, and DhZqAdapter renders them with the reusable ViewHolde. The activity also
 * acts as the StickyLayout's touch listener: giveUpTouchEvent reports whether the grid is scrolled
 * to its top.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.MyDuiHuanBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.StickyLayout;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 *
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener{

	/**
	 * Holds this activity so the asynchronous HTTP callback and the adapter can reach it for
	 * toasts and inflation.
	 */
	Context context;
	/**
	 * Never assigned in this class, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	private String random;
	private String sign;
	
	/**
	 * Filled only by getMyDh, which runs once from onCreate, so the list is not cleared before
	 * items are added.
	 */
	private List<MyDuiHuanBean>myDuiHuanlist = new ArrayList<MyDuiHuanBean>();
     public DhZqAdapter dhZqAdapter;
    private GridView my_duihuan;
   private TextView tv_title;
   private StickyLayout stickyLayout;
   private TextView tv_cionNum;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// The random string and its signature are made once and reused by getMyDh, so they must be
		// set before initView triggers the request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的钱包");
		initView();
	}



	private void initView() {
		
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		my_duihuan = (GridView) findViewById(R.id.my_duihuan);
		
		tv_cionNum = (TextView) findViewById(R.id.tv1);
		
		getMyDh();
	}

	



	/**
	 * Posts one request whose "inputStr" is built from the fixed code "0607", the signature, the
	 * random string and the numbers 1 and 10, then fills the balance label and the grid from the
	 * reply.
	 */
	private void getMyDh() {
		

		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url+"");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDatawallet("0607",sign,random,1,10);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String returnData) {
				if (returnData!=null){
					try {
						// A reply that is exactly one of these two literal JSON strings is ignored
						// with no message and no change to the screen.
						if (returnData.equals("{\"pfKey\" : \"4\"}")||returnData.equals("{\"sign\" : \"4\"}")) {
						}else{
							JSONObject jsonObject = new JSONObject(returnData);
							String msg = jsonObject.getString("msg");
							String userImage = jsonObject.getString("userImage");
							String nickName = jsonObject.getString("nickName");
							String book_coin = jsonObject.getString("book_coin");
							int flag = jsonObject.getInt("flag");
							// The "data" value is read as a string and parsed again as a JSON
							// array, one object per grid item.
							String data = jsonObject.getString("data");
							JSONArray json = new JSONArray(data);
							for(int i = 0; i < json.length();i ++  ){
								MyDuiHuanBean info = new MyDuiHuanBean();
								JSONObject jobj = json.getJSONObject(i);
								info.setStartTime(jobj.getString("startTime"));
								info.setEndTime(jobj.getString("endTime"));
								info.setCommodityId(jobj.getString("commodityId"));
								info.setCash(jobj.getInt("cash"));
								info.setBookCoin(jobj.getInt("bookCoin"));
								info.setCommodityLogo(jobj.getString("commodityLogo"));
								info.setCommodityName(jobj.getString("commodityName"));
								// If any field is missing, a JSONException stops the loop, so
								// items already added stay in the list but the label and adapter
								// below are never set.
								myDuiHuanlist.add(info);
							}
							
							// The UI is updated only after every item parses, and a new adapter is
							// attached over the whole list.
							tv_cionNum .setText(book_coin);
							dhZqAdapter = new DhZqAdapter(context, myDuiHuanlist);
							my_duihuan.setAdapter(dhZqAdapter);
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

	



	/**
	 * Binds each MyDuiHuanBean to a cell inflated from my_wallet_duihuanqu. The list it gets is
	 * the activity's own list, so it is not a copy.
	 */
	private class DhZqAdapter extends BaseAdapter {
		
		private ImageLoader mImageLoader;
		private LayoutInflater myInflater;
		private Context context;
		private List<MyDuiHuanBean> list;

		public DhZqAdapter(Context context,List<MyDuiHuanBean> list) {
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
			ViewHolde holde;
			final MyDuiHuanBean nt = list.get(position);
			// A new cell gets its child views looked up once and stored in a ViewHolde tag; a
			// recycled cell reuses the stored holder.
			if (contentView == null) {
				contentView =LayoutInflater.from(context).inflate(R.layout.my_wallet_duihuanqu,null);
				holde = new ViewHolde();
				holde.img_book =(ImageView) contentView.findViewById(R.id.img_book);
				holde.book_name = (TextView) contentView.findViewById(R.id.tv_book_name);
				holde.tv_coin_num = (TextView) contentView.findViewById(R.id.tv_coin_num);
				holde.tv_book_coin = (TextView) contentView.findViewById(R.id.tv_book_coin);
				holde.tv_jiahao = (TextView) contentView.findViewById(R.id.tv_jiahao);
				holde.tv_money = (TextView) contentView.findViewById(R.id.tv_money);
				holde.tv_yuan = (TextView) contentView.findViewById(R.id.tv_yuan);
				
				contentView.setTag(holde);
			}else {
				holde = (ViewHolde) contentView.getTag();
			}
			holde.book_name.setText(nt.getCommodityName());
			String path = nt.getCommodityLogo();
			// Drops the first character of the logo path before adding the base address, e.g.
			// "/img/a.png" becomes Contants.DUDAO + "img/a.png".
			String imgPath=path.substring(1,path.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holde.img_book);
			holde.tv_coin_num.setText(String.valueOf(nt.getBookCoin()));
			holde.tv_money.setText(String.valueOf(nt.getCash()));
			holde.tv_book_coin.setText("图书币");
			holde.tv_yuan.setText("元");
			holde.tv_jiahao.setText("+");
			
			// Each case below sets all five labels, which is needed because recycled cells keep
			// earlier visibility. For example, cash 0 and bookCoin 50 shows only "50 图书币", cash 3
			// and bookCoin 50 shows "50 图书币 + 3 元", and when both are 0 the second check runs
			// last, so "0 元" shows.
			if(nt.getCash()==0){
				holde.tv_coin_num.setVisibility(View.VISIBLE);
				holde.tv_book_coin.setVisibility(View.VISIBLE);
				holde.tv_jiahao.setVisibility(View.GONE);
				holde.tv_money.setVisibility(View.GONE);
				holde.tv_yuan.setVisibility(View.GONE);
			}
			
			if(nt.getBookCoin()==0){
				holde.tv_coin_num.setVisibility(View.GONE);
				holde.tv_book_coin.setVisibility(View.GONE);
				holde.tv_jiahao.setVisibility(View.GONE);
				holde.tv_money.setVisibility(View.VISIBLE);
				holde.tv_yuan.setVisibility(View.VISIBLE);
			}
			if(nt.getCash()!=0&&nt.getBookCoin()!=0){
				holde.tv_coin_num.setVisibility(View.VISIBLE);
				holde.tv_book_coin.setVisibility(View.VISIBLE);
				holde.tv_jiahao.setVisibility(View.VISIBLE);
				holde.tv_money.setVisibility(View.VISIBLE);
				holde.tv_yuan.setVisibility(View.VISIBLE);
			}
			
			return contentView;

		}

		
	}
	
	public final class ViewHolde {
		public TextView book_name;
		public ImageView img_book;
		public TextView book_coin;
		public TextView tv_coin_num;
		public TextView tv_book_coin;
		public TextView tv_jiahao;
		public TextView tv_money;
		public TextView tv_yuan;
	}



	/**
	 * Returns true only when the grid is at its very top: the first visible position is 0 and that
	 * child's top edge is not above the grid. An empty grid has no child at 0, so it returns
	 * false.
	 */
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if (my_duihuan.getFirstVisiblePosition() == 0) {
			View view = my_duihuan.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}
	
	
	}
