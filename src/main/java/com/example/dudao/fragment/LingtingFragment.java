/*
 * Shows a list of voice entries fetched from the server and plays one entry at a time with an
 * elapsed-time counter. onCreateView requests the list once when the network is connected, and the
 * response fills braProltlist, which DkscltAdapter renders. Clicking a row points the shared view
 * fields at that row, creates a Player on its SeekBar, starts playback and the one-second Timer,
 * and disables the list until playback stops. The Timer posts to mHandler, which shows the static
 * times counter and ends playback once it matches the duration that SeekBarChangeEvent computes.
 * Each row's buttons pause, resume or stop the same shared player and timer.
 */
package com.example.dudao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.bean.Dksclt;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.Player;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听我说Fragment
 */
@SuppressLint("HandlerLeak")
public class LingtingFragment extends Fragment {
	private Context context;
	/**
	 * Disabled while a clip plays, so no second row can start the shared player until a stop
	 * re-enables it.
	 */
	MyListView lv_lingting;
	/**
	 * Single player shared by every row. It is null before the first click and after a stop, and
	 * callers check for null before using it.
	 */
	private Player player;

	/**
	 * These view fields are reassigned on each row click to the clicked row's views, so mHandler
	 * and the seek listener update the most recently clicked row.
	 */
	TextView dasf_time_fm;

	/**
	 * Static, so this value is shared by every instance of this fragment.
	 */
	private static TextView id_jishiqi;
	/**
	 * Handed to the adapter by reference, then cleared and refilled in place on each parsed
	 * response.
	 */
	private List<Dksclt> braProltlist = new ArrayList<Dksclt>();

	public DkscltAdapter dkscltAdapter;
	/**
	 * Voice path of the clicked entry, with its first character dropped.
	 */
	private String imgPaths;
	/**
	 * Added as a footer under the list after each parsed response.
	 */
	private View loadMoreView;
	private View layout;

	ImageView iv_add_bepuin;
	ImageView iv_n_play;
	ImageView iv_n_stops;
	ImageView iv_n_stop;
	ImageView iv_n_plays;
	// 秒表线程
	private Timer timer;

	// 计时器
	private static int times;
	// 定义小时、分钟、秒数存放的变量
	int hours, minutes, seconds;
	// 音频播放进度条
	SeekBar musicProgress;

	// 点击页码
	String page = "1";
	/**
	 * Page number and page size sent with request 0227.
	 */
	String rows = "1000";

	Intent intent;

	Bundle bundle;

	// 音频播放地址
	private String url;

