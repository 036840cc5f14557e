/*
 * Lists articles fetched from the server and opens one in detail on tap. onCreateView sets up the
 * list and its click handler. When the network is up, it calls http_xuexiView, which posts a
 * request and on success parses the rows array into braProxxlist. It then attaches a new
 * DkscxxAdapter over that same list. The click handler reads braProxxlist by position, so tapped
 * rows and list entries line up. Users with an empty ID are sent to LoginActivity instead.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorXuexiActivity;
import com.example.dudao.bean.Dkscxx;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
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

public class XuexiFragment extends Fragment {
	private View layout;
	private Context context;

	/**
	 * Sent unchanged as the page number and row count in the request string; only page 1 is ever
	 * requested here.
	 */
	String page = "1";
	String rows = "1000";
	MyListView lv_xuexi;
	public DkscxxAdapter dkscxxAdapter;
	/**
	 * Shared between the response parser, which refills it, and the click handler and adapter,
	 * which read it by position.
	 */
	private List<Dkscxx> braProxxlist = new ArrayList<Dkscxx>();
	Intent intent;
	Bundle bundle;
	ImageView iv_add_bepuin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout=inflater.inflate(R.layout.xuexi_activity, null);
		context=getActivity();
		lv_xuexi=(MyListView)layout.findViewById(R.id.lv_dasf_xuexi);
		// keep the list from taking focus
		lv_xuexi.setFocusable(false);
		lv_xuexi.setFocusableInTouchMode(false);
		lv_xuexi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					// An empty user ID routes to LoginActivity; any other ID opens
					// AuthorXuexiActivity with the tapped article's fields.
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(context,LoginActivity.class);
						startActivityForResult(intent, 0);
					}else {
							intent = new Intent(context,AuthorXuexiActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("id", braProxxlist.get(position).getId());
							bundle.putString("authorId", BaseApplication.getAuthorId());
							bundle.putString("createbyId", braProxxlist.get(position).getCreatebyId());
							bundle.putString("title", braProxxlist.get(position).getTitle());
							// The extras travel inside one Bundle under the key "bundle", so the
							// receiving activity must read them from there.
							intent.putExtra("bundle", bundle);
							startActivityForResult(intent, 0);
					}
				}else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Without a connection no request is made and the list stays empty.
		if (BaseApplication.isNetworkConnected(context)) {
			http_xuexiView();
		}else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		return layout;
	}

	/** Loads the article list (request 0216) and fills the list view. */
	private void http_xuexiView() {
		String urlStr = Contants.URL_SHAOPU;
		Log.e("url=提交=", urlStr + "");
		RequestParams requestParams = new RequestParams();
		// Builds the single inputStr form value from the request code, paging values and author
		// ID.
		String inputSdr = ToolsUtil.getDataStrDksfxx("0216", page, rows,BaseApplication.getAuthorId());
		requestParams.put("inputStr", inputSdr);
		Log.e("requestParams02==", requestParams + "");
		HttpUtil.httpclient(urlStr, requestParams,
				new HttpHandler() {

					@Override
					public void onSuccess(String result) {
						if (result!=null) {
						try {
							Log.e("0216=", "0216=" + result);
							// These two exact response bodies are left unhandled: the list and
							// adapter stay as they were.
							if (result.equals("{\"pfKey\" : \"4\"}")) {
								
							}else if (result.equals("{\"sign\" : \"4\"}")) {
								
							}else {
								JSONObject object = new JSONObject(result);
								String rowsJson = object.getString("rows");
								// The values are discarded, but getString throws JSONException
								// when a key is absent, so a response lacking total, message or
								// status skips to the catch before the list is cleared.
								object.getString("total");
								object.getString("message");
								object.getString("status");
								// rows is read as a string and parsed again, which works whether
								// the server sends the array itself or its JSON text.
								JSONArray arr = new JSONArray(rowsJson);
								braProxxlist.clear();
						
							// Every field is required: a missing key throws, the loop stops with
							// the list cleared and partly filled, and no new adapter is set.
							for (int i = 0; i < arr.length(); i++) {
								Dkscxx info = new Dkscxx();
								JSONObject objimginfo = arr.getJSONObject(i);
								info.setId(objimginfo.getString("id"));
								info.setCommentnum(objimginfo.getString("commentnum"));
								info.setContent(objimginfo.getString("content"));
								info.setCreateDate(objimginfo.getString("createDate"));
								info.setIssee(objimginfo.getString("issee"));
								info.setIsNewRecord(objimginfo.getString("isNewRecord"));
								info.setImageurl(objimginfo.getString("imageurl"));
								info.setRemarks(objimginfo.getString("remarks"));
								info.setPublishdate(objimginfo.getString("publishdate"));
								info.setCreatebyId(objimginfo.getString("createbyId"));
								info.setTitle(objimginfo.getString("title"));
								info.setUpdateDate(objimginfo.getString("updateDate"));
								info.setNickname(objimginfo.getString("nickname"));
								info.setSeenum(objimginfo.getString("seenum"));
								info.setImgurl(objimginfo.getString("imgurl"));
								info.setSynopsis(objimginfo.getString("synopsis"));
								
								braProxxlist.add(info);
							}
							// A fresh adapter is created on each successful load rather than
							// notifying an existing one.
							dkscxxAdapter = new DkscxxAdapter(context,braProxxlist);
							lv_xuexi.setAdapter(dkscxxAdapter);
						
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}else {
							// A null result is treated like a failed request.
							Toast.makeText(context, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String error) {
						Log.e("onFailure", "请求失败=============");		
						Toast.makeText(context, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				});

	}
	/** List adapter for the article entries. */
	private class DkscxxAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater myInflater;
		private List<Dkscxx> list;
		/**
		 * Keeps a reference to the caller's list, not a copy, so it sees later changes to
		 * braProxxlist.
		 */
		public DkscxxAdapter(Context view,List<Dkscxx> list) {
			myInflater=LayoutInflater.from(view);
			this.context=view;
			this.list=list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final Dkscxx nt=list.get(position);
			ViewxxHolde holderxx;
			// Rows are recycled: a new view and holder are built only when convertView is null;
			// otherwise the holder stored in its tag is reused and only the data is rebound.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.dksf_xx_list, null);
				holderxx=new ViewxxHolde();
				holderxx.tv_xx_title=(TextView) convertView.findViewById(R.id.tv_xx_title);
				holderxx.iv_xx_xiangpian=(ImageView) convertView.findViewById(R.id.iv_xx_xiangpian);
				holderxx.tv_xx_neirong=(TextView) convertView.findViewById(R.id.tv_xx_neirong);
				holderxx.tv_xx_chakan=(TextView) convertView.findViewById(R.id.tv_xx_chakan);
				holderxx.tv_xx_pinglun=(TextView) convertView.findViewById(R.id.tv_xx_pinglun);
				holderxx.rl_xp=(RelativeLayout) convertView.findViewById(R.id.rl_xp);
				convertView.setTag(holderxx);
			}else {
				holderxx=(ViewxxHolde) convertView.getTag();
			}
			holderxx.tv_xx_title.setText(nt.getTitle());
			holderxx.tv_xx_neirong.setText(nt.getSynopsis());
			holderxx.tv_xx_chakan.setText(nt.getSeenum());
			holderxx.tv_xx_pinglun.setText(nt.getCommentnum());
			String imgurl = nt.getImgurl();
			// An empty image URL hides the whole image container; visibility is set in both
			// branches because a recycled row may carry the other state.
			if ("".equals(imgurl)) {
				holderxx.rl_xp.setVisibility(View.GONE);
			}else {
				holderxx.rl_xp.setVisibility(View.VISIBLE);
				// Drops the first character of imgurl and appends the rest directly to DUDAO with
				// no separator added; for "/a.jpg" the address is DUDAO + "a.jpg".
				String substring = imgurl.substring(1,imgurl.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+substring, holderxx.iv_xx_xiangpian);
			}
			return convertView;
		}
	}
	/**
	 * Holds one row's views so getView looks them up only once per inflated row.
	 */
	public final class ViewxxHolde{
		public ImageView iv_xx_xiangpian;
		public TextView tv_xx_title,tv_xx_neirong,tv_xx_chakan,tv_xx_pinglun;
		RelativeLayout rl_xp;
	}
}
