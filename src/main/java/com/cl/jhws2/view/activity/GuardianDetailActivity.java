/*
 * Shows one guardian's details (avatar, nickname, phone) and lets the user delete the guardian or
 * replace the avatar. Deletion confirms in a dialog, posts a request, and on success removes the
 * guardian from the cached app config. A new avatar goes through a chain: the popup posts message
 * 1 to the handler, the handler picks file paths and starts the camera or gallery,
 * onActivityResult starts a crop into photoUri, and the crop result triggers a two-step upload.
 * photoUri, tempPhotoUri and headImageUriString carry state between these steps, so the handler
 * must run before any picker result arrives.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.CommonResponse;
import com.cl.jhws2.entity.CommonUploadResponseInfo;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.GuardianEntity;
import com.cl.jhws2.entity.UploadHeadImgResponse;
import com.cl.jhws2.packet.CodeTextRequest;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DeviceCodePacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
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
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.RoundedImageView;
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

/*
 * 监护人详情
 */
public class GuardianDetailActivity extends BaseSwipeBackActivity {

    // 头像布局
    private RelativeLayout headImageLayout;
    // 头像
    RoundedImageView headImageView;

    /**
     * Row that opens the nickname editor when tapped.
     */
    private RelativeLayout nicknameLayout;
    /**
     * Nickname label; it is filled from the guardian in refreshViews and rewritten when the
     * handler receives message 4.
     */
    TextView nicknameView;
    
    //监护人电话
    private TextView numberHintView;
    // 监护号码显示布局
    private RelativeLayout numberLayout;

    // 删除按钮
    private Button deleteButton;
    // 选择照片窗口
    ImageSourcePopupWindow photoPicker;
    // 裁剪后的头像文件
    Uri photoUri;
    // 临时图像缓存文件
    Uri tempPhotoUri;
    // 头像地址 原始
    String headImageUriString;
    // 头像路径(文件的绝对路径)
    String headImageFilePath;
    /**
     * Built in onCreate with memory and disk caching turned off, so the avatar is reloaded from
     * its URI each time it is displayed. The launcher icon is shown while loading or for an empty
     * URI.
     */
    DisplayImageOptions imageOptions;

    /**
     * Static, so it is replaced each time onCreate runs. It is handed to photoPicker, which posts
     * the image-source choice back through it.
     */
    public static Handler messageHandler;

    /**
     * Tag for Log calls and for ErrorMessageHelper.showError.
     */
    String logTag = "GuardianDetailActivity";
    /**
     * Set to this in onCreate and cast back to Activity wherever the cropper or dialogs need one.
     */
    Context context18 = null;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Guardian read from the launching intent in onCreate. Almost every view and request here
     * reads it, so onCreate must set it before initViews and refreshViews run.
     */
    GuardianEntity guardian;
    // 头像保存时的文件名
    String imageName = "";
    /**
     * Shared singleton; here it only decides whether the delete button is shown.
     */
    private AppPreferences sessionManager = AppPreferences.getInstance();
    /**
     * Singleton DAO, used for the current pupil's phone shown in TV_phone.
     */
    private PupilInfoDaoImpl pupilInfoDao = PupilInfoDaoImpl.getInstance();