	/**
	 * Wires the row click handler and starts the list request. If the network is down, only a
	 * toast is shown and the list stays empty.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)

	{

		layout = inflater.inflate(R.layout.lingting_activity, null);
		context = getActivity();
		// 加载更多布局
		loadMoreView = (View) inflater.inflate(R.layout.a_item, null);
		lv_lingting = (MyListView) layout.findViewById(R.id.lv_dasf_lingting);
		// 列表不获取焦点
		lv_lingting.setFocusable(false);
		lv_lingting.setFocusableInTouchMode(false);

		// Each click starts playback for that row and replaces the shared view fields and player.
		lv_lingting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 判断网络是否联通
				if (BaseApplication.isNetworkConnected(context)) {
					iv_n_play = (ImageView) view.findViewById(R.id.iv_n_play);
					iv_n_stop = (ImageView) view.findViewById(R.id.iv_n_stop);
					iv_n_stops = (ImageView) view.findViewById(R.id.iv_n_stops);
					// 听听语音播放所用时间
					dasf_time_fm = (TextView) view
							.findViewById(R.id.dasf_time_fm);
					// 返回加载小时、秒针、分钟
					id_jishiqi = (TextView) view.findViewById(R.id.id_jishiqi);

					// 停止播放
					iv_n_plays = (ImageView) view.findViewById(R.id.iv_n_plays);

					// 获取音频播放进度条
					musicProgress = (SeekBar) view
							.findViewById(R.id.music_progress);

					// The new Player is bound to this row's SeekBar. Its listener computes the
					// duration that mHandler compares against.
					player = new Player(musicProgress);
					// 为进度条绑定事件
					musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

					// 获取到的语音地址
					imgPaths = braProltlist.get(position).getVoiceurl();
					// Drops the first character of a non-empty voice URL. For example, "/a.mp3"
					// becomes "a.mp3", which is then appended to the base URL.
					if (!imgPaths.equals(""))
						imgPaths = imgPaths.substring(1, braProltlist.get(position)
								.getVoiceurl().length());

					// An empty path leaves the row untouched and nothing plays.
					if (imgPaths.equals("") || imgPaths.equals(null)) {

					} else {

						// Switches to the playing state: the pause control, progress bar, duration
						// and counter become visible, and the idle control is hidden.
						iv_n_stop.setVisibility(View.VISIBLE);
						iv_n_play.setVisibility(View.GONE);

						musicProgress.setVisibility(View.VISIBLE);
						dasf_time_fm.setVisibility(View.VISIBLE);
						id_jishiqi.setVisibility(View.VISIBLE);

						iv_n_stops.setVisibility(View.VISIBLE);
						iv_n_plays.setVisibility(View.GONE);

						// 音频拼接地址
						url = Contants.DUDAO_URL + imgPaths;

						Log.e("urlbf=", "urlbf=" + url);
						player.playUrl(url);

						// Resets the counter so the display starts at 00:00:00. time() only
						// creates a Timer when none is running.
						times = 0;

						time();
						lv_lingting.setEnabled(false);

					}

				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}

			}

		});

		// 判断网络是否联通
		if (BaseApplication.isNetworkConnected(context)) {
			// 请求接口
			http_lingtingView();
		}

		else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}

		return layout;
	}

	// 渲染听我说的请求 0227 请求接口
	private void http_lingtingView() {
		String url1 = Contants.URL_SHAOPU;

		Log.e("url=提交=", "" + url1);
		RequestParams params = new RequestParams();
		// Builds the request string from code 0227, page, rows and author id, then posts it as the
		// inputStr parameter.
		String str = ToolsUtil.getDataStrDklingting("0227", page, rows,
				BaseApplication.getAuthorId());
		params.put("inputStr", str);
		Log.e("requestParams==", "" + params);
		HttpUtil.httpclient(url1, params, new HttpHandler() {
			@Override
			public void onSuccess(String userJson) {

				if (userJson != null) {
					try {

						Log.e("0227=", "0227=" + userJson);

						// Bodies that exactly equal these two strings are ignored without a
						// message. The comparison is on the whole string, so any other spacing
						// goes to JSON parsing.
						if (userJson.equals("{\"pfKey\" : \"4\"}")
								|| userJson.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject obj;

							obj = new JSONObject(userJson);

							String book = obj.getString("rows");

							// The results are discarded, but getString throws JSONException when a
							// key is absent. A response lacking total, message or status is
							// therefore dropped before the list is cleared.
							obj.getString("total");
							obj.getString("message");
							obj.getString("status");

							// rows arrives as a string holding a JSON array, and each element
							// becomes one Dksclt. A missing field in an element jumps to the catch
							// block after the list has already been cleared.
							JSONArray jsonArray = new JSONArray(book);
							braProltlist.clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								Dksclt doubanInfo = new Dksclt();

								JSONObject neiObj = jsonArray.getJSONObject(i);

								doubanInfo.setId(neiObj.getString("id"));
								doubanInfo
										.setVoiceurl(neiObj
												.getString("voiceurl"));
								doubanInfo.setCreateDate(neiObj
										.getString("createDate"));
								doubanInfo.setIsNewRecord(neiObj
										.getString("isNewRecord"));
								doubanInfo
										.setRemarks(neiObj.getString("remarks"));
								doubanInfo.setTitle(neiObj.getString("title"));
								doubanInfo.setUpdateDate(neiObj
										.getString("updateDate"));

								braProltlist.add(doubanInfo);

							}

							// A new adapter is created for each response over the same list.
							dkscltAdapter = new DkscltAdapter(context,
									braProltlist);
							lv_lingting.setAdapter(dkscltAdapter);

							lv_lingting.addFooterView(loadMoreView, null, false);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				// A failed request only logs and shows a toast, and the list keeps its previous
				// contents.
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * Starts a Timer that posts MSG_WHAT at once and then every 1000 ms. It does nothing if a
	 * timer already runs, so calls from click, resume and seek never stack tickers. The Timer
	 * thread only sends messages, and all view updates happen in mHandler.
	 */
	public void time() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask()

