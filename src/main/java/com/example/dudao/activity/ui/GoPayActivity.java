/*
 * Runs a checkout screen that lets the user pay one order through either Alipay or WeChat Pay.
 * onCreate reads the order number and price from the launching intent's bundle and builds a random
 * value and signature. It then starts two asynchronous requests to the same server URL, one
 * returning an Alipay order string and one returning WeChat payment parameters, before wiring the
 * views. The two checkboxes record their state in cbox_1 and cbox_2 and the chosen method in pay.
 * The confirm row reads these, the shared flag and the fetched fields to decide whether to launch
 * a payment; Alipay results come back through mHandler on the main thread, while WeChat requests
 * go out through the IWXAPI instance.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.Result;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.PayRadioPurified;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class GoPayActivity extends BaseActivity implements View.OnClickListener,IWXAPIEventHandler{
	
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string, and
     * SDK_CHECK_FLAG carries a value that is shown as-is in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private PayRadioPurified p_zfb,p_wx;
    private RelativeLayout rel_pay;
    protected String tradeNo;
    protected String pay;
    /**
     * The WeChat fields stay null until getWxOrder receives a response with flag 1, and payWx
     * refuses to send while any of them is null.
     */
    private String orderNo,orderPrice,appid,partnerid,prepayid,noncestr,timestamp,wxPackage,wxSign,userId,random,sign;
    String temp;
    /**
     * mode is assigned only when the bundle's mode is 1, so every other launch leaves it at 0.
     * flag is written by both order responses, so it holds whichever arrived last, and a value of
     * 3 blocks both payment paths.
     */
    private int mode,flag;
    private TextView tv_money,title;
    private CheckBox check_zfb,check_wx;
    /**
     * Checkbox states: "2" means never touched, "0" checked and "1" unchecked. pay holds "3" for
     * Alipay or "4" for WeChat and follows the most recent check.
     */
    private String cbox_1 = "2";
	private String cbox_2 = "2";
	private boolean numberDecimal;
    Context context;
    private IWXAPI api;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_pay_activity);
		context = GoPayActivity.this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// random and sign must exist before getZfbOrder and getWxOrder run below, since both embed
		// them in their request input.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		title = (TextView)findViewById(R.id.tv_title);
		title.setText("收银台");
	    // Both branches read the same order number and price; only the mode 1 branch also stores
	    // mode, which later selects the request builder.
	    Bundle b = getIntent().getBundleExtra("bundle");
	    if(b!=null){
	    	if(b.getInt("mode")==1)
			{
	    		mode = b.getInt("mode");
	    		orderNo = b.getString("orderno");
	    		orderPrice = b.getString("orderprice");
			}
	    	else
			{
	    		orderNo = b.getString("orderno");
	    		orderPrice = b.getString("orderprice");
			}
    	}
    	// If this intent is a WeChat callback, handleIntent passes it on to onReq or onResp.
    	api.handleIntent(getIntent(), this);
    	// Both fetches are asynchronous and start before initView, so the user may tap confirm
    	// before either response has filled tradeNo or the WeChat fields.
    	getZfbOrder();
    	getWxOrder();
    	initView();
	}
	private void initView(){
		
		rel_pay = (RelativeLayout) findViewById(R.id.rl_qrsh);
		rel_pay.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(orderPrice);
		check_zfb = (CheckBox)findViewById(R.id.check_zfb);
		check_wx = (CheckBox)findViewById(R.id.check_wx);
		//多选框点击监听
		check_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking Alipay leaves pay at "3" unless WeChat is still checked, in which
				// case it goes back to "4".
				if(isChecked)
				{
					cbox_1 = "0";
					pay = "3";
				}
				else
				{
					cbox_1 = "1";
					// 仍选中微信时改回微信支付
					if(cbox_2.equals("0"))
					{
						pay = "4";
					}
				}
			}
		});
		check_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					cbox_2 = "0";
					pay = "4";
				}
				else
				{
					cbox_2 = "1";
					// 仍选中支付宝时改回支付宝支付
					if(cbox_1.equals("0"))
					{
						pay = "3";
					}
				}
			}
		});
		rel_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//监听是否有网
				boolean b = CheckNetwork.isNetworkAvailable(context);
				if (b) {
					//监听最少和最多必须要选一项
					if(cbox_1.equals("1")&&cbox_2.equals("1"))
					{
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
					}
					else if(cbox_1.equals("0")&&cbox_2.equals("0"))
					{
						Toast.makeText(context, "只能选择一种支付方式", Toast.LENGTH_SHORT).show();
					}
					else if(cbox_1.equals("2")&&cbox_2.equals("2"))
					{
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
					}
					else if(cbox_1.equals("1")&&cbox_2.equals("2"))
					{
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
					}
					else if(cbox_1.equals("2")&&cbox_2.equals("1"))
					{
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						if(pay.equals("3"))
						{
							// A flag of 3 from either order response blocks payment with the stock
							// message. A null tradeNo means the Alipay response has not arrived
							// yet or did not carry flag 1.
							if(flag ==3)
							{
								Toast.makeText(context, "库存不足", Toast.LENGTH_LONG).show();
							}
							else if(tradeNo == null)
							{
								Toast.makeText(context, "订单信息尚未获取,请稍后重试", Toast.LENGTH_SHORT).show();
							}
							else
							{
								
								// PayTask.pay blocks while the Alipay flow runs, so it is called
								// off the main thread and its result string is handed to mHandler,
								// which updates the UI.
								Runnable payRunnable = new Runnable() {  
						            @Override
									public void run() {
						                PayTask alipay = new PayTask(GoPayActivity.this);  
						                String result = alipay.pay(tradeNo);   
						                Message msg = new Message();  
						                msg.what = SDK_PAY_FLAG;  
						                msg.obj = result;  
						                mHandler.sendMessage(msg);  
						            }  
						        };  
						        // 在子线程中调用
						        Thread payThread = new Thread(payRunnable);  
						        payThread.start();
							}
						}
						
						if(pay.equals("4"))
						{
							if(flag ==3)
							{
								Toast.makeText(context, "库存不足", Toast.LENGTH_LONG).show();
							}
							else
							{
								//监听是否安装微信
								boolean  f = CheckNetwork.isWeixinAvilible(context);
								if(f)
								{
									payWx();
								}
								else
								{
									Toast.makeText(context, "您未安装微信，不能进行微信支付",Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	//微信支付调用
	protected void payWx() {
	
		// All seven parameters come from one successful WeChat order response. If any is null the
		// request would be incomplete, so the user is asked to retry instead.
		if(appid == null || partnerid == null || wxPackage == null || noncestr == null
				|| prepayid == null || timestamp == null || wxSign == null)
		{
			Toast.makeText(context, "订单信息尚未获取,请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId			= appid;
		req.partnerId		= partnerid;
		req.packageValue	= wxPackage;
		req.nonceStr		= noncestr;
		req.prepayId		= prepayid;
		req.timeStamp		= timestamp;
		req.sign			= wxSign;
		Log.d("d","调起支付的package串："+req.packageValue);
		// sendReq hands the request to the WeChat app, whose callback comes back through
		// onNewIntent and then onResp.
		api.sendReq(req);
		
	
}
	
	@Override  
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    // setIntent keeps getIntent pointing at the newest intent before that intent is handed to
	    // the WeChat API for dispatch.
	    setIntent(intent);  
	    api.handleIntent(intent, this);  
	}  
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {				
				@SuppressWarnings("unchecked")
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the screen returns RESULT_OK to its caller and closes.
					setResult(RESULT_OK);
					finish();
					Toast.makeText(GoPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
		        	

				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GoPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(GoPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(GoPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	//支付宝的接口
	private void getZfbOrder() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = null;
		// mode picks between two request builders. The last argument, "2" here and "1" in
		// getWxOrder, is what sets the Alipay request apart from the WeChat one.
		if(mode == 1)
		{
			inputStr = ToolsUtil.getDataOrderNo("0630", sign, random, orderNo, "2");
		}
		else
		{
			inputStr = ToolsUtil.getDataOrderNo2("0630", sign, random, orderNo, "2");
		}
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----",requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler(){
			@Override
			public void onFailure(String content) {
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(String content) {
				if(content!=null){
			    	try {
			    		Log.e("json=", "json="+content);
			    		// A body exactly equal to either of these literal strings is dropped with
			    		// no message and no change of state.
			    		if(content.equals("{\"pfKey\" : \"4\"}")||
			    			content.equals("{\"sign\" : \"4\"}"))
			    		{
			    		}
			    		else
			    		{
			    		JSONObject jsonobject = new JSONObject(content);
			    		String msg = jsonobject.getString("msg");
			    		// getInt and getString throw JSONException when a key is missing or has
			    		// the wrong type. That lands in the catch and shows the fetch-failed
			    		// toast, and any field set before the throw keeps its new value.
			    		flag = jsonobject.getInt("flag");
			    		if(flag == 1)
			    		{	
			    			// For Alipay, tradeNos is a single string passed unchanged to
			    			// PayTask.pay.
			    			tradeNo = jsonobject.getString("tradeNos");
			    		}
			    		else if(flag ==3)
			    		{
			    			Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
			    		}
			    		}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "订单信息获取失败,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				else{
				 Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	//  微信的接口  
	private void getWxOrder() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = null;
		if(mode == 1)
		{
			inputStr = ToolsUtil.getDataOrderNo("0630", sign, random, orderNo, "1");
		}
		else
		{
			inputStr = ToolsUtil.getDataOrderNo2("0630", sign, random, orderNo, "1");
		}
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----",requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler(){
			@Override
			public void onFailure(String content) {
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(String content) {
				if(content!=null){
			    	try {
			    		Log.e("json=", "json="+content);
			    		if(content.equals("{\"pfKey\" : \"4\"}")||
			    			content.equals("{\"sign\" : \"4\"}"))
			    		{
			    		}
			    		else
			    		{
			    		JSONObject jsonobject = new JSONObject(content);
			    		String msg = jsonobject.getString("msg");
			    		flag = jsonobject.getInt("flag");
			    		if(flag == 1)
			    		{	
			    			// For WeChat, tradeNos is an object whose seven keys map one-to-one
			    			// onto the PayReq fields that payWx sets.
			    			JSONObject tradeobject = jsonobject.getJSONObject("tradeNos");
				   			appid = tradeobject.getString("appid");
				   			noncestr = tradeobject.getString("noncestr");
				   			wxPackage = tradeobject.getString("package");
				   			partnerid = tradeobject.getString("partnerid");
				   			prepayid= tradeobject.getString("prepayid");
				   			wxSign = tradeobject.getString("sign");
				   			timestamp = tradeobject.getString("timestamp");
			    		}
			    		else if(flag ==3)
			    		{
			    			Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
			    		}
			    		}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "订单信息获取失败,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				else{
				 Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	@Override
	public void onClick(View arg0) {
		// rel_pay was first registered with this listener, but initView replaces that with its own
		// listener, so only the back button reaches this switch.
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("requestParams-dz----",""+req);
	}
	
	
	@Override
	public void onResp(BaseResp resp) {
		// WeChat callbacks dispatched by handleIntent are only logged here and change no payment
		// state.
		Log.e("requestParams-dz----",""+resp);		
	}

	
}