    // 删除监护人
    private void deleteGuardian(final String phone) {
        // Without a mobile or Wi-Fi connection the request is never sent and only a toast is
        // shown.
        NetworkStatus netStatus = new NetworkStatus(context18);
        if (netStatus.isMobileConnected() || netStatus.isWifiConnected()) {
            // The body comes from ProtocolCommands.historyAckCommand built on the guardian's
            // phone. The header marks the request as a GUARDIAN_DELETE in the user-manager module.
            String content = ProtocolCommands.historyAckCommand(phone);
            RequestHeader rh = new RequestHeader(context18, ModuleType.USER_MANAGER, CommandCode.GUARDIAN_DELETE);
            CodeTextRequest jReq = new CodeTextRequest(2, phone, rh);
            GAlHttp http = new GAlHttp(context18.getResources().getString(R.string.url_user_manager),
                    jReq);
            // Both callbacks usually end with finish(). The exceptions are a missing cached
            // config, which returns early, and a parse exception, which is only printed.
            http.post(context18, content, new HttpResponseListener() {
                @Override
                public void onFailure(int code, Header[] headers, String content, Throwable err) {
                    // Any transport failure is reported with the fixed code -555.
                    ErrorMessageHelper.showError(context18, logTag, -555);
                    finish();
                }

                @Override
                public void onSuccess(String content) {
                    try {
                        CommonResponse cResponse = GsonHelper.fromJson(content, CommonResponse.class);
                        int result = cResponse.getState();
                        // A state of 1 means success. Any other state is passed to
                        // ErrorMessageHelper as the error code.
                        if (result == 1) {
                            if (GalbsAllData.getAppConfig() == null
                                    || GalbsAllData.getAppConfig().guardianItems == null) {
                                return;
                            }

                            // Removes each cached entry whose guardian field equals the deleted
                            // phone, then saves the trimmed list through
                            // Activity_login.saveMainGuardian.
                            for (int i = 0; i < GalbsAllData.getAppConfig().guardianItems.size(); i++) {
                                if (GalbsAllData.getAppConfig().guardianItems.get(i).guardian.equals(phone)) {
                                    GalbsAllData.getAppConfig().guardianItems.remove(i);
                                }
                            }
                            // Saves the list on every success, even when no entry matched.
                            Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);

                        } else {
                            ErrorMessageHelper.showError(context18, logTag, result);
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ToastUtils.showTextWithDuration(context18, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_SHORT);
        }
    }

    // 初始化控件
    private void initViews() {
        // Finds each row and attaches its click handler; these views must exist in
        // activity_del_guardian.
        headImageView = (RoundedImageView) findViewById(R.id.head_image);
        headImageLayout = (RelativeLayout) findViewById(R.id.RL_head_image);
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳出选择照片窗口
                photoPicker.showAboveAnchor(headImageView, getWindow().getDecorView());
            }
        });
        
        nicknameLayout = (RelativeLayout) findViewById(R.id.RL_nickname);
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Passes the guardian under the same extra key this activity reads in onCreate.
                intent.putExtra(GuardianListActivity.guardianDetailExtra, guardian);
                intent.setClass(GuardianDetailActivity.this, SetGuardianNicknameActivity.class);
                startActivity(intent);
            }
        });
        
        numberLayout = (RelativeLayout) findViewById(R.id.RL_number);
        // The number row takes taps but does nothing with them.
        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        deleteButton = (Button) findViewById(R.id.BT_del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm closes the dialog first, then sends the delete request for the
                // guardian's phone.
                View.OnClickListener confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadingDialog.dismiss();
                        // 删除处理
                        deleteGuardian(guardian.getPhone());
                    }
                };

                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadingDialog.dismiss();
                    }
                };

                // The same LoadingDialog serves as the confirmation dialog; both listeners dismiss
                // it.
                LoadingDialog.show(
                        GuardianDetailActivity.this,
                        getResources().getString(R.string.del_guardian),
                        R.string.confirm_del_guardian,
                        confirmListener, cancelListener
                );

            }
        });

        nicknameView = (TextView) findViewById(R.id.nickname_hint);
        // Cleared here and filled by refreshViews, which onCreate calls right after initViews.
        nicknameView.setText("");
        numberHintView = (TextView) findViewById(R.id.number_hint);
        
        TextView phoneView = (TextView) findViewById(R.id.TV_phone);
        // Shows the current pupil's phone, not the guardian's.
        phoneView.setText(pupilInfoDao.getCurrPupil().getPhone());
    }
    
    // 刷新相关控件
    private void refreshViews() {
        // Copies the guardian's avatar URL, nickname and phone into the views.
        imageLoader.displayImage(guardian.getHeadUrl(), headImageView, imageOptions);
        nicknameView.setText(guardian.getNickName());
        numberHintView.setText(guardian.getPhone());
        // The delete button is shown only while sessionManager.isGuideEnabled() returns true.
        if (sessionManager.isGuideEnabled()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    // 上传跟新后的头像
    private void uploadHeadImage() {
        // First asks the server for an upload slot for this guardian, then posts the cropped file
        // to the returned URL.
        boolean isUpLoadImage = false;
        NetworkStatus netStatus = new NetworkStatus(context18);
        if (netStatus.isMobileConnected() || netStatus.isWifiConnected()) {
            if (headImageUriString != null && !"".equals(headImageUriString)) {
                headImageFilePath = headImageUriString.substring(7, headImageUriString.length());
            } else {
                headImageFilePath = null;
            }
            if (!TextUtils.isEmpty(headImageUriString)) {
                isUpLoadImage = true;
            }

            // Nothing is sent unless a cropped image has been recorded in headImageUriString.
            if (isUpLoadImage) {
                DialogUtils.showProgressDialog(context18, 5);
                RequestHeader rh = new RequestHeader(context18, ModuleType.USER_MANAGER,
                        CommandCode.GUARDIAN_HEAD_IMAGE_REQUEST);
                // The packet carries the request header and the guardian's phone, and is passed
                // through DataMasker.maskData before sending.
                byte[] content = DataMasker.maskData(
                        new DeviceCodePacket(rh, guardian.getPhone()).getBuffer().toByteArray());
                ByteArrayEntity entity = new ByteArrayEntity(content);
                HttpRequests.sendEntity(
                        context18,
                        context18.getResources().getString(R.string.url_user_manager),
                        entity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                                DialogUtils.dismissProgressDialog();
                                ErrorMessageHelper.showError(context18, logTag, -555);
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                                // The reply goes through the same DataMasker.maskData call before
                                // it is decoded as UTF-8 JSON.
                                byte[] c = DataMasker.maskData(arg2);
                                DialogUtils.dismissProgressDialog();
                                try {
                                    String jsonStr = new String(c, "UTF-8");
                                    if (!TextUtils.isEmpty(jsonStr)) {
                                        UploadHeadImgResponse uploadHeadImgRes = GsonHelper.fromJson(
                                                jsonStr, UploadHeadImgResponse.class);
                                        int result = uploadHeadImgRes.getState();
                                        // A state of 1 returns an upload URL. The file is then
                                        // posted to that URL with the absolute path computed
                                        // above.
                                        if (result == 1) {
                                            Log.i(logTag, headImageFilePath);
                                            // 上传头像
                                            String imageSN = uploadHeadImgRes.getSn();
                                            String upLoadUrl = uploadHeadImgRes.getUpLoadUrl();
                                            // Cleared before the second upload begins, so a later
                                            // call finds nothing to send until a new crop is
                                            // recorded.
                                            headImageUriString = null;
                                            ImageCropper.uploadImage(upLoadUrl,
                                                    headImageFilePath,
                                                    context18, new HttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(
                                                                int arg0,
                                                                Header[] arg1,
                                                                byte[] arg2) {
                                                            String jsonStr = new String(arg2);
                                                            try {
                                                                CommonUploadResponseInfo uploadRes = GsonHelper
                                                                        .fromJson(jsonStr,
                                                                                CommonUploadResponseInfo.class);
                                                                int result = uploadRes.getState();
                                                                if (result == 1) {
                                                                    // After the file is accepted, the new avatar is
                                                                    // shown from the local cropped file at photoUri, not
                                                                    // from a server URL.
                                                                    imageLoader.displayImage(photoUri.toString(), headImageView, imageOptions);
                                                                } else {
                                                                    ErrorMessageHelper.showError(context18, logTag, result);
                                                                }
                                                            } catch (Exception ex) {
                                                                // A response that cannot be parsed is handled like a
                                                                // transport failure.
                                                                onFailure(arg0, arg1, arg2, ex);
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure(
                                                                int arg0,
                                                                Header[] arg1,
                                                                byte[] arg2,
                                                                Throwable arg3) {
                                                            ErrorMessageHelper.showError(context18, logTag, -555);
                                                        }
                                                    });
                                        } else {
                                            ErrorMessageHelper.showError(context18, logTag, result);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

        } else {
            Toast.makeText(context18, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.print("resultCode:" + resultCode + " data:" + data);
        // The request codes form a chain. Codes 1 and 2 both lead to a crop into photoUri, and
        // code 3, the crop result, leads to the upload.
        switch (requestCode) {
            // 相机
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(logTag, "拍照成功！");
                    // 进入裁剪处理
                    int size = DensityUtils.dip2px(context18, 60.0F);
                    ImageCropper.crop((Activity) context18, null,
                            tempPhotoUri, photoUri, size, size); // 裁剪图片
                    // Recorded as soon as the crop starts. The upload itself waits for request
                    // code 3 to succeed.
                    headImageUriString = photoUri.toString();
                } else {
                    // A cancelled or failed pick clears the pending image, so uploadHeadImage
                    // sends nothing.
                    headImageUriString = null;
                    Log.i(logTag, "拍照失败！");
                }
                break;

            // 相册
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        Uri selectedImage = data.getData();
                        // Looks up the file path behind the gallery URI through the MediaStore
                        // DATA column.
                        String filePathColumns[] = {MediaStore.Images.Media.DATA};
                        ContentResolver mContentResolver = context18.getContentResolver();
                        Cursor cursor = mContentResolver.query(selectedImage, filePathColumns, null,
                                null, null);

                        // If the query returns no cursor, nothing is cropped and
                        // headImageUriString keeps its previous value.
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int colunmIndex = cursor.getColumnIndex(filePathColumns[0]);
                                String picturePath = cursor.getString(colunmIndex);
                                cursor.close();
                                // Uses a file URI when a path was found and falls back to the
                                // content URI otherwise. The cursor is closed on both branches
                                // before anything else is done.
                                tempPhotoUri = picturePath != null
                                        ? Uri.fromFile(new File(picturePath)) : selectedImage;
                                int size = DensityUtils.dip2px(context18, 60.0F);
                                ImageCropper.crop((Activity) context18, null,
                                        tempPhotoUri, photoUri, size, size); // 裁剪图片
                                headImageUriString = photoUri.toString();
                            } else {
                                cursor.close();
                            }
                        }
                    }

                } else {
                    headImageUriString = null;
                    Log.i(logTag, "从图库获取图片失败！");
                }
                break;

            // 图像裁剪处理
            case 3:
                // Only a successful crop leads to an upload; a cancelled crop leaves the old
                // avatar shown.
                if (resultCode == Activity.RESULT_OK) {
                    // 上传头像
                    uploadHeadImage();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context18 must be set first, because initViews, the handler and the popup all use it.
        context18 = this;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(false)
                .cacheOnDisk(false).build();
        Intent intent = getIntent();
        // Read before setContentView and refreshViews, since refreshViews reads the guardian's
        // fields.
        guardian = (GuardianEntity) intent.getSerializableExtra(GuardianListActivity.guardianDetailExtra);

        setContentView(R.layout.activity_del_guardian);
        initViews();
        refreshViews();
        // The IMSI becomes the base name of the avatar file, so the file name is the same for
        // every guardian on this device.
        imageName = TelephonyInfo.getImsi(context18);

        // Message 1 prepares file locations and starts the chosen picker; message 4 applies an
        // edited nickname.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // 获取SD卡状态，若不存在sd卡，则直接跳出
                        boolean iserror = Environment.MEDIA_MOUNTED.equals(Environment
                                .getExternalStorageState());
                        // Without mounted external storage a notice is shown and the picker is not
                        // started.
                        if (!iserror) {
                            DialogUtils.showSureDialog(context18, "获取图片", "没有sd卡，请插入sd卡！",
                                    (Activity) context18, new SureListener() {
                                        @Override
                                        public void onSure() {

                                        }
                                    });
                            break;
                        }
                        // 得到sd卡根目录
                        String rootPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        Log.i(logTag, rootPath);
                        // 得到目录并判断是否存在，若不存在，新建目录
                        File direcotry = new File(rootPath + "/galbs/");
                        if (!direcotry.exists()) {
                            if (!direcotry.mkdirs()) {
                                Log.i(logTag, "创建目录失败！");
                                break;
                            }
                        }
                        String imageFile = imageName + ".jpg";
                        Log.i(logTag, "imageFile:" + imageFile);
                        // 得到图像缓存目录下的图像临时存放的地方
                        photoUri = Uri.fromFile(new File(direcotry.getAbsolutePath() + "/"
                                + imageFile));
                        tempPhotoUri = Uri.fromFile(new File(direcotry.getAbsolutePath()
                                + "/temp_" + imageFile));

                        Log.i(logTag, "imageUri:" + photoUri.toString() + "\n imageUriTemp:"
                                + tempPhotoUri);
                        // 拍照
                        if (msg.arg1 == 1) {
                            ImageCropper.takePhoto(
                                    (Activity) context18,
                                    null,
                                    tempPhotoUri);
                        }
                        // 图库
                        else if (msg.arg1 == 2) {
                            ImageCropper.pickFromGallery((Activity) context18, null);
                        }

                        break;
                    case 4:
                        // Updates both the label and the in-memory guardian, so later taps on the
                        // nickname row pass the new name along.
                        String nickname = msg.getData().getString("modify_guardian_nickname");
                        nicknameView.setText(nickname);
                        guardian.setNickName(nickname);
                        break;
                }

            }
        };
        // Created after the handler because the popup needs it; the avatar row's click listener
        // reads photoPicker only when tapped.
        photoPicker = new ImageSourcePopupWindow(context18, messageHandler);
    }


    /**
     * Adds nothing beyond the base class's onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

}
