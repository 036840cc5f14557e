/*
 * Shows the splash layout, then on every resume reads the "isFirstIn" flag from the "driving"
 * preferences and posts a message to mHandler after a delay of SPLASH_DELAY_MILLIS. When that
 * message arrives, the handler opens MainActivity (for DOWNLOAD_COMPLETE) or GuidesActivity (for
 * GO_GUIDE) and finishes the splash screen. onPause and onDestroy clear every pending message, so
 * leaving the screen cancels the jump, and the next resume queues it again with the full delay.
 * getPsdnIp is a separate static helper that returns the first non-loopback IPv4 address of the
 * device.
 */
package com.example.dudao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.Button;

import com.example.dudao.R;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @Description: 启动界面
 */
public class SplashActivity extends Activity {

	/**判断是否为第一次登陆**/
	private boolean isFirstIn;

	/**启动页停留时间**/
	public static final long SPLASH_DELAY_MILLIS = 2000;

	private static final int DOWNLOAD_COMPLETE1 = 1;
	private static final int DOWNLOAD_FAIL3 = 2;
	
	public String latestVersionCode="1.0";
	/**更新的文件路径**/
	public static String appInstallFilePath = null;
	/**界面配置**/
	public static Display screenDisplay = null;
	/**获取全局Context**/
	public static Context applicationContext = null;

	/**
	 * Handler code that leads to MainActivity; GO_GUIDE below leads to GuidesActivity.
	 * handleMessage ignores any other code.
	 */
	public static final int DOWNLOAD_COMPLETE = 0;
	/**启动跳转**/
	public static final int GO_GUIDE = 1001;
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	
	Intent intent = null;
	 
	private AsyncTask<Void, Void, String> task = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		
		
	}
	
	/**
	 * @Description: 获取本地IP信息
	 * @return String IP地址
	 * */
	@SuppressWarnings("rawtypes")
	public static String getPsdnIp() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return (inetAddress.getHostAddress().toString());
					}
				}
			}
		} catch (Exception e) {

		}
		// Reached when no address matches or when enumeration throws, because the catch above
		// swallows the exception.
		return "";
	}
	
	/**
	 * @Description: 页面跳转
	 */
	private void gotoHomeActivity() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(SPLASH_DELAY_MILLIS);
					Message message = mHandler.obtainMessage();
					message.what = DOWNLOAD_COMPLETE;
					mHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 初始化判断是否是第一次登陆
	 */
	private void init() {
		// 读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences("driving",
				MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			// 延迟后跳转到MainActivity
			mHandler.sendEmptyMessageDelayed(DOWNLOAD_COMPLETE, SPLASH_DELAY_MILLIS);
		} else {
			// A missing preference reads as true, so a device with no stored flag takes this guide
			// branch. Both branches wait the same 2000 ms.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}
	
	
	Dialog dialog;
	Button buttonSure;
	Button buttonCancle;
	String id;
	
	/**
	 * @Description: 消息处理
	 * */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The jump only happens here, so removing the queued messages is enough to cancel it.
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				SplashActivity.this.finish();
				break;
			case GO_GUIDE:
				startActivity(new Intent(SplashActivity.this,
						GuidesActivity.class));
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		// Static flag that other classes can read; it is true between onResume and onPause.
		isForeground = true;
		
		new CheckNetwork(this);
		
		// Runs on every resume, not only on creation; onPause removes the pending jump, so each
		// return to this screen queues it again.
		init();
		
		registerMessageReceiver();
		
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Without this, a message queued by init() would still open the next screen after the user
		// has left. The matching init() call in onResume queues the jump again.
		mHandler.removeCallbacksAndMessages(null);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears anything still queued, so the handler cannot start an activity for a destroyed
		// splash screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 创建消息广播的过滤器
	 */
	public void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
	}

	
}
