/*
 * Shows a searchable grid of authors fetched from the server and opens a detail screen for the one
 * tapped. onCreate shows a loading dialog and runs gethttp_Dksc with an empty search; pressing the
 * keyboard's search action reruns it with the typed text. Each successful response replaces the
 * contents of braProlist and puts a new DkscAdapter on the grid. Tapping a cell stores the author
 * id in BaseApplication and starts AuthorXqActivity for a result with that author's fields in a
 * "bundle" extra. The loading dialog pb is shared by every request and dismissed by either
 * callback.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.bean.Dksc;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorActivity extends Activity implements View.OnClickListener {
    EditText et_bg_serach;
    ImageView dksf_fanhui;
    GridView gv_dksf;
    /**
     * Search text sent with each request; empty until the first search action, then the trimmed
     * contents of et_bg_serach.
     */
    String params = "";
    /**
     * Shared by the grid adapter and the click handler, so positions in the grid map straight onto
     * this list.
     */
    private List<Dksc> braProlist = new ArrayList<Dksc>();
    public DkscAdapter dkscAdapter;
    /**
     * Sent as strings with every request; they never change, so every search asks for the same
     * page and page size.
     */
    String page = "1";
    String rows = "100";
    private Intent intent;
    /**
     * Created once in onCreate and reused; each request shows it and each callback dismisses it.
     */
    private Dialog pb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_author);
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        pb.show();
        et_bg_serach = (EditText) findViewById(R.id.et_bg_serach);
        dksf_fanhui = (ImageView) findViewById(R.id.iv_back);
        gv_dksf = (GridView) findViewById(R.id.gv_dksf);
        gv_dksf.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dksf_fanhui.setOnClickListener(this);
        // The first load runs without a network check, unlike the search action below.
        gethttp_Dksc();
        et_bg_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Uses this class's own check, whereas the item click uses
                    // BaseApplication.isNetworkConnected.
                    if (isNetworkAvailable(AuthorActivity.this)) {
                        params = et_bg_serach.getText().toString().trim();
                        gethttp_Dksc();
                        pb.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    }

                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // search key still runs after the request is sent.
                return false;
            }
        });
        gv_dksf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否有网
                if (BaseApplication.isNetworkConnected(AuthorActivity.this)) {
                    // The intent is kept in a field, but it is rebuilt on every tap.
                    intent = new Intent(AuthorActivity.this, AuthorXqActivity.class);
                    //绑定数据
                    Bundle bundle=new Bundle();
                    bundle.putString("authorId",braProlist.get(position).getId());
                    //设置全局变量
                    BaseApplication.setAuthorId(braProlist.get(position).getId());
                    bundle.putString("name",braProlist.get(position).getName());
                    bundle.putString("title",braProlist.get(position).getTitle());
                    bundle.putString("synopsis",braProlist.get(position).getSynopsis());
                    bundle.putString("autograph",braProlist.get(position).getAutograph());
                    bundle.putString("bigheadimg",braProlist.get(position).getBigheadimg());
                    bundle.putString("headimg",braProlist.get(position).getHeadimg());
                    intent.putExtra("bundle",bundle);
                    // Request code 0; this class does not override onActivityResult, so any result
                    // returned is not handled here.
                    AuthorActivity.this.startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(AuthorActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void gethttp_Dksc() {
        String requestUrl = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + requestUrl);
        RequestParams requestParams = new RequestParams();
        // The whole request is one string in the inputStr form field, built from the fixed code
        // "0201", the page, the page size and the search text.
        String requestInformation = ToolsUtil.getDataStrDksf("0201",page,rows,params);
        requestParams.put("inputStr", requestInformation);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(requestUrl, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                // Dismissed first, so the dialog closes on every outcome, including the ignored
                // bodies and parse errors below.
                pb.dismiss();
                if (json != null) {
                    try {
                        Log.e("0201=", "0201=" + json);
                        // When the body exactly equals either of these two fixed strings, the grid
                        // is left unchanged and no message shows.
                        if(json.equals("{\"pfKey\" : \"4\"}")||json.equals("{\"sign\" : \"4\"}")){
                        }else{
                            JSONObject object = new JSONObject(json);
                            // This local rows hides the page-size field of the same name; it holds
                            // the JSON text of the list.
                            String rows= object.getString("rows");    //列表数据：
                            // These values are read and discarded, but getString throws if any key
                            // is missing, which skips the update and leaves braProlist as it was.
                            object.getString("total");   //总条数：
                            object.getString("message"); //返回信息：
                            object.getString("status");    //请求状态：
                            JSONArray list= new JSONArray(rows);
                            // Clearing here, after those checks, means a new search replaces the
                            // earlier results instead of adding to them.
                            braProlist.clear();
                            for (int i=0;i<list.length();i++){
                                Dksc info = new Dksc();
                                // Each key read below must be present; a missing one throws
                                // midway, after braProlist is already cleared and partly refilled,
                                // while any adapter from an earlier load still shares this same
                                // list.
                                JSONObject obj = list.getJSONObject(i);
                                info.setId(obj.getString("id"));      //当前记录ID：
                                info.setAutograph(obj.getString("autograph"));
                                info.setBigheadimg(obj.getString("bigheadimg"));
                                info.setCreateDate(obj.getString("createDate"));        //创建时间：
                                info.setHeadimg(obj.getString("headimg"));
                                info.setIsNewRecord(obj.getString("isNewRecord"));
                                info.setName(obj.getString("name"));      //作者名：
                                info.setRemarks(obj.getString("remarks"));
                                info.setSynopsis(obj.getString("synopsis"));
                                info.setTitle(obj.getString("title"));        //作者简介：
                                info.setUpdateDate(obj.getString("updateDate"));    //更新时间：
                                braProlist.add(info);
                            }
                            // A fresh adapter is made per response, though it wraps the same
                            // braProlist object as the last one.
                            dkscAdapter = new DkscAdapter(AuthorActivity.this,braProlist);
                            gv_dksf.setAdapter(dkscAdapter);
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed; unlike the null-body case, no message is
                        // shown.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AuthorActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
                // A failed request closes the dialog and shows the same message as a null body.
                Toast.makeText(AuthorActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state; false when the manager is missing, it reports no networks, or none is connected.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Caches the three views of one grid cell so a recycled cell skips the findViewById calls.
     */
    public final class ViewHolde {
        public XCRoundRectImageView dasf_brand;
        public TextView dasf_name;
        public TextView dasf_neirong;
    }

    /**
     * Read-only adapter over the author list; each cell shows the author's head image, name and
     * title.
     */
    private class DkscAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private Context context;
        private ImageLoader mImageLoader;
        private List<Dksc> list;

        public DkscAdapter(Context view, List<Dksc> list) {
            this.myInflater = LayoutInflater.from(view);
            context = view;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The cell position doubles as the id; the author id is taken from braProlist in the
            // click handler instead.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde holder = null;
            Dksc nt = list.get(position);
            // A cell is inflated and given a holder only when no recycled view is offered;
            // otherwise its cached holder is reused and all three views are reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.dksf_pro_list, null);
                holder = new ViewHolde();
                holder.dasf_brand = (XCRoundRectImageView) convertView.findViewById(R.id.dasf_brand);
                holder.dasf_name = (TextView) convertView.findViewById(R.id.dasf_name);
                holder.dasf_neirong = (TextView) convertView.findViewById(R.id.dasf_neirong);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolde) convertView.getTag();
            }
            holder.dasf_name.setText(nt.getName());
            // The second line of each cell shows the title field, not the synopsis.
            holder.dasf_neirong.setText(nt.getTitle());
            String path = nt.getHeadimg();
            // An empty path and the literal text "null" both get the placeholder image as the
            // view's background.
            if(path.equals("")){
                holder.dasf_brand.setBackgroundResource(R.drawable.empty_photo);
            }else {
                if (path.equals("null")){
                    holder.dasf_brand.setBackgroundResource(R.drawable.empty_photo);
                }else {
                    // The first character is dropped before the path is joined to Contants.DUDAO,
                    // so a path "/img/a.jpg" becomes Contants.DUDAO + "img/a.jpg".
                    String pathDang = path.substring(1, path.length());
                    ImageLoader.getInstance().displayImage(Contants.DUDAO + pathDang, holder.dasf_brand);
                }
            }
            return convertView;
        }
    }
}