			{
				@Override
				public void run()

				{
					mHandler.sendEmptyMessage(MSG_WHAT);
				}
			}, 0, 1000);
		}
	}

	// 消息处理
	protected static final int MSG_WHAT = 0;

	/**
	 * Uses the default constructor, so messages are handled on the thread that created the
	 * fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Formats the counter as hh:mm:ss before incrementing it. For example, times = 3725
			// gives h = 1, m = 2, s = 5 and "01:02:05".
			int h = times / 60 / 60;
			int m = times / 60 % 60;
			int s = times % 60;
			String sh = "";
			String sm = "";
			String ss = "";
			sh = h < 10 ? ("0" + h) : ("" + h);
			sm = m < 10 ? ("0" + m) : ("" + m);
			ss = s < 10 ? ("0" + s) : ("" + s);
			String IntegralTime = sh + ":" + sm + ":" + ss;

			id_jishiqi.setText(IntegralTime);

			// Runs only after SeekBarChangeEvent has set a nonzero duration. When the displayed
			// counter equals it in all three parts, playback counts as finished, the duration
			// fields are cleared and the row returns to its idle state.
			if (minutes != 0 || seconds != 0 || hours != 0) {
				if (minutes == m) {
					if (seconds == s) {
						if (hours == h) {
							seconds = 0;
							minutes = 0;
							hours = 0;
							iv_n_stop.setVisibility(View.GONE);
							iv_n_play.setVisibility(View.GONE);
							musicProgress.setVisibility(View.GONE);
							dasf_time_fm.setVisibility(View.GONE);
							id_jishiqi.setVisibility(View.GONE);
							iv_n_plays.setVisibility(View.VISIBLE);
							iv_n_stops.setVisibility(View.GONE);

							// Clearing timer and times lets the next click start from zero, and
							// clearing player makes the buttons and listeners skip it.
							if (timer != null) {
								timer.cancel();
								timer = null;
								times = 0;
							}

							if (player != null) {
								player.stop();
								player = null;
								lv_lingting.setEnabled(true);
							}

						}
					}
				}

			}

			switch (msg.what) {
			case MSG_WHAT:
				// A negative counter cancels the timer instead of counting.
				if (times > -1) {
					times++;
				} else {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
				break;
			}

		};

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer and Player are released with the fragment.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes messages the timer already queued, so none reaches the views after destruction.
		mHandler.removeMessages(MSG_WHAT);
		if (player != null) {
			player.stop();
			player = null;

		}
	}

	/**
	 * Renders each Dksclt's title and date, and wires its playback buttons to the fragment's
	 * shared player and timer rather than to a per-row player.
	 */
	private class DkscltAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater myInflater;
		private List<Dksclt> list;

		public DkscltAdapter(Context context, List<Dksclt> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolde caches the image and two text views on a recycled row. The playback
			// controls are looked up on every call.
			final Dksclt book = list.get(position);

			ViewHolde hold;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_lt_list, null);

				hold = new ViewHolde();
				// 图片
				hold.iv_w_my = (ImageView) convertView
						.findViewById(R.id.iv_w_my);
				// 标题
				hold.dasf_title = (TextView) convertView
						.findViewById(R.id.dasf_title);
				// 时间
				hold.dasf_time = (TextView) convertView
						.findViewById(R.id.dasf_time);
				convertView.setTag(hold);
			} else {
				hold = (ViewHolde) convertView.getTag();
			}

			// 获取日期时间
			String time = book.getCreateDate();
			// 截取年月日
			final String beginTimes = time.substring(0, 10);

			// The date shown is the first ten characters of createDate, so a shorter value throws
			// StringIndexOutOfBoundsException.
			hold.dasf_title.setText(book.getTitle());
			hold.dasf_time.setText(beginTimes);

			// 播放
			final ImageView iv_n_plays = (ImageView) convertView
					.findViewById(R.id.iv_n_plays);

			final ImageView iv_n_stop = (ImageView) convertView
					.findViewById(R.id.iv_n_stop);

			final ImageView iv_n_stops = (ImageView) convertView
					.findViewById(R.id.iv_n_stops);

			final ImageView iv_n_play = (ImageView) convertView
					.findViewById(R.id.iv_n_play);

			// 播放进度条
			final SeekBar musicProgress = (SeekBar) convertView
					.findViewById(R.id.music_progress);
			// 听听语音时长显示
			final TextView dasf_time_fm = (TextView) convertView
					.findViewById(R.id.dasf_time_fm);
			// 听听显示时间
			final TextView id_jishiqi = (TextView) convertView
					.findViewById(R.id.id_jishiqi);

	
			// Pause cancels the timer but keeps times, so resuming continues the count. The list
			// stays disabled while paused.
			iv_n_stop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					iv_n_stop.setVisibility(View.GONE);
					iv_n_play.setVisibility(View.VISIBLE);

					musicProgress.setVisibility(View.VISIBLE);
					dasf_time_fm.setVisibility(View.VISIBLE);

					iv_n_stops.setVisibility(View.VISIBLE);
					id_jishiqi.setVisibility(View.VISIBLE);
					iv_n_plays.setVisibility(View.GONE);

					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (player != null) {

						player.pause();
						lv_lingting.setEnabled(false);
						// 为进度条绑定事件
						musicProgress
								.setOnSeekBarChangeListener(new SeekBarChangeEvent());
					}

				}
			});

			// Resume restarts the timer and the player only if a player still exists. Otherwise
			// only the visibility changes.
			iv_n_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					iv_n_stop.setVisibility(View.VISIBLE);
					iv_n_play.setVisibility(View.GONE);
					musicProgress.setVisibility(View.VISIBLE);
					dasf_time_fm.setVisibility(View.VISIBLE);
					id_jishiqi.setVisibility(View.VISIBLE);
					iv_n_plays.setVisibility(View.GONE);
					iv_n_stops.setVisibility(View.VISIBLE);
					if (player != null) {

						time();
						player.play();
						lv_lingting.setEnabled(false);
						// 为进度条绑定事件
						musicProgress
								.setOnSeekBarChangeListener(new SeekBarChangeEvent());
					}

				}

			});

			// Stop hides the playback controls, releases the player and re-enables the list so
			// another row can be clicked.
			iv_n_stops.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 停止按钮
					iv_n_stop.setVisibility(View.GONE);
					iv_n_play.setVisibility(View.GONE);
					musicProgress.setVisibility(View.GONE);
					dasf_time_fm.setVisibility(View.GONE);
					id_jishiqi.setVisibility(View.GONE);
					iv_n_plays.setVisibility(View.VISIBLE);
					iv_n_stops.setVisibility(View.GONE);
					// times is reset only when a timer is running. After a pause it keeps its
					// value until the next row click sets it to zero.
					if (timer != null) {
						timer.cancel();
						timer = null;
						times = 0;
					}

					if (player != null) {

						player.stop();
						player = null;
						lv_lingting.setEnabled(true);
					}

				}
			});

			
			return convertView;

		}
	}

	// 进度条拖动事件
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Last seek target in milliseconds, computed on each progress change and used when the
		 * drag ends.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e("player=", "player=" + player);
			if (player == null) {

			} else {
				// Scales the bar position to milliseconds. For example, progress 50 on a max of
				// 100 with a 200000 ms clip gives 100000.
				this.progress = progress * player.mediaPlayer.getDuration()
						/ seekBar.getMax();

				// 显示音频总时长
				hours = player.mediaPlayer.getDuration() / 1000 / 60 / 60;
				// The duration is split into the fields mHandler compares. For example, 3725000 ms
				// gives 1, 2 and 5, shown as 01:02:05.
				minutes = player.mediaPlayer.getDuration() / 1000 / 60 % 60;
				seconds = player.mediaPlayer.getDuration() / 1000 % 60;
				String sh = "";
				String sm = "";
				String ss = "";
				sh = hours < 10 ? ("0" + hours) : ("" + hours);
				sm = minutes < 10 ? ("0" + minutes) : ("" + minutes);
				ss = seconds < 10 ? ("0" + seconds) : ("" + seconds);

				String IntegralTime = sh + ":" + sm + ":" + ss;
				dasf_time_fm.setText(IntegralTime);

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Requires a non-null player, and seeks to the stored millisecond target.
			player.mediaPlayer.seekTo(progress);
			// 拖动滚动条停止时走此方法
			times = (progress) / 1000;
			// The counter was set to the target's whole seconds (100000 ms gives 100). time()
			// restarts the ticker if a pause had cancelled it.
			time();
		}

	}

	/**
	 * Stored in the row's tag, so recycled rows skip the image, title and date lookups.
	 */
	public final class ViewHolde {
		public ImageView iv_w_my;
		public TextView dasf_title;// 标题
		public TextView dasf_time;// 时间
		public ImageView iv_n_stop;
	}
}
