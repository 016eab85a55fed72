/*
 * Call-centre screen with two jobs: call features and the pupil's avatar. Menu taps open the
 * recording-monitor, intercom and anti-harassment screens, or send a voice-dialing request. A head
 * tap shows a popup built around the static photoHandler; its message prepares the image Uris and
 * starts the camera or the gallery. onActivityResult then sends the image to cropping, and when
 * cropping returns OK, uploadAvatar runs a two-step upload and saves the returned avatar URL on
 * the current pupil record. imageUri, tempImageUri, avatarUri and avatarPath carry the image
 * between these steps, so initPhotoHandler must run before the head is tapped.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.CommonResponse;
import com.cl.jhws2.entity.CommonUploadResponseInfo;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.UploadHeadImgResponse;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.DensityUtils;
import com.cl.jhws2.utils.DialogUtils;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseHandler;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ImageCropper;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.SureListener;
import com.cl.jhws2.view.CircleImageView;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.adapter.ImageSourcePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.device.NetworkStatus;
import com.quamevia.commons.device.TelephonyInfo;
import com.quamevia.commons.http.HttpRequests;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 通话中心
 * 
 */
public class CallCenterActivity extends BaseSwipeBackActivity implements OnClickListener{

	@Bind(R.id.center_menu_recording_monitor)
	ImageView recordingMonitor;
	@Bind(R.id.center_menu_voice_intercom)
	ImageView voiceIntercom;
	@Bind(R.id.center_menu_voice_dialing)
	ImageView voiceDialing;
	@Bind(R.id.center_menu_anti_harassment)
	ImageView antiHarassment;
	@Bind(R.id.call_center_head)
	CircleImageView headImageView;
	
	
	/**
	 * Crop output, set by photoHandler to the galbs folder under external storage with the IMSI as
	 * file name. Its string becomes avatarUri as soon as a crop is launched.
	 */
	Uri imageUri;					//选择的图片保存到SD卡的Uri
	/**
	 * Camera output and crop input. For gallery picks it is replaced by the picked file's own
	 * path.
	 */
	Uri tempImageUri;				//设备摄像头和图库返回的图像保存到设备中的Uri
	/** 头像图片的存储地址,来自设备的摄像头或者图库 */
	String avatarUri;
	String logTag = "CallCenterActivity";			//用于输出日志的Tag
	/**
	 * Base name for both image files, set from the IMSI in initPhotoHandler and empty until then.
	 */
	String imageFileName = "";		//保存图片的文件名
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared DAO whose current pupil supplies the head image URL and receives the new avatar URL
	 * after upload.
	 */
	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
	/**
	 * Created only in initPhotoHandler, so the head click in clickHandler relies on onCreate
	 * having run it.
	 */
	private ImageSourcePopupWindow headPopup;
	
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request codes follow the case comments: 2 is a gallery pick, 1 is a camera shot, 3
			// is a finished crop. Both image sources crop to a square of 60 dp converted to
			// pixels.
			super.onActivityResult(requestCode, resultCode, data);
			System.out.print("resultCode:" + resultCode + " data:" + data);
			switch (requestCode) {
			// 用户选择从图库中选择图片：
			case 2:
				if (resultCode == RESULT_OK) {
					// A gallery result of OK with no Intent data does nothing and leaves avatarUri
					// unchanged.
					if (data == null) {
					} else {
						Uri originalUri = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Resolves the content Uri to a file path through the MediaStore DATA
						// column. If the query returns null or no rows, no crop starts and
						// avatarUri keeps its previous value.
						Cursor cursor = context.getContentResolver().query(
								originalUri, filePathColumn, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								String fileSrc = cursor.getString(cursor
										.getColumnIndex(filePathColumn[0]));
								cursor.close();
								// Points tempImageUri at the picked file, so the crop reads the
								// gallery image directly and writes to imageUri.
								tempImageUri = Uri.fromFile(new File(fileSrc));
								int px = DensityUtils.dip2px(context, 60);
								ImageCropper.crop((Activity) context, null,
										tempImageUri, imageUri, px, px);
								// avatarUri is set when the crop is launched, not when it
								// finishes. A crop that does not return OK leaves it set, but
								// uploadAvatar is only called from case 3 on OK.
								avatarUri = imageUri.toString();
							} else {
								cursor.close();
							}
						}
					}
				} else {
					// Clearing avatarUri on cancel makes any later uploadAvatar call skip the
					// upload.
					avatarUri = null;
					Log.i(logTag, "从图库获取图片失败！");
				}
				break;
			// 用户调用设备摄像头拍照
			case 1:
				if (resultCode == RESULT_OK) {
					Log.i(logTag, "拍照成功！");
					int px = DensityUtils.dip2px(context, 60);
					// The camera was told to write to tempImageUri in photoHandler, so that file
					// is the crop source.
					ImageCropper.crop((Activity) context, null, tempImageUri,
							imageUri, px, px);
					avatarUri = imageUri.toString();
				} else {
					avatarUri = null;
					Log.i(logTag, "拍照失败！");
				}
				break;
			// 裁剪图片完成
			case 3:
				if (resultCode == RESULT_OK) {
					uploadAvatar();
				}
				break;
			default:
				break;

			}
		}
		
		/**
		 * File-path form of avatarUri. It lives in a field because the inner upload callback reads
		 * it after avatarUri has been cleared.
		 */
		String avatarPath;
		/**
		 * 此方法用于调用webservice来上传头像并且显示提示框，调用后没有其它操作。
		 */
		private void uploadAvatar() {
			
			NetworkStatus networkStatus = new NetworkStatus(context);
			// With neither mobile nor Wi-Fi connected, only a toast is shown and no state changes.
			if(!networkStatus.isMobileConnected() && !networkStatus.isWifiConnected()){
				Toast.makeText(context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_LONG).show();
				return ;
			}
			
			// 去掉"file://"前缀，得到文件路径
			if (avatarUri != null && !"".equals(avatarUri)) {
				avatarPath = avatarUri.substring(7, avatarUri.length());
			} else {
				avatarPath = null;
			}
			// 添加要上传的文件

			if(!TextUtils.isEmpty(avatarUri)){
				// The progress dialog is dismissed in both callbacks of the first request; the
				// second upload step shows none.
				DialogUtils.showProgressDialog(context, 5);
				
				// Step one sends a masked empty packet with the AVATORICO command to the
				// user-manager URL. A state of 1 in the reply comes with the sn that identifies
				// the upload.
				RequestHeader header = new RequestHeader(context, ModuleType.USER_MANAGER, CommandCode.AVATORICO);
				EmptyPacket packet = new EmptyPacket(header);
				byte[] data = packet.getBuffer().toByteArray();
				data =  DataMasker.maskData(data);
				ByteArrayEntity entity = new ByteArrayEntity(data);
				HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_user_manager), entity,  null, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						DialogUtils.dismissProgressDialog();
						// -555 is the error code passed for network failure; the second step
						// reports its failures with the same code.
						ErrorMessageHelper.showError(context, logTag, -555);
						
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The response goes through the same DataMasker.maskData as the request
						// before it is decoded as UTF-8.
						responseBody = DataMasker.maskData(responseBody);
						DialogUtils.dismissProgressDialog();
						try {
							String value = new String(responseBody, "UTF-8");
							Log.i(logTag, value);
							if(!TextUtils.isEmpty(value)){
								// A state other than 1 is reported through ErrorMessageHelper.
								// Parse errors are only printed, and an empty body does nothing.
								UploadHeadImgResponse response = GsonHelper.fromJson(value, UploadHeadImgResponse.class);
								int state = response.getState();
								if (state == 1) {
									Log.i(logTag,avatarPath);
									String sn = response.getSn();
									// With sn "ab", for example, the target is url_photo_upload
									// followed by "?RequestType=10601&sn=ab".
									String targetUrl = getString(R.string.url_photo_upload) + "?RequestType=10601&sn=" + sn;
									// Cleared before step two, so a repeated call without a new
									// crop skips the upload; avatarPath still holds this file.
									avatarUri = null;
									ImageCropper.uploadImage(sn, targetUrl, avatarPath,String.valueOf(CommandCode.AVATORICO), context, new HttpResponseHandler() {
										@Override
										public void onSuccess(int uploadStatusCode, Header[] uploadHeaders, byte[] uploadBody) {
											uploadBody = DataMasker.maskData(uploadBody);
											// Decoded with the platform default charset, unlike
											// the UTF-8 decoding of the first response.
											String value = new String(uploadBody);
											Log.i(logTag,value);
											try{
												CommonUploadResponseInfo uploadResponse = GsonHelper.fromJson(value, CommonUploadResponseInfo.class);
												int state = uploadResponse.getState();
												if (state == 1) {
													// On state 1 the returned avatar URL is stored on
													// the current pupil and persisted through
													// modifyPupil.
													pupilDao.getCurrPupil().setHdUrl(uploadResponse.getAvatorUrl()); 
													pupilDao.modifyPupil(pupilDao.getCurrPupil());
												} else {
													ErrorMessageHelper.showError(context, logTag, state);
												}
											} catch (Exception e) {
												// Parse exceptions are routed to onFailure, so they
												// show the same -555 error as a network failure.
												onFailure(uploadStatusCode, uploadHeaders, uploadBody, e);
											}
										}

										@Override
										public void onFailure(int uploadStatusCode, Header[] uploadHeaders, byte[] uploadBody, Throwable uploadError) {
											ErrorMessageHelper.showError(context, logTag, -555);
										}
									});
	
								} else {
									ErrorMessageHelper.showError(context, logTag, state);
								}
							}
						} catch (Exception e) {
							// Exceptions are only printed; the progress dialog was already
							// dismissed above.
							e.printStackTrace();
						}
					}
				});
				
			}
		}
	
	/**
	 * 处理按钮和头像的点击事件
	 * 
	 * @param view 被点击的控件
	 */
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.center_menu_recording_monitor:
			startActivity(new Intent(this, RecordingMonitorActivity.class));
			break;
			
		case R.id.center_menu_voice_intercom:
			// Intercom is blocked only when an app config is loaded and the account is not one of
			// its guardians. A null config lets the user through.
			if (GalbsAllData.getAppConfig() != null && !Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig().guardianItems)) {
				Toast.makeText(context, R.string.no_guardian_warning, Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(this, TalkActivity.class));
			}
			break;
			
		case R.id.center_menu_voice_dialing:
			startVoiceDialing();
			break;
			
		case R.id.center_menu_anti_harassment:
			startActivity(new Intent(this, GroupsSetActivity.class));
			break;
		case R.id.call_center_head:
			// Shows the image-source popup above the head view, passing the window's decor view.
			headPopup.showAboveAnchor(headImageView, getWindow().getDecorView());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载学生图像
	 */
	private void loadHeadImage() {
		// Memory and disk caching are both off, so each display fetches the pupil's current URL.
		// The launcher icon shows while loading and when the URL is empty.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.build();// 创建显示参数
		imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(), headImageView, displayOptions);
	}

	/**
	 * 启动语音拨号服务，方法：
	 * <LI>生成语音拨号指令数据包
	 * <li>使用HttpPost指令发送数据包到远程服务器
	 * <li>解析服务器返回的数据，为CommonResponse对象
	 * <li>如果CommonResponse中的state属性为1，说明拨号服务器成功接收了拨号指令，则显示提示信息
	 */
	private void startVoiceDialing() {

		// Builds an empty packet with the LOCATION module and VOICE_MONITOR command. GAlHttp posts
		// it to the position URL together with ProtocolCommands.authFence().
		RequestHeader header = new RequestHeader(this, ModuleType.LOCATION, CommandCode.VOICE_MONITOR);
		EmptyPacket voiceDialingPacket = new EmptyPacket(header);
		GAlHttp positionService = new GAlHttp(getString(R.string.url_position), voiceDialingPacket);	
		positionService.post(this, ProtocolCommands.authFence(),
				new HttpResponseListener() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody,
							Throwable error) {
						// The dialog gets this activity as its click listener, so onClick closes
						// it.
						LoadingDialog.show(CallCenterActivity.this, "语音拨号", "网络异常", CallCenterActivity.this);
					}

					@Override
					public void onSuccess(String response) {
						try {
							CommonResponse state = GsonHelper.fromJson(response, CommonResponse.class);
							// Any state other than 1, or a parse error, shows nothing to the user.
							if (state.getState() == 1) {
								LoadingDialog.show(CallCenterActivity.this, "语音拨号", R.string.voice_intercom_success, CallCenterActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// This activity is passed as the listener to LoadingDialog.show, so a click here
		// closes that dialog.
		LoadingDialog.dismiss();
		
	}
	
	/**
	 * 初始化选择图片的窗口：
	 * <li>创建存储图片的文件夹和imageUri、imageUriTemp
	 * <li>根据选择图片的Handler创建一个popupWindow用来显示选择图片的选项：1.拍照；2.从图库获取
	 */
	private void  initPhotoHandler(){
		// The IMSI becomes the base name for both the crop file and the camera file.
		imageFileName = TelephonyInfo.getImsi(context);
		//Handler用于获取用户选择要选择图片的方式
		photoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 is an image-source choice, and arg1 selects the camera (1) or the gallery
				// (2). Other arg1 values still set the Uris but start nothing.
				switch (msg.what) {
				//处理用户选择图片时返回的结果
				case 1:
					
					// Without mounted external storage, only a dialog is shown and no Uris are
					// set.
					if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						DialogUtils.showSureDialog(context, "获取图片", "没有sd卡，请插入sd卡！", (Activity)context, new SureListener() {
							@Override
							public void onSure() {
							}
						});
						break;
					}
					
					String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					Log.i(logTag, imageFilePath);
					File imageFolder = new File(imageFilePath + "/galbs/");
					if(!imageFolder.exists()){
						// If the galbs folder cannot be created, the handler stops before any Uri
						// is set.
						if(!imageFolder.mkdirs()){
							Log.i(logTag, "创建目录失败！");
							break;
						}
					}

					String imageFile = imageFileName + ".jpg";
					Log.i(logTag, "imageFile:" + imageFile);
					// Fixed names per IMSI, galbs/<imsi>.jpg and galbs/temp_<imsi>.jpg, so each
					// new pick overwrites the previous files.
					imageUri = Uri.fromFile(new File(imageFolder.getAbsolutePath() + "/" + imageFile));
					tempImageUri = Uri.fromFile(new File(imageFolder.getAbsolutePath() + "/temp_" + imageFile));
					Log.i(logTag, "imageUri:" + imageUri.toString() + "\n imageUriTemp:" + tempImageUri);
					// 1：拍照；2：从图库获取
					if (msg.arg1 == 1) {
						// The camera writes to tempImageUri, which onActivityResult case 1 then
						// crops.
						ImageCropper.takePhoto((Activity)context, null, tempImageUri);
					} else if (msg.arg1 == 2) {
						// The gallery needs no target file; the picked path is resolved in
						// onActivityResult case 2.
						ImageCropper.pickFromGallery((Activity)context, null); 
					}
				// Case 1 runs on into default, which only breaks.
				default:
					break;
				}
			}
		};
		
		// 下拉菜单
		headPopup = new ImageSourcePopupWindow(context, photoHandler);
	}
	
	/**
	 * ButterKnife.bind must come before loadHeadImage, which uses headImageView. initPhotoHandler
	 * creates headPopup, which the head click needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_center_layout);
		ButterKnife.bind(this);
		loadHeadImage();
		initPhotoHandler();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	 //头像选择的Handler   
	public static  Handler photoHandler ;
}
