/*
 * Lets the user create a group chat under one of the communities they have joined. onCreate builds
 * a 32-character random code and a signature, empties the shared Bimp.drr photo list, wires the
 * views, and starts an async fetch whose rows fill both an inline list and a popup list. The photo
 * button opens a bottom sheet for camera or gallery, and onActivityResult appends the picked path
 * to Bimp.drr and previews it. The next button validates the form, disables itself, and calls
 * nexthttp, which shrinks the last picked photo and uploads it with the form. A status "1" reply
 * opens AddMemberActivity with request code 9, and when that returns this screen finishes.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.SelectSocGroupAdapter;
import com.example.dudao.bean.MyJoinSocGroup;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Bimp;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Made unclickable while a create request is in flight; every failure path in nexthttp makes
	 * it clickable again.
	 */
	private Button btnNext;
	private LinearLayout layout_type;
	private ListView choselist, lvSocGroup;
	private ImageView imgPhoto;
	private EditText etGroupName;
	private TextView tvChiceGroup;
	/**
	 * The window's decor view, used as the anchor for both popups; set in initPopView, which
	 * onCreate runs before any click can open PopupWindows.
	 */
	private View parent;
	private Bitmap myBitmap;

	// 创建群聊时用到的变量
	private String userId, sign, random, str_ChiceGroup, str_GroupName,
			str_GroupDrsc;
	Context context;
	private PopupWindow mPopWindow;
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;

	private static final int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private File file;
	protected String groupName;
	/**
	 * Id of the chosen community, set by either list; sent in the create request and forwarded to
	 * AddMemberActivity as "groupId".
	 */
	protected String groupId;
	private TextView tvStrNum;
	private TypeAdapter mTypeAdapter;
	private SelectSocGroupAdapter selectSocGroupAdapter;
	private TextView title;
	private EditText etGroupDrsc;
	/**
	 * Refilled on each successful fetch; TypeAdapter holds this same list, so a click position in
	 * choselist indexes it directly.
	 */
	private List<MyJoinSocGroup> myJoinSocGroup = new ArrayList<MyJoinSocGroup>();
	private List<MyJoinSocGroup> myJoinSocGroup1 = new ArrayList<MyJoinSocGroup>();
	/**
	 * Within this class it is only read, by the size check on gallery results; photo paths go to
	 * Bimp.drr instead.
	 */
	public List<String> drr = new ArrayList<String>();
	protected int num = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_activity);
		// The camera can cause this activity to be recreated, and onActivityResult needs the path
		// that photo() chose.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path", "");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;

		// sign is derived from userId and this random code; both are computed once here and reused
		// by every request the screen sends.
		random = RandomActivity.createRandom(numberDecimal, 32);// 随机码
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("创建群聊");
		// Each visit starts with no photo picked.
		Bimp.drr.clear();
		initView();
		initPopView();
		// The request is asynchronous, so both community lists stay empty until its reply arrives.
		getMyJoinSocGroup();

	}

	// 初始化选择群组页面
	private void initPopView() {
		parent = getWindow().getDecorView();
		/** * 以下是PopupWindow的内容设置 * */
		View popView = View.inflate(this, R.layout.view_select_soc_group, null);
		lvSocGroup = (ListView) popView.findViewById(R.id.lv_soc_group);
		lvSocGroup.setOnItemClickListener(itemListener);

		selectSocGroupAdapter = new SelectSocGroupAdapter(this);
		lvSocGroup.setAdapter(selectSocGroupAdapter);

		// The popup takes three quarters of the screen width and three eighths of its height, e.g.
		// 1080x1920 gives 810x720.
		int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		int height = getResources().getDisplayMetrics().heightPixels * 3 / 8;
		mPopWindow = new PopupWindow(popView, width, height);
		// Giving the popup a background drawable, together with outside-touchable, lets a tap
		// outside it dismiss it.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		mPopWindow.setBackgroundDrawable(dw);
		mPopWindow.setFocusable(true);
		mPopWindow.setTouchable(true);
		mPopWindow.setOutsideTouchable(true);
	}

	private void initView() {
		btnNext = (Button) findViewById(R.id.btn_next);
		imgPhoto = (ImageView) findViewById(R.id.img_photo);
		findViewById(R.id.relativeLayout1).setOnClickListener(this);
		tvChiceGroup = (TextView) findViewById(R.id.tv_chice_group);
		etGroupName = (EditText) findViewById(R.id.et_group_name);
		etGroupDrsc = (EditText) findViewById(R.id.et_group_drsc);
		tvStrNum = (TextView) findViewById(R.id.tv_str_num);
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		imgPhoto.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnNext.setClickable(true);
		layout_type = (LinearLayout) this.findViewById(R.id.layout_type);
		choselist = (ListView) this.findViewById(R.id.choselist);
		choselist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Valid because choselist's adapter wraps myJoinSocGroup itself, so position
				// matches the list index.
				MyJoinSocGroup selecteditem = myJoinSocGroup.get(position);
				groupId = selecteditem.getId();
				tvChiceGroup.setText(selecteditem.getName());
				layout_type.setVisibility(View.GONE);
			}
		});
		// Shows a live character count for the description. The count includes spaces, while the
		// submit check uses trimmed text, so "  abc  " shows 7 but validates as 3.
		etGroupDrsc.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvStrNum.setText(s.length()+"");
			}
		});
	}

	/**
	 * 获取我参加的社群信息
	 * */
	private void getMyJoinSocGroup() {

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String s = "";
		/** 获取id信息信息 */
		s = ToolsUtil.getMyJoinSocGroup("0405",
				sign, random, "1", "500", userId, "");
		requestParams.put("inputStr", s);
		Log.e("getMyJoinGroup", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String json) {
				if (json != null) {
					try {
						// A reply equal to one of these two exact bodies is ignored: nothing is
						// parsed and the lists keep their contents.
						if (json
								.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {

						} else {
							// These reads are discarded, but getString and getInt throw
							// JSONException when a key is missing, which ends the parse before the
							// list is cleared.
							JSONObject jsonobj = new JSONObject(json);
							jsonobj.getString("message");
							jsonobj.getInt("total");
							jsonobj.getString("status");
							String rows = jsonobj.getString("rows");
							JSONArray array = new JSONArray(rows);
							// Cleared before refilling so a repeated fetch does not duplicate
							// rows.
							myJoinSocGroup.clear();
							for (int i = 0; i < array.length(); i++) {

								MyJoinSocGroup msg = new MyJoinSocGroup();
								// Every field is read with getString, so a row lacking any key
								// throws, jumps to the catch, and neither adapter is updated for
								// that reply.
								JSONObject object = array.getJSONObject(i);
								String id = object.getString("id");
								msg.setId(id);
								String isNewRecord = object
										.getString("isNewRecord");
								msg.setIsNewRecord(isNewRecord);
								String remarks = object.getString("remarks");

								msg.setRemarks(remarks);
								String createDate = object
										.getString("createDate");
								msg.setCreateDate(createDate);
								String updateDate = object
										.getString("updateDate");
								msg.setUpdateDate(updateDate);
								String name = object.getString("name");

								msg.setName(name);
								String description = object
										.getString("description");

								msg.setDescription(description);
								String publicstr = object
										.getString("publicstr");

								msg.setPublicstr(publicstr);
								String membersonly = object
										.getString("membersonly");

								msg.setMembersonly(membersonly);
								String allowinvites = object
										.getString("allowinvites");

								msg.setAllowinvites(allowinvites);
								String maxusers = object.getString("maxusers");

								msg.setMaxusers(maxusers);
								String affiliationscount = object
										.getString("affiliationscount");

								msg.setAffiliationscount(affiliationscount);
								String inviteneedconfirm = object
										.getString("inviteneedconfirm");

								msg.setInviteneedconfirm(inviteneedconfirm);
								String imgurl = object.getString("imgurl");

								msg.setImgurl(imgurl);
								String grouptype = object.getString("grouptype");

								msg.setGrouptype(grouptype);
								String bigimgurl = object.getString("bigimgurl");

								msg.setBigimgurl(bigimgurl);
								String affiliations = object
										.getString("affiliations");

								msg.setAffiliations(affiliations);
								String mainnum = object.getString("mainnum");

								msg.setMainnum(mainnum);
								String replynum = object.getString("replynum");

								msg.setReplynum(replynum);
								String isjoin = object.getString("isjoin");

								msg.setIsjoin(isjoin);
								String iscreate = object.getString("iscreate");

								msg.setIscreate(iscreate);
								String jointype = object.getString("jointype");

								msg.setJointype(jointype);
								String owneruserId = object
										.getString("owneruserId");

								msg.setOwneruserId(owneruserId);
								String ownerusername = object
										.getString("ownerusername");

								msg.setOwnerusername(ownerusername);
								String ownernickname = object
										.getString("ownernickname");

								msg.setOwnernickname(ownernickname);
								String ownerimageurl = object
										.getString("ownerimageurl");

								msg.setOwnerimageurl(ownerimageurl);
								String users = object.getString("users");

								msg.setUsers(users);

								myJoinSocGroup.add(msg);
							}
							/*************************** 填充listView信息 *********************************/
							selectSocGroupAdapter.setList(myJoinSocGroup);
							selectSocGroupAdapter.notifyDataSetChanged();
							mTypeAdapter = new TypeAdapter(context,
									myJoinSocGroup);
							choselist.setAdapter(mTypeAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			// A failure is only logged; both lists keep whatever they held before.
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			// Each tap toggles the inline community list.
			if (layout_type.getVisibility() == View.VISIBLE) {
				layout_type.setVisibility(View.GONE);
			} else {
				layout_type.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.traceroute_rootview:// 点击屏幕其他区域，隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.img_photo:
			// 添加照片
			new PopupWindows(this);
			break;
		// Checks run in order and the first failure shows its toast. For example, an 11-character
		// name or a 14-character description is rejected, while a 10-character name with a
		// 15-character description goes on.
		case R.id.btn_next:
			if (isNetworkAvailable(this)) {
				str_ChiceGroup = tvChiceGroup.getText().toString().trim();
				str_GroupName = etGroupName.getText().toString().trim();
				str_GroupDrsc = etGroupDrsc.getText().toString().trim();

				// At least one photo path must have been picked into Bimp.drr.
				if (Bimp.drr.size() < 1) {
					Toast.makeText(context, "请选择头像", Toast.LENGTH_SHORT).show();
				} else if (str_ChiceGroup.equals("")) {
					Toast.makeText(context, "请选择社群", Toast.LENGTH_SHORT).show();
				} else if (str_GroupName.equals("")) {
					Toast.makeText(context, "请填写群组名称", Toast.LENGTH_SHORT).show();
				} else if (str_GroupDrsc.equals("")) {
					Toast.makeText(context, "请输入群组描述", Toast.LENGTH_SHORT).show();
				} else if (str_GroupName.length() > 10) {
					Toast.makeText(context, "群组名称不能超过10个汉字", Toast.LENGTH_SHORT).show();
				} else if (str_GroupDrsc.length() < 15
						|| str_GroupDrsc.length() > 200) {
					Toast.makeText(context, "群组描述只能是15~200个字", Toast.LENGTH_SHORT).show();
				} else {
					// 防止重复提交
					btnNext.setClickable(false);
					nexthttp();
				}
				// This break sits only in the network branch; without a network, control falls
				// into default, which just breaks.
				break;
			} else {
				Utils.showToast(CreateGroupActivity.this, "当前没有可用网络！", 1 * 1000);
			}
		default:
			break;
		}

	}

	/**
	 * 创建群组的下一个请求（上传图片）
	 * */
	private void nexthttp() {
		// Only the most recently picked entry of Bimp.drr is uploaded, the same photo the preview
		// shows. The compressed copy always goes to the same file name on external storage and
		// overwrites it each time.
		file = saveBitmapFile(getimage(Bimp.drr.get(Bimp.drr.size() - 1)),
				Environment.getExternalStorageDirectory() + "/1_DUDAO.jpg");

		// The form string carries the group name, description, chosen community id and user id,
		// together with the sign and random made in onCreate.
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = "";
		s = ToolsUtil.getDataStrnext("0417",
				sign, random, "", str_GroupName, str_GroupDrsc, groupId, userId);
		requestParams.put("inputStr", s);
		// If compression or saving failed, the file cannot be attached and this throws; the button
		// is re-enabled so the user can pick another photo.
		try {
			requestParams.put("uploadfile", file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			btnNext.setClickable(true);
			Toast.makeText(context, "图片处理失败,请重新选择头像", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("getMyJoinGroup", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			// Every path other than status "1" makes the button clickable again so the user can
			// retry.
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
							btnNext.setClickable(true);
						} else {
							JSONObject jsonobj = new JSONObject(json);
							jsonobj.getString("message");
							String status = jsonobj.getString("status");
							// Read before the status check, so a reply without "groupId" goes to
							// the catch even when the status is not "1".
							String newGroupId = jsonobj.getString("groupId");
							if (status.equals("1")) {
								Intent in = new Intent(context,
										AddMemberActivity.class);
								Bundle bundle = new Bundle();
								// Passes both the community id chosen here and the new group's id
								// returned by the server.
								bundle.putString("groupId", groupId);
								bundle.putString("newGroupId", newGroupId);
								in.putExtra("bundle", bundle);
								// Request code 9 makes onActivityResult finish this screen when
								// AddMemberActivity returns, whatever its result code.
								startActivityForResult(in, 9);
							} else {
								btnNext.setClickable(true);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
						btnNext.setClickable(true);
					}
				} else {
					btnNext.setClickable(true);
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				btnNext.setClickable(true);
			}
		});
	}

	/**
	 * 压缩上传到服务器的图片
	 * */
	public File saveBitmapFile(Bitmap bitmap, String load) {
		// Writes the bitmap as JPEG at quality 70 and returns the file, or null if an IOException
		// occurs.
		File file = new File(load);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * 比例压缩方法
	 * */
	private Bitmap getimage(String srcPath) {
		// The first decode with inJustDecodeBounds reads only the image size into outWidth and
		// outHeight and returns no pixels.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// 此时返回bm为空
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The sample size comes from the longer side. A 3000x2000 landscape gives
		// (int)(3000/480)=6, and a 1500x4000 portrait gives (int)(4000/800)=5. A square image
		// matches neither branch and keeps 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps inSampleSize at least 1, which means no downsampling.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * 质量压缩方法
	 * */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts with a quality-70 pass. Because the loop tests integer kilobytes, anything under
		// 101 KB (103,424 bytes) passes without a retry.
		image.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 以70的质量压缩，把压缩后的数据存放到baos中
		int options = 100;
		// On a retry the quality restarts at 100, then drops by 10 on each pass (90, 80, ...)
		// until the output is at most 100 KB.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The compressed bytes are decoded back into a Bitmap, which saveBitmapFile compresses
		// again at quality 70.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Path of the camera's output file; set by photo(), saved in onSaveInstanceState, and read
	 * when TAKE_PICTURE returns.
	 */
	private String path = "";

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Named by the current time in milliseconds under the public DCIM folder, so each capture
		// writes a new file.
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath(), Calendar
				.getInstance().getTimeInMillis() + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		// EXTRA_OUTPUT tells the camera app to write the full image to this file, which is why the
		// TAKE_PICTURE result ignores the returned intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/** Keeps the photo's path when the screen is made again behind the camera, as when the phone turns. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	/**
	 * Building an instance also shows it: a full-screen sheet anchored at the bottom of parent,
	 * with camera, gallery and cancel buttons, each of which dismisses it.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// An empty drawable background lets outside taps and the back key dismiss the sheet.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				// 直接调拍照技，取回放图片
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 打开系统相册
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 设置请求Gallery
					startActivityForResult(i, RESULT_LOAD_IMAGE);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * 结果函数
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TAKE_PICTURE:

			// path was stored by photo() before the camera started,
			// because the captured image is written to that file rather than returned in data.
			if (resultCode == RESULT_OK && Bimp.drr.size() < 6) {
				Bimp.drr.add(path);
				myBitmap = BitmapFactory.decodeFile(path);
				imgPhoto.setImageBitmap(myBitmap);
			}
			break;
		case RESULT_LOAD_IMAGE:
			// The picked URI is queried for the DATA column to get a file path that BitmapFactory
			// can decode.
			if (drr.size() < 6 && resultCode == RESULT_OK && data != null) {
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = getBaseContext().getContentResolver().query(
						originalUri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				cursor.close();
				// The DATA column can be null, for example for images that have no local file;
				// then nothing is added and the user is asked to pick again.
				if (path == null) {
					Toast.makeText(context, "图片处理失败,请重新选择头像", Toast.LENGTH_SHORT).show();
					break;
				}
				Bimp.drr.add(path);
				myBitmap = BitmapFactory.decodeFile(path);
				imgPhoto.setImageBitmap(myBitmap);
			}
			break;
		// Returning from AddMemberActivity ends this screen as well.
		case 9:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the community popup centred over the window.
	 */
	private void showPopWindow() {
		mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 列表填充器
	 */
	public class TypeAdapter extends BaseAdapter {
		private Context mContext;
		private List<MyJoinSocGroup> datas;

		public TypeAdapter(Context context, List<MyJoinSocGroup> datas) {
			this.mContext = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			private TextView choseType;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chose_type, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView
						.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyJoinSocGroup item = datas.get(position);
			holder.choseType.setText(item.getName());
			return convertView;
		}
	}

	// 下拉列表 点击 监听器
	OnItemClickListener itemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent == lvSocGroup) {
				MyJoinSocGroup m = (MyJoinSocGroup) lvSocGroup
						.getItemAtPosition(position);
				groupId = m.getId();
				groupName = m.getName();
				tvChiceGroup.setText(groupName);

				mPopWindow.dismiss();
			}
		}
	};

	// 网络判断
	public boolean isNetworkAvailable(android.app.Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
