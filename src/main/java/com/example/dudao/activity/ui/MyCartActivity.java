/*
 * Shows the user's shopping cart and lets them select rows, change quantities, delete rows and go
 * to checkout. Every request goes to Contants.URL_SHAOPU as one inputStr parameter, which
 * ToolsUtil builds from a request code, an RSA sign and the random string made once in onCreate.
 * getCartData fills cartlist, and the inner MyCartAdapter holds that same list by reference. Each
 * row's isselect flag, "1" or "0", decides which rows count toward the total shown in tvAllMoney.
 * After a server reply, quantity changes post to mHandler1 to recompute that total, and deletes
 * post to mHandler to reload the cart. The default address is fetched once at creation and passed
 * to OrderDetailsActivity at checkout.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CartInfo;
import com.example.dudao.bean.MoRenAddressBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车界面
 */
@SuppressLint("HandlerLeak")
public class MyCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate. The adapter, the toasts and the row inflation all use it.
     */
    Context context;
    private TextView title, manage;
    private ListView mCartlistView;
    private Button checkBox;
    /**
     * Static, and replaced by a new adapter on every successful cart load. Click handlers always
     * read rows through whichever instance it holds at that moment.
     */
    static MyCartAdapter myCartAdapter;
    private RelativeLayout tvJiesuan,relNoProduct,layout_2;
    private TextView tvAllMoney, tvChiceNum;
    /**
     * The adapter's backing list. getCartData clears and refills this same instance instead of
     * assigning a new one, so every adapter built over it keeps seeing the current rows.
     */
    private List<CartInfo> cartlist = new ArrayList<CartInfo>();
    /**
     * Rebuilt at each checkout tap from the rows whose isselect is "1", in list order.
     */
    private List<CartInfo> cartlist2 = new ArrayList<CartInfo>();
    /**
     * Filled from the address response. Only its first entry is read, to fill the address fields
     * below.
     */
    private List<MoRenAddressBean> moRenAddresslist = new ArrayList<MoRenAddressBean>();
    private int mode = 0;//0完成，1编辑
    private int m = 0;
    public Handler mHandler1;// 局部变量
    public static int list_checkbox = 0;
    /**
     * Scratch sum for the selected total. It is reset to 0 before each recount and again after the
     * result is shown, so it holds no value between calls.
     */
    double multiply_double;
    /**
     * Default address details. They stay null until the address response arrives, and become empty
     * strings when that response reports a total of "0".
     */
    protected String strAddressId;
    protected String strAddressMobile;
    protected String strAddressCollect;
    /**
     * Never assigned, so createRandom always receives false here.
     */
    private boolean numberDecimal;
    private String sign;
    /**
     * Generated once in onCreate with length 32 and reused for every sign and request during this
     * activity's life.
     */
    private String random;
    private String userId;
    /**
     * commodityType is set by the add and subtract handlers, normalised to "0" when the row's type
     * is "0" and "1" for anything else. commodityIdId is written by a delete tap just before
     * deletePro reads it.
     */
    private String shrAddress,commodityType,jsonStr3,commodityIdId;
    /**
     * Holds the "total" field of the address response set in getDefaultAddress. Checkout passes
     * this same value as the "total" extra.
     */
    public String totals;
    /**
     * Per-tap signs. Besides the user id and random, they carry the commodity id, the quantity
     * change ("1" or "-1") and the normalised type.
     */
    protected String signAdd,signSub;

    /**
     * Reacts only to what 2, by reloading the whole cart. deletePro posts that message after the
     * server confirms a delete.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:

                    getCartData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The user id, random and sign must exist before initView runs, because initView calls
     * getDefaultAddress, which signs with random.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        context = this;
        findViewById(R.id.img_back).setOnClickListener(this);
        userId= BaseApplication.getUserID();
        random=RandomActivity.createRandom(numberDecimal, 32);
        sign= RSAUtils.getSign(userId,random);
        initView();
    }


    /**
     * Runs after onCreate and again every time the activity returns to the front, for example when
     * coming back from the order screen. Each time, the header select-all button is cleared and
     * the cart reloads.
     */
    @Override
    protected void onResume() {
        checkBox.setSelected(false);
        getCartData();


        super.onResume();


    }

    /**
     * The adapter is created over the still-empty cartlist, but the list view only receives an
     * adapter after the first successful load. The edit button stays hidden until rows exist. The
     * default address is requested here, once per creation, not on every resume.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        manage = (TextView) findViewById(R.id.tv_save);
        mCartlistView = (ListView) findViewById(R.id.mListView);
        mCartlistView.setSelector(new ColorDrawable(0)); // 去掉点击时的黄色背景
        checkBox = (Button) findViewById(R.id.checkbox);
        tvAllMoney = (TextView) findViewById(R.id.tv_money);
        tvChiceNum = (TextView) findViewById(R.id.tv_chice_num);
        layout_2 = (RelativeLayout) findViewById(R.id.layout2);
        relNoProduct = (RelativeLayout) findViewById(R.id.rel_no_product);
        tvJiesuan = (RelativeLayout) findViewById(R.id.rel_tvJiesuan);
        tvJiesuan.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        title.setOnClickListener(this);
        manage.setOnClickListener(this);
        title.setText("购物车");

        manage.setText("编辑");
        manage.setVisibility(View.GONE);
        myCartAdapter = new MyCartAdapter(context, cartlist);
        tvAllMoney.setText("0");
        getDefaultAddress();

    }
    /**
     * Recomputes the sign with the current user id and the fixed random before every load.
     */
    private void getCartData(){

        relNoProduct.setVisibility(View.GONE);
        // A reload leaves every row unselected, so nothing is to be paid yet.
        tvAllMoney.setText("0");
        sign= RSAUtils.getSign(BaseApplication.getUserID(),random);

        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        //参数
        RequestParams requestParams = new RequestParams();
        // Request code "0604", with no parameters beyond the sign and the random string.
        String strData= ToolsUtil.getDataStrgMyCart("0604",sign, random);
        requestParams.put("inputStr", strData);
        Log.e("requestParams==", "" + requestParams);

        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        Log.e("0302=", "0302=" + json);

                        // A reply exactly equal to either of these two fixed bodies is skipped
                        // without parsing, so the rows on screen stay as they were.
                        if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
                            JSONObject object = new JSONObject(json);
                            String msg=object.getString("msg");
                            String flag=object.getString("flag");
                            // flag "0" means an empty cart. The rows are cleared, the edit button
                            // is hidden and the empty-cart view is shown, and the method returns
                            // before any "data" is read.
                            if(flag.equals("0")){
                                cartlist.clear();
                                myCartAdapter.notifyDataSetChanged();
                                manage.setVisibility(View.GONE);
                                relNoProduct.setVisibility(View.VISIBLE);
                                return;
                            }

                            // A missing key throws JSONException, which is caught below. If the
                            // throw comes before the clear, the old rows stay. If it comes inside
                            // the loop, cartlist keeps only the rows parsed so far and no new
                            // adapter is attached.
                            String total = object.getString("total");
                            String rows = object.getString("data");
                            JSONArray list = new JSONArray(rows);
                            cartlist.clear();

                            for (int i = 0; i < list.length(); i++) {
                                CartInfo bean = new CartInfo();
                                JSONObject objs = list.getJSONObject(i);
                                bean.setCommoditySpec(objs.getString("commoditySpec"));
                                bean.setCommodityNum(objs.getString("commodityNum"));
                                bean.setCommodityId(objs.getString("commodityId"));
                                bean.setCommodityType(objs.getString("commodityType"));
                                bean.setCommodityPrice(objs.getString("commodityPrice"));
                                bean.setCommodityLogo(objs.getString("commodityLogo"));
                                bean.setCommodityName(objs.getString("commodityName"));
                                // Every row starts unselected, which matches the total of "0" set
                                // above and the cleared header button.
                                bean.setIsselect("0");
                                cartlist.add(bean);
                            }
                            if(cartlist.size()>0){
                                manage.setVisibility(View.VISIBLE);
                            }
                            else {
                                manage.setVisibility(View.GONE);
                            }
                            // A fresh adapter over the same cartlist makes every row rebind. This
                            // is how the current mode value reaches the delete buttons.
                            myCartAdapter = new MyCartAdapter(MyCartActivity.this.context, cartlist);
                            mCartlistView.setAdapter(myCartAdapter);
                            myCartAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                Log.e("onFailure", "请求失败=============");
            }
        });

    }
    /**
     * Handles the header select-all button, checkout, back and the edit toggle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox://全选 不全选
                if (checkBox.isSelected()) {//当前全部都选中
                    checkBox.setSelected(false);
                } else {
                    checkBox.setSelected(true);
                }

                // Multiplies all the isselect flags together. Any "0" makes the product 0: for
                // flags "1","0","1", m is 0, so every row becomes "1". Only when all rows are "1"
                // does m stay 1, which clears them all. The header button is toggled separately,
                // before this.
                int m = 1;

                // With no rows, only the header button's look changes. The flags and the total are
                // left alone.
                if (myCartAdapter.getList().size() > 0) {

                    for (int i = 0; i < myCartAdapter.getList().size(); i++) {
                        m *= Integer.parseInt(myCartAdapter.getList().get(i).getIsselect());
                    }
                    if (m == 0) {
                        for (int i = 0; i < myCartAdapter.getList().size(); i++) {
                            myCartAdapter.getList().get(i).setIsselect("1");
                        }
                    } else {
                        for (int i = 0; i < myCartAdapter.getList().size(); i++) {
                            myCartAdapter.getList().get(i).setIsselect("0");
                        }
                    }// 全选

                    // Recounts the total from scratch over the flags just written. Selecting all
                    // therefore shows the whole cart's value, and clearing all shows "0.0".
                    double pay = 0;
                    for (int i = 0; i < myCartAdapter.getList().size(); i++) {


                        if (myCartAdapter.getList().get(i).getIsselect().equals("1")) {
                            // Indexing cartlist with the adapter's index relies on the adapter
                            // holding that same list instance, which every construction here
                            // passes. The sum is a double: price "12.5" with quantity 2 adds 25.0
                            // and shows "25.0".
                            pay += Double.parseDouble(cartlist.get(i).getCommodityPrice()) * Integer.parseInt(cartlist.get(i).getCommodityNum());
                        }
                    }
                    tvAllMoney.setText(pay+"");
                    myCartAdapter.notifyDataSetChanged();

                    Message msg = mHandler.obtainMessage(); // 使用mHander不能用mhander1！！
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
                break;
            case R.id.rel_tvJiesuan://先跳转到订单详情页面

                // cartlist2 is cleared first, so a second tap never carries over rows from an
                // earlier one.
                cartlist2.clear();
                if (myCartAdapter.getList().size() > 0) {
                    for (int i = 0; i < myCartAdapter.getList().size(); i++) {
                        if (myCartAdapter.getList().get(i).getIsselect().equals("1")) {
                            cartlist2.add(myCartAdapter.getList().get(i));
                        }
                    }
                }

                // 去结算
                int cartlist2Cnt = cartlist2.size();

                if (cartlist2Cnt > 0) {

                    //构建数组对象
                    JSONArray jsonArray = new JSONArray();
                    // Each selected row becomes one JSON object with commodityId, commodityType
                    // and num. The objects go into an array that is sent as a string.
                    for(int i=0;i< cartlist2.size();i++){
                        //构建json对象
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("commodityId", cartlist2.get(i).getCommodityId());
                            // Any type other than "0" is sent as "1". For example, a row typed "2"
                            // is sent as "1".
                            if(cartlist2.get(i).getCommodityType().equals("0")){
                                jsonObject.put("commodityType", "0");
                            }
                            else {
                                jsonObject.put("commodityType", "1");
                            }
                            jsonObject.put("num", cartlist2.get(i).getCommodityNum());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //将json对象加入数组对象
                        jsonArray.put(jsonObject);
                    }

                    // Everything travels inside one Bundle stored under the extra key "bundle",
                    // with type fixed at 1. The address fields can still be null if the address
                    // response has not arrived yet.
                    Intent intent1 = new Intent();
                    intent1.setClass(context, OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("total", totals);
                    bundle.putString("data",jsonArray.toString());
                    bundle.putString("address",shrAddress);
                    bundle.putString("addressId", strAddressId);
                    bundle.putString("mobile", strAddressMobile);
                    bundle.putString("collect", strAddressCollect);
                    intent1.putExtra("bundle",bundle);

                    startActivity(intent1);


                } else {

                    // Reached when no row is selected, including when the cart is empty.
                    Toast.makeText(context, "请选择商品再结算!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.img_back:
                finish();
                break;
            // Each tap switches between edit and done, so delete buttons show or hide. They
            // change when the reload rebuilds the rows.
            case R.id.tv_save:
                mode = mode == 0 ? 1 : 0;
                manage.setText(mode == 1 ? "完成" : "编辑");
                getCartData();
                myCartAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }
    /**
     * Request code "0113", asking for page 1 with 10 rows. The sign is computed fresh from the
     * current user id and random.
     */
    private void getDefaultAddress() {
        String url = Contants.URL_SHAOPU;
        //参数
        RequestParams requestParams = new RequestParams();

        String strData = ToolsUtil.getDataStrAddresslv("0113", RSAUtils.getSign(BaseApplication.getUserID(),random), random,
                    "{\"page\":\"1\",\"rows\":\"10\"}");
        requestParams.put("inputStr", strData);
        Log.e("requestParams--mrdz--", "" + requestParams);

        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        Log.e("json=", "json=" + json);

                        if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
                            JSONObject object=new JSONObject(json);
                            Log.e("object-morendizhi===","object-morendizhi==="+object);
                            totals = object.getString("total");
                            // With no addresses, every address field becomes an empty string, so
                            // checkout passes empty values instead of nulls.
                            if (totals.equals("0")) {
                                shrAddress = "";
                                strAddressId = "";
                                strAddressMobile = "";
                                strAddressCollect = "";
                                return;
                            }


                            String rows = object.getString("rows");
                            JSONArray list=new JSONArray(rows);
                            moRenAddresslist.clear();
                            // Every field is read with getString, so a row missing any key throws,
                            // and the address fields keep whatever values they held before.
                            for (int i = 0; i < list.length(); i++) {
                                MoRenAddressBean bean = new MoRenAddressBean();
                                JSONObject objs = list.getJSONObject(i);
                                bean.setId(objs.getString("id"));
                                bean.setCollect(objs.getString("collect"));
                                bean.setMobile(objs.getString("mobile"));
                                bean.setAreaId(objs.getString("areaId"));
                                bean.setStreetId(objs.getString("streetId"));
                                bean.setAreaName(objs.getString("areaName"));
                                bean.setCreateBy(objs.getString("createBy"));
                                bean.setAddress(objs.getString("address"));
                                bean.setCreateDate(objs.getString("createDate"));
                                bean.setUpdateBy(objs.getString("updateBy"));
                                bean.setUpdateDate(objs.getString("updateDate"));
                                bean.setDelFlag(objs.getString("delFlag"));
                                bean.setIsdefault(objs.getString("isdefault"));

                                bean.setStreetName(objs.getString("streetName"));
                                bean.setCreateUser(objs.getString("createUser"));
                                bean.setRemarks(objs.getString("remarks"));
                                bean.setReplys(objs.getString("replys"));
                                moRenAddresslist.add(bean);
                            }

                            // The first row is taken as the default address. This expects "rows"
                            // to hold at least one entry whenever total is not "0". The three
                            // parts are joined with no separator: area "A", street "B" and address
                            // "C" give "ABC".
                            shrAddress=moRenAddresslist.get(0).getAreaName()+moRenAddresslist.get(0).getStreetName()+moRenAddresslist.get(0).getAddress();
                            strAddressId=moRenAddresslist.get(0).getId();
                            strAddressMobile=moRenAddresslist.get(0).getMobile();
                            strAddressCollect=moRenAddresslist.get(0).getCollect();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }
    /**
     * Binds each cart row and handles its checkbox, plus and minus buttons, and delete button. It
     * reads the enclosing activity's mode, random, sign, handlers and footer views, so it only
     * works as an inner class of this activity.
     */
    public class MyCartAdapter extends BaseAdapter {
        private List<CartInfo> list;
        private Context mcontext;
        private LayoutInflater myInflater;
        private String tvAreaName;
        private String tvStreet;

        /**
         * Keeps the caller's list by reference. Changes made through getList() and changes made to
         * cartlist therefore land in the same rows.
         */
        public MyCartAdapter(Context view, List<CartInfo> cartlist) {
            myInflater = LayoutInflater.from(view);
            this.mcontext = view;
            this.list = cartlist;

        }

        public List<CartInfo> getList() {
            return list;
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

        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Looks up the row before inflating, so a position outside the list throws before any
            // view work is done.
            CartInfo nt = list.get(position);

            final ViewHolde holder;
            // A recycled row keeps its ViewHolde in the view tag, so the findViewById lookups run
            // only when a row view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_cart_list, null);
                holder = new ViewHolde();
                holder.checkAddr = (CheckBox) convertView.findViewById(R.id.btn_check);
                holder.imgLogo = (ImageView) convertView.findViewById(R.id.img);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tvspec = (TextView) convertView.findViewById(R.id.spec);
                holder.tvprice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.bt_subtract = (TextView) convertView.findViewById(R.id.bt_subtract);
                holder.bt_add = (TextView) convertView.findViewById(R.id.bt_add);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolde) convertView.getTag();
            }
            String path=nt.getCommodityLogo();
            // An empty logo clears the image and shows the placeholder background. Otherwise the
            // path loses its first character and is appended to Contants.DUDAO, so "/img/a.jpg"
            // becomes Contants.DUDAO + "img/a.jpg".
            if ("".equals(nt.getCommodityLogo())) {
                ImageLoader.getInstance().displayImage(null, holder.imgLogo);
                holder.imgLogo
                        .setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
            } else {
                ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1), holder.imgLogo);
            }
            holder.tvName.setText(nt.getCommodityName());
            holder.tvspec.setText(nt.getCommoditySpec());
            holder.tvprice.setText(nt.getCommodityPrice());
            holder.tvNum.setText(nt.getCommodityNum());

            // Delete buttons show only in edit mode (1). Changing mode does not touch rows already
            // bound; they change only when rows are rebound.
            if (mode == 0) {
                holder.tv_delete.setVisibility(View.GONE);
            } else {
                holder.tv_delete.setVisibility(View.VISIBLE);
            }
            // A final copy of the holder, so the click listeners and the handler created below can
            // capture it.
            final ViewHolde holde=holder;
            //减数量

            holder.bt_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lowering the quantity is allowed only while the shown number is above 1, so
                    // this button never takes a row below 1. An empty number shows a toast
                    // instead.
                    if (!TextUtils.isEmpty(holde.tvNum.getText().toString().trim())) {// 显示的数量不为空
                        if (Integer.parseInt(holde.tvNum.getText().toString()) > 1) {
                            BigDecimal x = new BigDecimal(list.get(position).getCommodityPrice()+"");
                            BigDecimal y = new BigDecimal((Integer.parseInt(holde.tvNum.getText()
                                    .toString()) - 1) + "");
                            BigDecimal result = x.multiply(y);
                            double result_double = result.doubleValue();
                            if(list.get(position).getCommodityType().equals("0")){
                                commodityType="0";
                            }
                            else {
                                commodityType="1";
                            }
                            // The signed "-1" request goes out through addorsub_cart with type 0.
                            // The shown count and the stored count change only after the server
                            // answers with flag "1".
                            signSub= RSAUtils.getSignSub(BaseApplication.getUserID(),random,list.get(position).getCommodityId(),"-1",commodityType);
                            addorsub_cart(signSub,0,holde,position);


                        }
                    } else {

                        Toast.makeText(context, "购买数量不能为空",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            });

            // 加数量
            holder.bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both the number and the price text must be non-empty. An empty one shows the
                    // same toast as the minus button.
                    if (!TextUtils.isEmpty(holde.tvNum.getText().toString().trim())
                            && !TextUtils.isEmpty(holde.tvprice.getText().toString().trim())) {

                        BigDecimal x = new BigDecimal(list.get(position).getCommodityPrice()+"");
                        BigDecimal y = new BigDecimal((Integer.parseInt(holde.tvNum.getText()
                                .toString()) + 1) + "");
                        BigDecimal result = x.multiply(y);
                        double result_double = result.doubleValue();
                        if(list.get(position).getCommodityType().equals("0")){
                            commodityType="0";
                        }
                        else {
                            commodityType="1";
                        }
                        // The same flow as the minus button, but the sign carries "1" and the call
                        // passes type 1.
                        signAdd= RSAUtils.getSignCartAdd(BaseApplication.getUserID(),random,list.get(position).getCommodityId(),"1",commodityType);
                        addorsub_cart(signAdd,1,holde,position);
                    } else {

                        Toast.makeText(context, "购买数量不能为空",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Replaced on every bind, so a recycled checkbox always writes to the position
            // currently shown in it.
            holder.checkAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                    // When a row is checked, the header button becomes selected only if no row is
                    // still "0". The scan stops at the first "0" it finds. For flags "1","1","0",
                    // the header ends unselected.
                    if (isChecked) {
                        list.get(position).setIsselect("1");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getIsselect().equals("0")) {
                                    checkBox.setSelected(false);
                                    break;
                                } else {
                                    checkBox.setSelected(true);
                                }
                            }
                        }

                        //全部选中后单价乘以数量

                        list_checkbox = 1;
                        if (list != null) {
                            multiply_double = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getIsselect().equals("1")) {

                                    // Each selected row's price times quantity is worked out in
                                    // double and then added to the running sum through BigDecimal.
                                    // For rows 12.5 by 2 and 3 by 1, the sum goes 25.0 then 28.0,
                                    // and "28.0" is shown.
                                    BigDecimal x = new BigDecimal((Double.parseDouble(list.get(i).getCommodityPrice()))* Integer.parseInt(list.get(i).getCommodityNum()));
                                    BigDecimal y = new BigDecimal(multiply_double+"");
                                    BigDecimal result = y.add(x);
                                    multiply_double = result.doubleValue();

                                }
                            }
                            tvAllMoney.setText(multiply_double + "");
                            multiply_double=0;
                        }
                    } else {
                        // Unchecking any row always clears the header button, then recounts the
                        // same way as the checked branch.
                        list.get(position).setIsselect("0");
                        checkBox.setSelected(false);

                        list_checkbox = 1;
                        if (list != null) {
                            multiply_double = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getIsselect().equals("1")) {
                                    //单价乘以数量

                                    BigDecimal x = new BigDecimal((Double.parseDouble(list.get(i).getCommodityPrice()))* Integer.parseInt(list.get(i).getCommodityNum()));
                                    BigDecimal y = new BigDecimal(multiply_double+"");
                                    BigDecimal result = y.add(x);
                                    multiply_double = result.doubleValue();

                                }
                            }
                            tvAllMoney.setText(multiply_double + "");
                            multiply_double=0;
                        }

                    }
                }
            });

            // A new handler is created on every getView call, and the field keeps the one from the
            // most recent call. Its case 1 therefore sets only that last-bound row's checkbox.
            mHandler1 = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getIsselect().equals("1")) {
                                        holde.checkAddr.setChecked(true);
                                    } else {
                                        holde.checkAddr.setChecked(false);
                                    }
                                }
                            }
                            break;
                        // Posted by addorsub_cart after a quantity change. It recounts the
                        // selected total from the list's updated quantities, using the same sum as
                        // the checkbox listener.
                        case 2:

                            if (list != null) {
                                multiply_double = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getIsselect().equals("1")) {
                                        //单价乘以数量

                                        BigDecimal x = new BigDecimal((Double.parseDouble(list.get(i).getCommodityPrice()))* Integer.parseInt(list.get(i).getCommodityNum()));
                                        BigDecimal y = new BigDecimal(multiply_double+"");
                                        BigDecimal result = y.add(x);
                                        multiply_double = result.doubleValue();

                                    }
                                }
                                tvAllMoney.setText(multiply_double + "");
                                multiply_double=0;
                            }
                            break;

                        default:
                            break;
                    }

                }
            };
            // This runs after the new checkbox listener is attached. If a recycled checkbox
            // changes state, the listener fires for this position, writes back the same flag and
            // recounts the total. In the reverse order, the old listener would fire and write to
            // the position the view showed before.
            if (list != null) {
                if (list.get(position).getIsselect().equals("1")) {
                    holder.checkAddr.setChecked(true);
                } else {
                    holder.checkAddr.setChecked(false);
                }
            }

            // 删除商品
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The commodity id goes into an activity field instead of a parameter.
                    // deletePro reads it when it builds the request, right after this line.
                    commodityIdId=list.get(position).getCommodityId();
                    deletePro(position);
                }
            });

            return convertView;
        }

        private void price() {
            double total = 0;
            int num = 0;

            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getIsselect())
                        && !list.get(i).getIsselect().equals(null)) {
                    total += Double.parseDouble(list.get(i).getCommodityNum())
                            * Double.parseDouble(list.get(i).getCommodityPrice());
                    num += Integer.parseInt(list.get(i).getCommodityNum());
                    tvAllMoney.setText(total + "");
                    tvChiceNum.setText(num + "");

                }

            }
        }


        /**
         * Request code "0605". The sign already encodes the commodity and the change. type 0
         * lowers the quantity and type 1 raises it, and both the row model and the holder's text
         * change only after the server answers with flag "1".
         */
        protected void addorsub_cart(String sign, final int type, final ViewHolde holde, final int position) {
            String url = Contants.URL_SHAOPU;
            Log.e("url=提交=", "" + url);
            //参数
            RequestParams requestParams = new RequestParams();
            String strData= ToolsUtil.getDataStrgModCartProNum("0605",sign, random);
            requestParams.put("inputStr", strData);
            Log.e("requestParams==", "" + requestParams);

            HttpUtil.httpclient(url, requestParams, new HttpHandler() {
                @Override
                public void onSuccess(String json) {
                    if (json != null) {
                        try {

                            if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
                                JSONObject object = new JSONObject(json);
                                String msg = object.getString("msg");
                                String flag = object.getString("flag");
                                // flag "1" applies the change and then triggers a recount. flag
                                // "3" shows the server's msg. Any other flag leaves the row
                                // unchanged and shows nothing.
                                if (flag.equals("1")){
                                    if (type == 0) {
                                        // Lowers the stored count and the shown count by one each,
                                        // so 3 becomes 2 in both.
                                        list.get(position).setCommodityNum(String.valueOf(Integer.parseInt(list.get(position).getCommodityNum()) - 1));
                                        holde.tvNum.setText((Integer.parseInt(holde.tvNum.getText()
                                                .toString()) - 1) + "");

                                        String pp = String.valueOf(Double.parseDouble(
                                                list.get(position).getCommodityPrice())
                                                * Integer.parseInt(holde.tvNum.getText().toString()));

                                        BigDecimal x = new BigDecimal(list.get(position).getCommodityPrice());
                                        BigDecimal y = new BigDecimal((Integer.parseInt(holde.tvNum.getText()
                                                .toString())) + "");
                                        BigDecimal result = x.multiply(y);
                                        double result_double = result.doubleValue();
                                    } else if (type == 1) {
                                        // The stored count is set from the shown text plus one,
                                        // and then the shown text is raised too, so 3 becomes 4 in
                                        // both.
                                        list.get(position).setCommodityNum(String.valueOf(Integer.parseInt(holde.tvNum.getText()
                                                .toString()) + 1));
                                        holde.tvNum.setText((Integer.parseInt(
                                                holde.tvNum.getText().toString()) + 1) + "");
                                        String pp = String.valueOf(Double.parseDouble(
                                                list.get(position).getCommodityPrice())
                                                * Integer.parseInt(holde.tvNum.getText().toString()));
                                        BigDecimal x = new BigDecimal(list.get(position).getCommodityPrice());
                                        BigDecimal y = new BigDecimal((Integer.parseInt(holde.tvNum.getText()
                                                .toString())) + "");
                                        BigDecimal result = x.multiply(y);
                                        double result_double = result.doubleValue();
                                    } else if (holde.tvNum.getText() != null
                                            && !holde.tvNum.getText().toString().equals("")) {
                                        list.get(position).setCommodityNum((Integer.parseInt(holde.tvNum.getText()
                                                .toString())) + "");
                                        BigDecimal x = new BigDecimal(list.get(position).getCommodityPrice());
                                        BigDecimal y = new BigDecimal((Integer.parseInt(holde.tvNum.getText()
                                                .toString())) + "");
                                        BigDecimal result = x.multiply(y);
                                        double result_double = result.doubleValue();
                                    }
                                    // Posts what 2 to the handler of the most recently bound row,
                                    // which recounts the total from the whole list.
                                    Message msg1 = mHandler1.obtainMessage();
                                    msg1.what = 2;
                                    mHandler1.sendMessage(msg1);
                                }
                                else if(flag.equals("3")){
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
                public void onFailure(String error_msg) {
                    Log.e("onFailure", "请求失败=============");
                }
            });

        }

        /**
         * Request code "0606". It uses the activity's current sign field, last set in onCreate or
         * getCartData, together with the commodity id stored by the delete tap.
         */
        protected void deletePro(final int posit) {
            String url = Contants.URL_SHAOPU;
            //参数
            RequestParams requestParams = new RequestParams();

            String strData = ToolsUtil.getDataStrDelPro("0606", sign, random,
                    commodityIdId);
            requestParams.put("inputStr", strData);
            Log.e("requestParams-delete----", "" + requestParams);

            HttpUtil.httpclient(url, requestParams, new HttpHandler() {
                @Override
                public void onSuccess(String json) {
                    if (json != null) {
                        try {
                            Log.e("json=", "json=" + json);

                            if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
                                JSONObject object = new JSONObject(json);
                                Log.e("object_delete---", "object_delete---"+object);
                                // Here flag is read as an int, while the other replies read it as
                                // a string. Only 1 counts as success; any other value does nothing
                                // visible.
                                int flag = object.getInt("flag");
                                String msg = object.getString("msg");
                                if (flag == 1) {
                                    // Removes the row by position, redraws, then posts what 2 to
                                    // mHandler, which reloads the cart from the server. That
                                    // reload clears every selection and resets the total to "0".
                                    cartlist.remove(posit);
                                    MyCartAdapter.this.notifyDataSetChanged();
                                    Message msg2 = mHandler.obtainMessage(); // 使用mHander不能用mhander1！！
                                    msg2.what = 2;
                                    mHandler.sendMessage(msg2);
                                    Toast.makeText(context, "商品删除成功！", Toast.LENGTH_SHORT).show();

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
                public void onFailure(String error_msg) {
                    Log.e("onFailure", "请求失败=============");
                }
            });

        }

    }

    /**
     * Caches one row's views in the row view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public final static class ViewHolde {
        public CheckBox checkAddr;
        public TextView tvName, tvprice, bt_subtract, bt_add, tvNum,
                tvspec, tv_delete;
        public ImageView imgLogo;
    }
}
