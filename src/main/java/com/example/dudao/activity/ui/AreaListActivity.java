/*
 * Lets the user pick an area within a city and hands the choice back to the activity that started
 * this one. onCreate reads the province and city ids and names from the "bundle" extra. If a
 * network is available, it calls getArea, which posts a request string built from cityId to
 * Contants.URL_SHAOPU. The parsed rows fill mAreaList, which AreaAdapter shows one name per row in
 * lv_getArea. Tapping a row returns RESULT_OK with that area's id and name plus the province and
 * city values received on entry, then finishes.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.AreaList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_getCity;
    private ListView lv_getProvice;
    private ListView lv_getArea;
    private TextView title;
    protected AreaAdapter mAreaAdapter;
    Context context;
    /**
     * Created once in onCreate and sent with the area request as one of the inputs to
     * ToolsUtil.getCityData.
     */
    private String random;
    /**
     * Never assigned, so createRandom always receives false here.
     */
    private boolean numberDecimal;
    /**
     * Filled from the incoming bundle; if the bundle is absent they stay null, and a null cityId
     * is passed into the request string.
     */
    private String cityId,cityName,proviceId,proviceName;
    /**
     * 地区列表
     */
    private List<AreaList> mAreaList = new ArrayList<AreaList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_area);
        findViewById(R.id.img_back).setOnClickListener(this);
        title= (TextView) findViewById(R.id.tv_title);
        title.setText("选择地区");

        context = this;
        // Must run before getArea, which reads random when building the request.
        random = RandomActivity.createRandom(numberDecimal, 32);
        //取出bundle
        Bundle bundle =this.getIntent().getBundleExtra("bundle");
        // Each value is only read when the caller supplied the "bundle" extra.
        if (bundle!=null){
            cityId=bundle.getString("cityId");
            cityName=bundle.getString("cityName");
            proviceId=bundle.getString("proviceId");
            proviceName=bundle.getString("proviceName");
        }

        // The item listener is attached here, before any adapter exists; rows become tappable once
        // getArea sets the adapter.
        initView();

        // When offline no request is made and nothing in this class retries, so the list stays
        // empty.
        if (CheckNetwork.isNetworkAvailable(context)) {
            getArea();                                    //联网获取地址信息
        }else {
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        lv_getArea= (ListView) findViewById(R.id.lv_get_area);
        lv_getArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv_getArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AreaListActivity.this, AddReceiveAddressActivity.class);
                Bundle bundle = new Bundle();
                // position indexes mAreaList directly, which is safe because AreaAdapter wraps
                // this same list in the same order.
                bundle.putString("areaId",  mAreaList.get(position).getId());
                bundle.putString("proviceId",  proviceId);
                bundle.putString("proviceName",  proviceName);
                bundle.putString("cityName",  cityName);
                bundle.putString("areaName",  mAreaList.get(position).getName());
                intent.putExtras(bundle);
                // setResult must come before finish so the caller's onActivityResult receives
                // RESULT_OK with these extras; cityId itself is not put in the result.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * 获取地区信息
     */
    private void getArea() {
        String URL = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // The whole request travels as one string in the form field inputStr, built from the fixed
        // code "0117", random, the ints 1 and 10, and cityId.
        String requString = ToolsUtil.getCityData("0117",random,1,10,cityId);
        requestParams.put("inputStr",requString);
        Log.e("requestParams--city--",""+requestParams);
        HttpUtil.httpclient(URL,requestParams,new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if(json!=null){
                    try {
                        Log.e("json=","json="+json);
                        // When the body exactly equals either of these two fixed strings, nothing
                        // happens: no list, no message.
                        if(json.equals("{\"pfKey\" : \"4\"}")||json.equals("{\"sign\" : \"4\"}")){

                        }else{
                            JSONObject object = new JSONObject(json);
                            Log.e("object-city===",""+"object-city==="+object);
                            // getString throws JSONException when "rows", or an item's id or name,
                            // is missing. The catch prints it and shows a message, and the adapter
                            // is set only after the whole loop succeeds.
                            String rows3 = object.getString("rows");

                            // rows comes back as JSON text, so it is parsed a second time into an
                            // array.
                            JSONArray list3= new JSONArray(rows3);
                            for (int i=0;i<list3.length();i++){
                                AreaList info = new AreaList();
                                JSONObject obj = list3.getJSONObject(i);
                                info.setId(""+obj.getString("id"));
                                info.setName(""+obj.getString("name"));
                                // Items are appended without clearing; getArea runs only once,
                                // from onCreate, so the list starts empty.
                                mAreaList.add(info);
                            }
                            // The adapter keeps a reference to mAreaList rather than a copy, which
                            // is what lets the click handler index mAreaList by position.
                            mAreaAdapter = new AreaAdapter(context,mAreaList);
                            lv_getArea.setAdapter(mAreaAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A null body gets the same message as a parse error.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                // A failed request is only logged; the user sees no message and the list stays
                // empty.
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Read-only adapter over the shown area list; each row shows only the area name.
     */
    public class AreaAdapter extends BaseAdapter {
        private Context mContext;
        private List<AreaList> datas;

        public AreaAdapter(Context context, List<AreaList> datas) {
            this.mContext = context;
            this.datas = datas;
        }


        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no area id from the server is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row view is inflated and given a holder only when no recycled view is offered;
            // otherwise the cached holder is reused and just the text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_provice_name, null);
                holder = new ViewHolder();
                holder.choseType = (TextView) convertView
                        .findViewById(R.id.choseType);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaList item = datas.get(position);
            holder.choseType.setText(item.getName());
            return convertView;
        }

        private class ViewHolder {
            private TextView choseType;
        }
    }
}
