/*
 * Shows the signed-in user's friend list from the server, opens a friend's page on tap, deletes a
 * friend after a confirm dialog on long press, and shows a marker when friend requests are
 * waiting. onCreate computes random and sign once, and each request in the activity reuses that
 * pair. Each time the activity resumes with a network, getContact rebuilds the list and
 * getIsAccept sets the marker. A delete whose reply has status "1" posts message 1 to mHandler,
 * which reloads through getContact. Each request posts one inputStr parameter, built by ToolsUtil,
 * to Contants.URL_SHAOPU.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.MyFriendBean;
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

public class ContactActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this activity in onCreate and used for toasts, the dialog, the adapter and intents.
     */
    Context context;
    private MyListView lv_contact;
    private ImageView imgAccept;
    private RelativeLayout rel_01;
    private TextView tvTitle;//标题名称
    /**
     * Backing list for the adapter. The adapter keeps this same reference, so the clear and addAll
     * in getContact change what it draws, and click positions index into it directly.
     */
    private List<MyFriendBean> myFriendslist = new ArrayList<MyFriendBean>();
    protected MyFriendAdapter myFriendAdapter;
    private Intent intent;
    private JSONArray jsonArray ;
    private JSONObject friendObject;
    private String jsonString;
    /**
     * Written by the long-press listener and read by the dialog's positive button, which passes it
     * to deleteFriend.
     */
    protected String fridendId;//要删除的朋友Id
    
    //数据签名验证
    private String random;
    /**
     * Never assigned here, so createRandom always receives false.
     */
    private boolean numberDecimal;
    /**
     * Computed once per activity instance, so every request sent from this screen carries the same
     * sign and random.
     */
    private String sign;
    private String userId;//当前用户ID--数据签名
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        findViewById(R.id.img_back).setOnClickListener(this);
        context = this;
        
        //数据签名验证
        userId = BaseApplication.getUserID();
        // Must run before getSign, because the sign is derived from this random value together
        // with the user ID.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        // Runs after setContentView, because initView looks up views in that layout.
        initView();
    }
    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so coming back from NewFriendActivity or a
        // friend's page reloads both the list and the request marker.
        if(isNetworkAvailable(ContactActivity.this)){
            getContact();//获取好友列表
            // Runs alongside getContact. The replies may arrive in either order, but each one
            // updates different views.
            getIsAccept();//查询是否有新的好友请求
        }else{
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }
    
    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("联系人");
        lv_contact = (MyListView) findViewById(R.id.lv_contact);
        // A color of 0 is fully transparent, so pressed rows show no selector highlight.
        lv_contact.setSelector(new ColorDrawable(0));
        rel_01 = (RelativeLayout) findViewById(R.id.rel_01);
        imgAccept = (ImageView) findViewById(R.id.img_accept);
        
        // Tapping this row is handled in onClick, which opens NewFriendActivity.
        rel_01.setOnClickListener(this);
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    // The friend ID sits inside a nested Bundle stored under "bundle". The
                    // receiver must first read that Bundle and then read "friendId" from it.
                    Intent intent = new Intent(context,TravelRecentlyHyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", myFriendslist.get(position).getUserId());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
            }
        });
        lv_contact.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Saved in a field so that the dialog callback, which runs later, can read it.
                fridendId = myFriendslist.get(position).getUserId();
                new AlertDialog.Builder(context)
                .setTitle("删除好友")
                .setMessage("确定要删除吗？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriend(fridendId); 
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                    }
                })
                
                .show();
                
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Sends a one-element JSON array such as [{"friendId":"42"}] inside inputStr. A successful
     * reply triggers a reload of the list.
     */
    private void deleteFriend(String fridendId) {
        jsonArray = null;
        // A new array is built on each call, so an earlier delete's friend ID is never sent again.
        jsonArray = new JSONArray();
        friendObject = new JSONObject();
        try {
            friendObject.put("friendId", fridendId);
            jsonArray.put(friendObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonString = null;
        jsonString = jsonArray.toString();
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Passes fixed "0410" together with the shared sign and random, the user ID and the JSON
        // text.
        String inputStr = ToolsUtil.deleteFriend("0410",sign,random,BaseApplication.getUserID(), jsonString);
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams-dz----", requestParams + "");
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                // A null body is treated as a network problem and the user is asked to retry.
                if (json != null) {
                    try {
                        Log.e("json=", "json="+json);
                        // These are plain string comparisons, so only a reply that matches one of
                        // the two fixed bodies character for character is dropped. In that case no
                        // toast is shown and no reload happens.
                        if(json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}"))
                        {
                            return;
                        }
                        JSONObject dataJson = new JSONObject(json);
                        // getString throws if message or status is missing. The catch below then
                        // only logs, and the list stays as it was.
                        String message = dataJson.getString("message");
                        String status = dataJson.getString("status");
                        // Only status "1" counts as success. Any other status shows the server's
                        // message text.
                        if (status.equals("1")) {
                            // The reload goes through mHandler, which checks the network again
                            // before calling getContact.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }
    
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                if (isNetworkAvailable(ContactActivity.this)) {
                    getContact();
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };
    
    /**
     * Fetches the friends and rebuilds myFriendslist, then attaches a new adapter that wraps it.
     */
    private void getContact(){
        
        //新数据加密和签名验证
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Passes fixed "0408", the shared sign and random, "1", "500", the user ID and an empty
        // string. The screen shows only the rows returned in this one reply.
        String inputStr = ToolsUtil.getMyJoinSocGroup( "0408",sign,random,"1","500", userId,"");
        requestParams.put("inputStr", inputStr);
        Log.e("getMyJoinGroup", requestParams + "");
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        if(json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}"))
                        {
                            return;
                        }
                        JSONObject dataJson = new JSONObject(json);
                        String message = dataJson.getString("message");
                        // getInt and getString throw if total, status or rows is missing. The list
                        // then stays as it was, because the swap happens only after parsing.
                        int total = dataJson.getInt("total");
                        String status = dataJson.getString("status");
                        String rows = dataJson.getString("rows");
                        JSONArray rowsObject = new JSONArray(rows);
                        // Read into newList and swapped in only once every row has all the keys
                        // read below (getString throws on a missing one), so a reload replaces
                        // entries instead of appending and a bad reply leaves the shown list.
                        List<MyFriendBean> newList = new ArrayList<MyFriendBean>();
                        
                        for(int i=0;i<rowsObject.length();i++){
                            MyFriendBean myFriendBean = new MyFriendBean();
                            JSONObject rowsArray = rowsObject.getJSONObject(i);
                            myFriendBean.setId(rowsArray.getString("id"));
                            myFriendBean.setIsNewRecord(rowsArray.getString("isNewRecord"));
                            myFriendBean.setRemarks(rowsArray.getString("remarks"));
                            myFriendBean.setCreateDate(rowsArray.getString("createDate"));
                            myFriendBean.setUpdateDate(rowsArray.getString("updateDate"));
                            myFriendBean.setOwneruserId(rowsArray.getString("owneruserId"));
                            myFriendBean.setFrienduserId(rowsArray.getString("frienduserId"));
                            myFriendBean.setIsblack(rowsArray.getString("isblack"));
                            myFriendBean.setAgree(rowsArray.getString("agree"));
                            //好友信息
                            myFriendBean.setUserId(rowsArray.getString("userId"));
                            myFriendBean.setUsername(rowsArray.getString("username"));
                            myFriendBean.setNickname(rowsArray.getString("nickname"));
                            myFriendBean.setImageurl(rowsArray.getString("imageurl"));
                            
                            newList.add(myFriendBean);
                        }
                        myFriendslist.clear();
                        myFriendslist.addAll(newList);
                        // A new adapter is built and set on each successful load, rather than
                        // notifying the old one.
                        myFriendAdapter = new MyFriendAdapter(context, myFriendslist);
                        lv_contact.setAdapter(myFriendAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
            }
        });
        
    }
    
    @SuppressLint("ViewHolder")
    private class MyFriendAdapter extends BaseAdapter{
        private Context context;
        private List<MyFriendBean> list;
        private LayoutInflater myInflater;
        /**
         * Keeps the caller's list reference without copying it, so getCount and getView always
         * reflect the list's current contents.
         */
        public MyFriendAdapter(Context view, List<MyFriendBean> list) {
            myInflater = LayoutInflater.from(view);
            context = view;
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
            // The ID is the row position, not the friend's ID from the server.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyFriendBean myFriendBean = list.get(position);
            ViewHolde2 viewHolder = null;
            // A new row is inflated only when the list has no recycled view. The view holder is
            // cached in the row's tag, so reused rows skip findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_list, null);
                viewHolder = new ViewHolde2();
                viewHolder.img_friend_photo = (ImageView) convertView.findViewById(R.id.img_friend_photo);
                viewHolder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
                
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolde2) convertView.getTag();
            }
            // The row shows the nickname. The username that was also parsed is not displayed.
            viewHolder.tv_friend_name.setText(myFriendBean.getNickname());
            String url = myFriendBean.getImageurl();
            // The first character of imageurl is dropped before joining. For example, "/img/a.png"
            // becomes DUDAO + "img/a.png". An empty imageurl shows no image.
            ImageLoader.getInstance().displayImage(url.isEmpty() ? null : Contants.DUDAO + url.substring(1, url.length()),
                    viewHolder.img_friend_photo);
            return convertView;
        }
        
    }
    /**
     * Holds the two views of one row between recycles.
     */
    public final class ViewHolde2{
        public ImageView img_friend_photo;//头像
        public TextView tv_friend_name;//昵称
    }
    
    /**
     * Asks the server for waiting friend requests and shows or hides imgAccept based on total.
     */
    private void getIsAccept() {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Passes fixed "0448", the shared sign and random, and the user ID.
        String inputStr = ToolsUtil.getDataStrAccept("0448",sign,random, userId);
        requestParams.put("inputStr", inputStr);
        Log.e("getCreateGroupPermission", requestParams + "");
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        Log.e("json=", "json="+json);
                        if(json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}"))
                        {
                            return;
                        }
                        JSONObject dataJson = new JSONObject(json);
                        String message = dataJson.getString("message");
                        String status = dataJson.getString("status");
                        int total = dataJson.getInt("total");
                        // With status "1", a total of 3 shows the marker and a total of 0 hides
                        // it. Any other status leaves the marker as it was.
                        if(status.equals("1")){
                            if(total>0){
                                imgAccept.setVisibility(View.VISIBLE);
                            }else{
                                imgAccept.setVisibility(View.GONE);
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
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Handles clicks only from img_back, which closes the screen, and rel_01, which opens
        // NewFriendActivity. Other IDs do nothing.
        switch (v.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.rel_01:
            intent = new Intent(context,NewFriendActivity.class);
            startActivity(intent);
            break;
        }
    }
    
    /**
     * 
     * 判断网络是否连接
     * 
     */
    public boolean isNetworkAvailable(Activity activity) {
        // The application context is used to look up the connectivity service.
        Context context2 = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context2
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when no connectivity service is available.
        if (connectivity == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED. For example, a disconnected
            // Wi-Fi with connected mobile data still returns true. Returns false if the array is
            // null or no entry is connected.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
