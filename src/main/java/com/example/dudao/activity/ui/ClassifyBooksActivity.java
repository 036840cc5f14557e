/*
 * Shows a three-level book category browser: a left list of top-level categories and a right list
 * of second-level categories, where each second-level row holds a grid of third-level entries.
 * onCreate checks the network, then requests the top-level list and the second-level list for a
 * fixed id. Tapping a top-level row highlights it and requests its second level. Both requests
 * post an inputStr built by ToolsUtil to Contants.URL_SHAOPU, parse the "rows" array into bean
 * lists held by the activity, and bind fresh adapters. Tapping a third-level entry opens
 * FourthBooksClassifyActivity, and a sequence counter keeps only the newest second-level reply.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksSecondBean;
import com.example.dudao.bean.BooksThirdBean;
import com.example.dudao.bean.BooksTypeBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CenterTextView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyBooksActivity extends BaseActivity implements View.OnClickListener{
	/*初始化Data*/
	private Context context;
	/**
	 * Nothing in this class assigns this flag, so createRandom always receives its default value,
	 * false.
	 */
	private boolean numberDecimal;  
	/**
	 * random and sign are computed once in onCreate from the user id held by BaseApplication.
	 */
	private String userId,random,sign;

	/*Title*/	
	private TextView tvTitle;

	/*初始化View*/
	private ListView fListView;
	private MyListView sListView;
	/**
	 * Each successful reply replaces these adapters with new instances rather than updating the
	 * old ones.
	 */
	protected FirstClassifyAdapter mFirstClassifyAdapter;
	protected SecondClassifyAdapter mSecondClassifyAdapter;
	/**
	 * The same list object is handed to FirstClassifyAdapter, so a click position indexes both the
	 * adapter rows and this list when picking the id to request.
	 */
	private List<BooksTypeBean> fClassifyList = new ArrayList<BooksTypeBean>();
	private List<BooksSecondBean> sClassifyList = new ArrayList<BooksSecondBean>();
	/**
	 * Overwritten with a new list every time a second-level row is drawn; each grid keeps its own
	 * list through its adapter.
	 */
	private ArrayList<BooksThirdBean> tvClassifyList;

	/*初始化Adapter*/
	int i;
	/**
	 * Incremented by every getSecondClassify call; a reply is applied only if its captured number
	 * still equals this field.
	 */
	private int secondRequestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_books_activity);

		context = this;
		// The 32-character random value and the sign derived from it are set before any view or
		// request exists.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId=BaseApplication.getUserID();
		initView();	
		//判断网络是否可用
		if(BaseApplication.isNetworkAvailable(context)){
			// The two requests run independently, so either reply may arrive first; neither uses
			// the other's result.
			getFirstClassify();
			getSecondClassify("003");
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("分类");
		
		fListView=(ListView) findViewById(R.id.listview1);
		sListView=(MyListView) findViewById(R.id.listview2);
		fListView.setSelector(new ColorDrawable(0));
		sListView.setSelector(new ColorDrawable(0));
		// Clicks can only reach rows after getFirstClassify has set an adapter, so
		// mFirstClassifyAdapter is non-null here.
		fListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(BaseApplication.isNetworkAvailable(context)){
					// Records the tapped row so getView paints it with the selected colours, then
					// redraws the list.
					mFirstClassifyAdapter.setSeclection(position);
					mFirstClassifyAdapter.notifyDataSetChanged();  
					// The second-level list keeps showing the previous category until this reply
					// arrives.
					getSecondClassify(fClassifyList.get(position).getId());
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}	
		});
	}

	private void getFirstClassify() {
		String url=Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Uses the same request builder as getSecondClassify, but with "ROOT" as the parent and a
		// smaller third argument.
		String s=ToolsUtil.getBookClassifyStr("0802", "1", "100", "", "", "ROOT");
		requestParams.put("inputStr", s);
		Log.e("getFirstClassify", requestParams+"");

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					// A reply that exactly matches either of these two fixed bodies is skipped
					// with no message and no list change.
					if(!result.equals("{\"pfKey\" : \"4\"}")&&!result.equals("{\"sign\" : \"4\"}")){
						try {
							JSONObject obj = new JSONObject(result);
							// The values are discarded, but getString throws when a key is
							// missing, so a reply without message or status jumps to the catch
							// before the list is cleared.
							obj.getString("message");
							obj.getString("status");

							String rows=obj.getString("rows");
							JSONArray list= new JSONArray(rows);
							// The list is cleared before refilling, so repeated replies replace
							// rows instead of appending duplicates.
							fClassifyList.clear();
							for (int i = 0; i < list.length(); i++) {
								BooksTypeBean info = new BooksTypeBean();
								JSONObject obj1 = list.getJSONObject(i);
								info.setId(obj1.getString("id"));
								info.setName(obj1.getString("name"));
								fClassifyList.add(info);
							}
							// A new adapter starts its clickTemp from i again, so after a reload
							// the highlight returns to row 0.
							mFirstClassifyAdapter = new FirstClassifyAdapter(context, fClassifyList);
							fListView.setAdapter(mFirstClassifyAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse error after the clear can leave the list empty or partly
							// filled, so an existing adapter is told to redraw and match it.
							if (mFirstClassifyAdapter != null) {
								mFirstClassifyAdapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				// Failures are only logged; the user sees no message.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		default:
			break;
		}
	}



	public void getSecondClassify(String id) {
		String url=Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Captured per call. For example, tapping A gives seq 1 and tapping B gives seq 2; if A's
		// reply comes last, 1 != 2 and it is dropped.
		final int seq = ++secondRequestSeq;

		String s=ToolsUtil.getBookClassifyStr("0802", "1", "1000", "", "", id);
		requestParams.put("inputStr", s);
		Log.e("getSecondClassify", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				// Stale replies are dropped before any parsing, so a slow reply cannot overwrite a
				// newer category's rows.
				if(seq != secondRequestSeq){
					return;
				}
				if(result!=null){
					if(!result.equals("{\"pfKey\" : \"4\"}")&&!result.equals("{\"sign\" : \"4\"}")){
						try {
							JSONObject obj = new JSONObject(result);
							obj.getString("message");
							obj.getString("status");
							String rows=obj.getString("rows");
							JSONArray list= new JSONArray(rows);
							// Same clear-then-refill order as the top level; every listed key must
							// be present, or getString throws and the loop stops.
							sClassifyList.clear();
							for (int i = 0; i < list.length(); i++) {
								BooksSecondBean info = new BooksSecondBean();
								JSONObject obj1 = list.getJSONObject(i);
								info.setId(obj1.getString("id"));
								info.setName(obj1.getString("name"));
								info.setParentId(obj1.getString("parentId"));
								info.setLevel(obj1.getString("level"));
								info.setLeveldesc(obj1.getString("leveldesc"));
								info.setSort(obj1.getString("sort"));
								info.setTypeId(obj1.getString("typeId"));
								info.setTypeName(obj1.getString("typeName"));
								info.setType1(obj1.getString("type1"));
								info.setType2(obj1.getString("type2"));
								info.setType3(obj1.getString("type3"));
								// childs is kept as raw JSON text and is parsed again each time
								// SecondClassifyAdapter draws the row.
								info.setChilds(obj1.getString("childs"));
								sClassifyList.add(info);

							}
							// Rebinding a new adapter rebuilds every row, including each row's
							// grid.
							mSecondClassifyAdapter = new  SecondClassifyAdapter(context, sClassifyList);
							sListView.setAdapter(mSecondClassifyAdapter);
							mSecondClassifyAdapter.notifyDataSetChanged();
						}  catch (JSONException e) {
							e.printStackTrace();
							if (mSecondClassifyAdapter != null) {
								mSecondClassifyAdapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}




	/*******一级分类********/
	private class FirstClassifyAdapter extends BaseAdapter {
		private Context context;
		private List<BooksTypeBean> list;
		private LayoutInflater myInflater;  

		public FirstClassifyAdapter(Context ctx, List<BooksTypeBean> list) {
			myInflater = LayoutInflater.from(ctx);
			this.context=ctx;
			this.list=list;
		}

		//获取列表行数  
		@Override
		public int getCount() {  
			return list.size();  
		}  

		//获取某一位置的数据  
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		//获取唯一标识  
		@Override
		public long getItemId(int position) {  
			return position;  
		}  

		/**
		 * i is never assigned in the activity, so clickTemp starts at 0 and the first row is
		 * highlighted before any tap.
		 */
		private int clickTemp = i;  
		public void setSeclection(int position) {    
			clickTemp = position;    
		}  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BooksTypeBean nt = list.get(position);  
			ViewHolde1 holder;  
			if (convertView == null) {   
				convertView = LayoutInflater.from(context).inflate(R.layout.books_first_classify_list, null);
				holder = new ViewHolde1();  
				holder.tvFclassify=(TextView) convertView.findViewById(R.id.tv_f_classify);
				holder.fRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.relativeLayout);
				convertView.setTag(holder);  
			} else {  
				holder = (ViewHolde1) convertView.getTag();  
			} 

			holder.tvFclassify.setText(nt.getName());
			// Only the row equal to clickTemp gets the gray background and the selected text
			// colour; every other row is reset to white, which matters because views are recycled.
			if (clickTemp == position) {  
				holder.fRelativeLayout.setBackgroundResource(R.color.gray);  
				holder.tvFclassify.setTextColor(getResources().getColor(R.color.book_first_classify_chice));  
			} else {  
				holder.fRelativeLayout.setBackgroundResource(R.color.white); 
				holder.tvFclassify.setTextColor(getResources().getColor(R.color.book_first_classify));  
			}  

			return convertView;
		}
	}

	/*******二级分类********/
	private class SecondClassifyAdapter extends BaseAdapter {
		private Context context;
		private List<BooksSecondBean> list;
		private LayoutInflater myInflater;  

		public SecondClassifyAdapter(Context ctx, List<BooksSecondBean> list) {
			myInflater = LayoutInflater.from(ctx);
			this.context=ctx;
			this.list=list;
		}

		//获取列表行数  
		@Override
		public int getCount() {  
			return list.size();  
		}  

		//获取某一位置的数据  
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		//获取唯一标识  
		@Override
		public long getItemId(int position) {  
			return position;  
		}  

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 
			BooksSecondBean nt = list.get(position);  
			// convertView is ignored and a new row is inflated on each call, so every bind
			// rebuilds its grid from scratch.
			convertView = LayoutInflater.from(context).inflate(R.layout.books_second_classify_list, null);
			ViewHolde2 holder = new ViewHolde2();  
			holder.tvSclassify=(TextView) convertView.findViewById(R.id.tv_second_name);
			holder.mMyGridView=(MyGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(holder);  
			holder.tvSclassify.setText(nt.getName());
			holder.mMyGridView.setSelector(new ColorDrawable(0));

			// org.json turns a JSON null into the text "null", so such rows get no grid adapter
			// and show only their name.
			if(!"null".equals(list.get(position).getChilds())){
				String childStr = list.get(position).getChilds();
				try {
					JSONArray  list= new JSONArray(childStr);
					// A fresh list per row means the grids bound earlier keep their own items when
					// this field is reassigned.
					tvClassifyList = new ArrayList<BooksThirdBean>();
					tvClassifyList.clear();
					for (int j = 0; j < list.length(); j++) {
						BooksThirdBean info1 = new BooksThirdBean();
						JSONObject obj1 = list.getJSONObject(j);
						info1.setId(obj1.getString("id"));
						info1.setName(obj1.getString("name"));
						tvClassifyList.add(info1);
					}
					holder.mMyGridView.setAdapter(new ThirdClassifyAdapter(context, tvClassifyList));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return convertView;
		}
	}





	/********三级分类********/
	private class ThirdClassifyAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<BooksThirdBean> list;
		private LayoutInflater myInflater;  

		public ThirdClassifyAdapter(Context ctx, ArrayList<BooksThirdBean> list) {
			myInflater = LayoutInflater.from(ctx);
			this.context=ctx;
			this.list=list;
		}

		//获取列表行数  
		@Override
		public int getCount() {  
			// Returns 0 for a null list instead of throwing.
			return list == null ? 0 : list.size();
		} 

		//获取某一位置的数据  
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		//获取唯一标识  
		@Override
		public long getItemId(int position) {  
			return position;  
		} 

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 
			BooksThirdBean nt = list.get(position);  
			ViewHolde3 holder;  
			if (convertView == null) {   
				convertView = LayoutInflater.from(context).inflate(R.layout.books_third_classify_list, null);
				holder = new ViewHolde3();  
				holder.tvTclassify=(CenterTextView) convertView.findViewById(R.id.tv_third_name);
				holder.relClassifty = (RelativeLayout) convertView.findViewById(R.id.rel_classifty);
				convertView.setTag(holder);  
			} else {  
				holder = (ViewHolde3) convertView.getTag();  
			} 
			holder.tvTclassify.setText(nt.getName());
			// The listener is set again on every bind so that a recycled view opens the entry it
			// currently shows, not the one it was first built for.
			holder.relClassifty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The id and name travel inside a nested Bundle stored under the extra key
					// "bundle".
					Intent intent = new Intent(context, FourthBooksClassifyActivity.class);
					Bundle bundle = new Bundle();
					bundle .putString("fourthId", list.get(position).getId());
					bundle .putString("title", list.get(position).getName());
					intent.putExtra("bundle", bundle );
					startActivityForResult(intent, 0);
				}
			});
			return convertView;
		}
	}







	/** 一级点击分类**/
	public final class ViewHolde1 {
		/**
		 * Caches the row's views in the convertView tag so recycled rows skip findViewById.
		 */
		public TextView tvFclassify;
		public RelativeLayout fRelativeLayout;
	}

	/**二级Class分类**/
	public final class ViewHolde2 {
		/**
		 * SecondClassifyAdapter builds a new holder on each bind and never reads it back from the
		 * tag.
		 */
		public TextView tvSclassify;
		public MyGridView mMyGridView;
	}

	/**三级Gridview分类**/
	public final class ViewHolde3 {
		/**
		 * Filled once per inflated grid cell and reused when the cell is recycled.
		 */
		public CenterTextView tvTclassify;
		public RelativeLayout relClassifty;
	}

}
