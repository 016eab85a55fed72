/*
 * Settings screen for the current pupil: it shows that pupil's nickname and phone, a gallery of
 * all pupils, and shortcuts to other screens. onCreateView wires everything in a fixed order and
 * loads pupils from PupilInfoDaoImpl into a list that the gallery adapter keeps. Avatar changes
 * flow through onActivityResult: a camera or gallery result is cropped into cropUri, and the
 * crop's own result triggers uploadAvatar. Switching pupil and uploading both send masked packets
 * over HTTP and leave the response to callback objects. Logging out clears config and the login
 * flag, then opens the login screen.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.LoginPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.DensityUtils;
import com.cl.jhws2.utils.DialogUtils;
import com.cl.jhws2.utils.ImageCropper;
import com.cl.jhws2.utils.ImagePickerClickListener;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.CircleImageView;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.adapter.ImageSourcePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevia.commons.device.NetworkStatus;
import com.quamevia.commons.device.TelephonyInfo;
import com.quamevia.commons.http.HttpRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class PupilSettingsFragment extends ActivityAwareFragment  {

	protected static final String TAG = "Accounts";

	/**
	 * Static, so every instance shares it; it holds whichever handler the last onCreateView
	 * created, and the popup window gets that same object.
	 */
	public static Handler handler;
	/**
	 * Built in initImageOptions but not read in the code shown here.
	 */
	DisplayImageOptions displayOptions;
	Activity hostActivity;
	PupilInfo pupil;
	// 裁剪的头像存放位置
	Uri cropUri;
	// 照相机拍摄的图片存放位置
	Uri cameraUri;
	/**
	 * The crop target as a URI string, set only once a crop has started and cleared when the
	 * camera or gallery is cancelled; uploadAvatar sends nothing while it is null or empty.
	 */
	String avatarPath;
	String avatarFileName;
	protected Context context;
	/**
	 * Set to this in onCreateView so the fragment can be handed to ImageCropper as the receiver of
	 * the crop result.
	 */
	PupilSettingsFragment self;
	/**
	 * The IMSI read from TelephonyInfo when the view is created.
	 */
	String channelId;

	CircleImageView avatarView;
	private android.widget.Gallery headImgGallery;
	HeadImageAdapter headImgAdapter;
	private Button exitButton;
	/** 所有学生的列表 */
	private List<PupilInfo> pupils;
	private RelativeLayout nicknameLayout;
	TextView nicknameText;
	private TextView phoneText;
	private RelativeLayout useHelpLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout grantLayout;

	private ImageView weatherIcon;
	private ImageView scheduleIcon;
	private ImageView timeSyncIcon;

	private ImageView movingIcon;
	private ImageView bloodIcon;
	private ImageView temperatureIcon;
	private ImageView messageIcon;
	private ImageView authorIcon;

	ImageSourcePopupWindow pupilPickerDialog;

	ImageLoader imageLoader = ImageLoader.getInstance();
	private AppPreferences prefs = AppPreferences.getInstance();

	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();

	AppPreferences sharedPrefs = AppPreferences.getInstance();
	private ImagePickerClickListener avatarUploader;

	/** 退出登录对话框按钮监听器 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				logout(2);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void init() {

	}

	/** 退出登录 */
	void logout(int requestCode) {
		if (requestCode == 2) {
			GalbsAllData.setHdConfigNull();
			GalbsAllData.setAppConfigNull();
			prefs.setLogin(false).commit();
		}
		Intent intent = new Intent(context, Activity_login.class);
		intent.putExtra("from_flag", requestCode);
		startActivity(intent);
	}

	/** 填充Views, 绑定点击事件 */
	private void initViews(View view) {
		headImgGallery = (Gallery) view.findViewById(R.id.GY_headimg_list);
		// The adapter is given the same list object that refreshPupilList later clears and
		// refills, so notifyDataSetChanged is enough to show the new pupils.
		headImgAdapter = new HeadImageAdapter(this, hostActivity, pupils);
		headImgGallery.setAdapter(headImgAdapter);
		headImgGallery.setOnItemClickListener(new PupilSettingsFragment$9(this));

		exitButton = (Button) view.findViewById(R.id.BT_exit_login);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.setTitle("提示");
				alertDialog.setMessage("您确定要退出吗？");
				alertDialog.setPositiveButton("是", dialogClickListener);
				alertDialog.setNegativeButton("否", dialogClickListener);
				alertDialog.show();
			}
		});

		nicknameLayout = (RelativeLayout) view
				.findViewById(R.id.activity_set_nickname);
		nicknameText = (TextView) view.findViewById(R.id.nickname_txt);
		phoneText = (TextView) view.findViewById(R.id.phone_txt);

		grantLayout = (RelativeLayout) view
				.findViewById(R.id.activity_set_grant);
		aboutLayout = (RelativeLayout) view
				.findViewById(R.id.activity_set_aboutme);
		versionLayout = (RelativeLayout) view
				.findViewById(R.id.activity_check_version);
		useHelpLayout = (RelativeLayout) view
				.findViewById(R.id.activity_set_usehelp);

		weatherIcon = (ImageView) view.findViewById(R.id.activity_weather);
		scheduleIcon = (ImageView) view.findViewById(R.id.activity_schedule);
		timeSyncIcon = (ImageView) view.findViewById(R.id.activity_timesync);

		movingIcon = (ImageView) view.findViewById(R.id.activity_moving);
		bloodIcon = (ImageView) view.findViewById(R.id.activity_blood);
		temperatureIcon = (ImageView) view
				.findViewById(R.id.activity_temperature);
		
		messageIcon = (ImageView) view
				.findViewById(R.id.activity_message);
		authorIcon = (ImageView) view
				.findViewById(R.id.activity_author);

		// Tapping the nickname text opens the same nickname screen as tapping its whole row.
		if (nicknameText != null) {
			nicknameText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i1 = new Intent(context, SetNicknameActivity.class);
					startActivity(i1);
				}
			});
		}
	}

	/** 切换学生 */
	final void switchUser(String deviceID, String pwd) {
		NetworkStatus networkStatus = new NetworkStatus(context);
		if (networkStatus.isWifiConnected() || networkStatus.isMobileConnected()) {
			RequestHeader header = new RequestHeader(hostActivity,
					ModuleType.USER_MANAGER, CommandCode.LOGIN);
			LoginPacket packet = new LoginPacket(header, deviceID, pwd);
			byte[] data = packet.getBuffer().toByteArray();
			data = DataMasker.maskData(data);
			LoadingDialog.show(context, "正在切换中...");
			ByteArrayEntity bae = new ByteArrayEntity(data);
			HttpRequests.sendEntity(hostActivity,
					getResources().getString(R.string.url_user_manager), bae,
					null, new PupilSettingsFragment$13(this, deviceID, pwd));
		} else {
			ToastUtils.showTextWithDuration(context, "亲,网络不给力,请检查你的网络连接", 0);
		}
	}

	/**
	 * 发送上传头像请求
	 */
	private void uploadAvatar() {
		NetworkStatus networkStatus = new NetworkStatus(context);
		if (networkStatus.isWifiConnected() || networkStatus.isMobileConnected()) {

			if (avatarPath == null || "".equals(avatarPath))
				avatarFileName = null;
			else
				avatarFileName = avatarPath.substring(7, avatarPath.length());
			// The request itself is an EmptyPacket with the AVATORICO command, masked like the
			// login packet; the progress dialog and the response are handled through the callback
			// object.
			if (!TextUtils.isEmpty(avatarPath)) {
				DialogUtils.showProgressDialog(context, 5);
				RequestHeader header = new RequestHeader(context,
						ModuleType.USER_MANAGER, CommandCode.AVATORICO);
				EmptyPacket packet = new EmptyPacket(header);
				byte[] data = packet.getBuffer().toByteArray();
				data = DataMasker.maskData(data);
				ByteArrayEntity bae = new ByteArrayEntity(data);
				HttpRequests.sendEntity(context,
						context.getResources().getString(R.string.url_user_manager),
						bae, null, new PupilSettingsFragment$12(this));
			}
		} else {
			Toast.makeText(context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	/** 初始化异步图片加载组件 */
	private void initImageOptions() {
		// Both placeholders use the launcher icon, and with memory and disk caching off, each
		// display loads the image again.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(false).cacheOnDisk(false)
				.build();

		avatarUploader = new ImagePickerClickListener(context, imageLoader);
	}

	/** 刷新学生列表 */
	final void refreshPupilList() {
		nicknameText.setText(pupilDao.getCurrPupil().getNickName());
		phoneText.setText(pupilDao.getCurrPupil().getPhone());
		pupils.clear();
		pupils.addAll(pupilDao.getAllPupils());
		headImgAdapter.notifyDataSetChanged();
	}

	/**
	 * Same as the first half of refreshPupilList, without reloading the gallery.
	 */
	private void refreshNickname() {
		 nicknameText.setText(pupilDao.getCurrPupil().getNickName());
		 phoneText.setText(pupilDao.getCurrPupil().getPhone());
	}

	private void initHandler() {
		// The picker's choice (1), a new avatar (4), the current pupil (5) and a new nickname (6).
		handler = new PupilSettingsFragment$14(this);
		// The handler must exist before this line, because the popup reports the chosen image
		// source through it.
		pupilPickerDialog = new ImageSourcePopupWindow(context, handler);
	}

	/**
	 * Must run after initViews, since every listener here is attached to a field that initViews
	 * fills.
	 */
	private void setClickListeners() {
		useHelpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						UseHelpActivity.class);
				startActivity(i);
			}
		});
		aboutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AboutActivity.class);
				startActivity(i);
			}
		});

		versionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.app.AlertDialog.Builder builder = new Builder(context);
				builder.setTitle("提示");
				builder.setMessage(getResources().getString(
						R.string.activity_version_tip));
				builder.setPositiveButton("确定", null);
				builder.show();

			}
		});

		nicknameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						SetNicknameActivity.class);
				startActivity(i);
			}
		});

		grantLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), GuardianListActivity.class);
				startActivity(i);
			}
		});

		weatherIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CareActivity.class).putExtra("tabindex", "weather");
				startActivity(i);
			}
		});
		
		scheduleIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CareActivity.class).putExtra("tabindex", "schedule");
				startActivity(i);
			}
		});
		
		timeSyncIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CareActivity.class).putExtra("tabindex", "timesync");
				startActivity(i);
			}
		});
		
		movingIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityPedometer.class);
				startActivity(i);
			}
		});
		
		bloodIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityBlood.class);
				startActivity(i);
			}
		});
		
		temperatureIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityTemperature.class);
				startActivity(i);
			}
		});
		
		messageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityMsg.class);
				startActivity(i);
			}
		});
		
		authorIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens CareActivity on the "timesync" tab, the same target as timeSyncIcon.
				Intent i = new Intent(getActivity(), CareActivity.class).putExtra("tabindex", "timesync");
				startActivity(i);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.print("resultCode:" + resultCode + " data:" + data);
		// Request codes: 1 is a camera capture, 2 is a gallery pick and 3 is the finished crop. A
		// result code of -1 is Activity.RESULT_OK.
		switch (requestCode) {
		case 3:
			if (resultCode == -1) {
				// Uploads the crop whose path case 1 or 2 stored in avatarPath.
				uploadAvatar();
			}
			break;
		// 如果是直接从相册获取
		case 2:
			if (resultCode == -1) {

				if (data != null) {
					Uri uri = data.getData();

					String[] proj = { MediaStore.Images.Media.DATA };
					ContentResolver cr = context.getContentResolver();
					Cursor cursor = null;

					String imgPath = null;

					// Looks up the file path in the MediaStore DATA column for the picked URI. If
					// the query returns null, nothing happens and avatarPath keeps its earlier
					// value.
					if ((cursor = cr.query(uri, proj, null, null, null)) != null) {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							imgPath = cursor.getString(columnIndex);
							// The cursor is closed on both branches, whether or not a first row
							// exists.
							cursor.close();

							File f = new File(imgPath);
							// The gallery file is stored in cameraUri so that both the gallery and
							// camera cases crop from the same field.
							cameraUri = Uri.fromFile(f);

							// The crop is a square whose side is 60 dp converted to pixels for
							// this screen.
							int avatar_size_s = DensityUtils
									.dip2px(context, 60.0F);
							final int avatar_size = avatar_size_s;

							ImageCropper.crop(null, self,
									cameraUri,
									cropUri, avatar_size
									, avatar_size);
							// Records the crop target before the crop finishes; the upload happens
							// only when request code 3 comes back.
							avatarPath = cropUri.toString();
						} else {
							cursor.close();
						}
					}
				}
			} else {
				avatarPath = null;
				Log.i(TAG, "从图库获取图片失败！");
			}
			break;
		// 如果是调用相机拍照时
		case 1:
			if (resultCode == -1) {

				Log.i(TAG, "拍照成功！");
				int avatar_size_s = DensityUtils
						.dip2px(context, 60.0F);
				final int avatar_size = avatar_size_s;
				// 剪辑匹配后的新图片
				ImageCropper.crop(null, self,
						cameraUri,
						cropUri, avatar_size
						, avatar_size);
				avatarPath = cropUri.toString();
			} else {
				avatarPath = null;
				Log.i(TAG, "拍照失败！");
			}
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: context must be set before any helper that uses it, and the pupil
		// list must be filled before initViews hands it to the adapter. initViews must come before
		// setClickListeners, and initHandler must come before anything that posts to the handler.
		self = this;
		hostActivity = getActivity();
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_more, container, false);
		pupils = new ArrayList<PupilInfo>();
		pupils.addAll(pupilDao.getAllPupils());
		initViews(view);
		initImageOptions();
		setClickListeners();
		initHandler();

		// Fills the nickname and phone for the current pupil. The gallery already holds the list
		// loaded above.
		refreshNickname();
		channelId = TelephonyInfo.getImsi(context);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
