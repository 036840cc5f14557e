/*
 * Loads one list of posts from the server when the view is created, turns the JSON "rows" array
 * into Dkscjl objects in braProlist, and shows them through the inner DkscjlAdapter. The adapter
 * gets the same list object that the row-click listener reads, so a position always names the post
 * that is shown. Tapping a row or its ll_jl area needs a network and a non-empty user ID: with
 * both, it opens AuthorJiaoliuActivity with the post's fields in a bundle, otherwise it opens
 * LoginActivity or shows a toast. Tapping the image grid opens ImagePagerActivity.
 */
package com.example.dudao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorJiaoliuActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.adapter.DynamicGridAdapter3;
import com.example.dudao.bean.Dkscjl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoliuFragment extends Fragment {

    MyListView lv_jiaoliu;
    ImageView iv_add_bepuin;
    private View layout;
    public DkscjlAdapter dkscjlAdapter;
    private Context context;
    /**
     * Sent unchanged as the page and rows arguments of every request, and nothing in this class
     * reassigns them, so each load asks for the same page.
     */
    String page = "1";
    String rows = "1000";
    /**
     * Cleared and refilled in place on each parsed response, never replaced, so the adapter and
     * the list click listener keep seeing the current rows.
     */
    private List<Dkscjl> braProlist = new ArrayList<>();
    /**
     * Overwritten by getView for every row that has an image, so it holds the URLs of whichever
     * row was bound last.
     */
    public String[] imgUrl4;
    Dialog pb;
    /**
     * Written only by the grid click handler just before imageBrower is called.
     */
    protected  String imgpath5;
    protected String[] imgUrls5;

    /**
     * Shared by all rows; getView reassigns it each time it binds a row with an image.
     */
    String imgpath;

    Bundle bundle;
    Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout is returned as is and the fragment
        // attaches it.
        layout = inflater.inflate(R.layout.jiaoliu_activity, null);
        context = getActivity();
        // One loading dialog for the fragment's lifetime; each response callback dismisses it,
        // whether or not the data could be parsed.
        pb = Z_PopuWindou.createLoadingDialog(context,"");
        lv_jiaoliu = (MyListView)layout.findViewById(R.id.lv_dasf_jiaoliu);
        lv_jiaoliu.setFocusable(false);
        lv_jiaoliu.setFocusableInTouchMode(false);
        lv_jiaoliu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The network is checked again on each tap, since it may have dropped after the
                // list loaded; with no network only the toast appears.
                if (BaseApplication.isNetworkConnected(context)) {
                    // An empty user ID sends the tap to LoginActivity, and no post data travels
                    // with it.
                    if (BaseApplication.getUserID().equals("")) {
                        intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }else{
                        intent = new Intent(context, AuthorJiaoliuActivity.class);
                        Bundle bundle = new Bundle();
                        // The eleven post fields go into a Bundle that is stored under the extra
                        // key "bundle", with the same keys the adapter's ll_jl click uses, so both
                        // entry points open the detail screen with identical data.
                        bundle.putString("id",braProlist.get(position).getId());
                        bundle.putString("commentnum",braProlist.get(position).getCommentnum());
                        bundle.putString("content",braProlist.get(position).getContent());
                        bundle.putString("imageurl",braProlist.get(position).getImageurl());
                        bundle.putString("imgurl",braProlist.get(position).getImgurl());
                        bundle.putString("nickname",braProlist.get(position).getNickname());
                        bundle.putString("seenum",braProlist.get(position).getSeenum());
                        bundle.putString("title",braProlist.get(position).getTitle());
                        bundle.putString("iselite",braProlist.get(position).getIselite());
                        bundle.putString("createDate",braProlist.get(position).getCreateDate());
                        bundle.putString("createbyId",braProlist.get(position).getCreatebyId());
                        intent.putExtra("bundle",bundle);
                        startActivityForResult(intent, 0);
                    }

                } else {
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The list loads only if the network is up when the view is created; otherwise the toast
        // shows and the list stays empty, since this class has no retry.
        if (BaseApplication.isNetworkConnected(context)) {
            http_jiuliuView();
        } else {
            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
        }
        return layout;
    }
    private void http_jiuliuView() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+url);
        RequestParams requestParams = new RequestParams();
        // The "0203" code, page, rows and author ID are packed into one string that travels as the
        // single form field inputStr.
        String s = ToolsUtil.getDataStrDksfjl("0203", page,rows,BaseApplication.getAuthorId());
        requestParams.put("inputStr", s);
        Log.e("requestParams==", ""+requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String data) {
                pb.dismiss();
                if(data != null){
                    try {
                        Log.e("0203=", "0203="+data);
                        // These two exact strings, spacing included, are skipped without a
                        // message, which leaves the list as it was; a reply that differs by one
                        // space goes on to JSON parsing.
                        if (data.equals("{\"pfKey\" : \"4\"}")||data.equals("{\"sign\" : \"4\"}")) {
                        } else {
                            JSONObject jo = new JSONObject(data);
                            // The rows value is read as text and parsed a second time as an array;
                            // a missing top-level key throws before the clear at 134, so the old
                            // rows stay on screen.
                            String sign = jo.getString("rows");
                            String total = jo.getString("total");
                            String message = jo.getString("message");
                            String status = jo.getString("status");
                            JSONArray jojo = new JSONArray(sign);
                            braProlist.clear();
                            // If any row lacks one of these keys, getString throws: the loop stops
                            // with braProlist cleared and partly filled, and no new adapter is
                            // set.
                            for (int i = 0; i < jojo.length(); i++) {
                                Dkscjl info = new Dkscjl();
                                JSONObject jsonObject = jojo.getJSONObject(i);
                                info.setId(jsonObject.getString("id"));
                                info.setCommentnum(jsonObject.getString("commentnum"));
                                info.setContent(jsonObject.getString("content"));
                                info.setCreateDate(jsonObject.getString("createDate"));
                                info.setIssee(jsonObject.getString("issee"));
                                info.setIsNewRecord(jsonObject.getString("isNewRecord"));
                                info.setImageurl(jsonObject.getString("imageurl"));
                                info.setRemarks(jsonObject.getString("remarks"));
                                info.setIselite(jsonObject.getString("iselite"));
                                info.setTitle(jsonObject.getString("title"));
                                info.setUpdateDate(jsonObject.getString("updateDate"));
                                info.setNickname(jsonObject.getString("nickname"));
                                info.setSeenum(jsonObject.getString("seenum"));
                                info.setImgurl(jsonObject.getString("imgurl"));
                                info.setCreatebyId(jsonObject.getString("createbyId"));
                                braProlist.add(info);
                            }
                            // A new adapter is built on every successful parse, but it wraps the
                            // same braProlist instance.
                            dkscjlAdapter = new DkscjlAdapter(context,braProlist);

                            lv_jiaoliu.setAdapter(dkscjlAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null body counts as a failed request: the user sees a toast and the dialog
                    // is closed.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                    pb.dismiss();
                }
            }
            @Override
            public void onFailure(String error) {
                Log.e("onFailure", "请求失败=============");
                // Only a log line and the dismissal; the user gets no message and the list keeps
                // its earlier contents.
                pb.dismiss();
            }
        });
    }

    /**
     * Binds each post to an item_jl_py row and attaches its own click handlers to that row's grid
     * and ll_jl area.
     */
    private class DkscjlAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater myInflater;
        private List<Dkscjl> list;

        public DkscjlAdapter(Context ctx, List<Dkscjl> list) {
            myInflater = LayoutInflater.from(ctx);
            context = ctx;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewltHolde holder;
            // The item is fetched before the holder is chosen, so reused views are always rebound
            // with the current position's data.
            final Dkscjl item = list.get(position);
            // A view is inflated only when there is none to reuse; its child lookups are cached in
            // a ViewltHolde stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_jl_py, null);
                holder = new ViewltHolde();
                holder.tuxiang_jh_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_jh_my);
                holder.dasf_jl_name = (TextView) convertView.findViewById(R.id.dasf_jl_name);
                holder.dasf_jinghua = (ImageView) convertView.findViewById(R.id.dasf_jinghua);
                holder.dasf_jl_title = (TextView) convertView.findViewById(R.id.dasf_jl_title);
                holder.gridViews = (GridView) convertView.findViewById(R.id.gridViews);
                //设置gridview不获取焦点
                holder.gridViews.setFocusable(false);
                holder.gridViews.setFocusableInTouchMode(false);
                holder.ll_tp = (LinearLayout) convertView.findViewById(R.id.ll_tp);
                holder.dasf_jl_neirong = (TextView) convertView.findViewById(R.id.dasf_jl_neirong);
                holder.tv_dasf_jl_chakan = (TextView) convertView.findViewById(R.id.tv_dasf_jl_chakan);
                holder.tv_dasf_jl_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_jl_pinglun);
                holder.ll_jl = (LinearLayout) convertView.findViewById(R.id.ll_jl);
                convertView.setTag(holder);
            } else {
                holder = (ViewltHolde) convertView.getTag();
            }
            // The server may send the literal text "null" as a nickname, and that shows as a blank
            // name.
            if (item.getNickname().equals("null")) {
                holder.dasf_jl_name.setText("");
            } else if(item.getNickname().equals(null)) {
                holder.dasf_jl_name.setText("");
            } else {
                holder.dasf_jl_name.setText(item.getNickname());
            }
            holder.dasf_jl_title.setText(item.getTitle());
            holder.dasf_jl_neirong.setText(item.getContent());
            // View and comment counts are displayed exactly as the strings the server sent.
            holder.tv_dasf_jl_chakan.setText(item.getSeenum());
            holder.tv_dasf_jl_pinglun.setText(item.getCommentnum());

            final String path = item.getImgurl();
            String paths = item.getImageurl();
            // A non-empty avatar path loses its first character and is appended to Contants.DUDAO,
            // so "/a.jpg" becomes DUDAO + "a.jpg"; an empty path takes the else branch, so the
            // avatar is reassigned for every row.
            if (!paths.equals("")) {
                String sbimgpath = paths.substring(1, paths.length());
                ImageLoader.getInstance().displayImage(Contants.DUDAO + sbimgpath, holder.tuxiang_jh_my);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.tuxiang_jh_my);
            }
            // Rows with an image path show ll_tp and a grid built from a one-element URL array,
            // using the same first-character trim as the avatar; rows without one set ll_tp to
            // GONE, so a reused view does not keep showing images from another row.
            if (!path.equals("")) {
                holder.ll_tp.setVisibility(View.VISIBLE);
                imgpath = path.substring(1);
                ArrayList<String> imgList = new ArrayList<>();
                String imgUrl = Contants.DUDAO+imgpath;
                imgList.add(imgUrl);
                imgUrl4 = (String[])imgList.toArray(new String[imgList.size()]);

                final DisplayMetrics outMetrics = new DisplayMetrics();

                holder.gridViews.setAdapter(new DynamicGridAdapter3(imgUrl4,context));
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                density = outMetrics.density;
                holder.gridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int imptposition, long id) {
                        // The URL is rebuilt from list.get(position), which was captured when the
                        // row was bound, and imptposition is passed on as the start index into
                        // that one-element array.
                        imgpath5 = list.get(position).getImgurl().substring(1);
                        ArrayList<String> imgList5 = new ArrayList<>();
                        String imgUrl5 = Contants.DUDAO + imgpath5;
                        imgList5.add(imgUrl5);
                        imgUrls5 = (String[]) imgList5.toArray(new String[1]);
                        imageBrower(imptposition, imgUrls5);
                    }
                });
            } else {
                holder.ll_tp.setVisibility(View.GONE);
            }
            // Repeats the fragment's row-click logic but reads from the adapter's list, so a tap
            // on this inner area opens the same screen as a tap on the row.
            holder.ll_jl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.isNetworkConnected(context)) {
                        if (BaseApplication.getUserID().equals("")) {
                            intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }else{
                            intent = new Intent(context, AuthorJiaoliuActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id",list.get(position).getId());
                            bundle.putString("commentnum",list.get(position).getCommentnum());
                            bundle.putString("content",list.get(position).getContent());
                            bundle.putString("imageurl",list.get(position).getImageurl());
                            bundle.putString("imgurl",list.get(position).getImgurl());
                            bundle.putString("nickname",list.get(position).getNickname());
                            bundle.putString("seenum",list.get(position).getSeenum());
                            bundle.putString("title",list.get(position).getTitle());
                            bundle.putString("iselite",list.get(position).getIselite());
                            bundle.putString("createDate",list.get(position).getCreateDate());
                            bundle.putString("createbyId",list.get(position).getCreatebyId());
                            intent.putExtra("bundle",bundle);
                            startActivityForResult(intent, 0);
                        }

                    } else {
                        Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Starts ImagePagerActivity with the URLs under "image_urls" and the start index under
     * "image_index"; it goes through context.startActivity, so no result comes back to this
     * fragment.
     */
    private void imageBrower(int position, String[] urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
    /**
     * Keeps one row's child views so a reused row needs no findViewById calls.
     */
    public final class ViewltHolde {
        CircleImageView tuxiang_jh_my;
        public TextView dasf_jl_name;
        public ImageView dasf_jinghua;
        public TextView dasf_jl_title;
        GridView gridViews;
        LinearLayout ll_tp;
        public TextView dasf_jl_neirong;
        public TextView tv_dasf_jl_chakan;
        public TextView tv_dasf_jl_pinglun;
        LinearLayout ll_jl;
    }
    /**
     * Written from the host Activity's display metrics each time a row with an image is bound.
     */
    public float density;
}
