/*
 * Screen for editing or deleting one link entry passed in the "connect" extra. It shows the
 * entry's icon and title, lets the user pick a picture from the gallery or camera, and crops it to
 * a square. Saving with a new picture takes two steps: sendPic uploads the image, then editAd
 * patches the title with the returned url. Without a new picture, editAd runs alone. Delete is
 * refused while hasAd is set; otherwise it is confirmed in a dialog and sent as DELETE, and each
 * success returns RESULT_OK before finish.
 */
package cn.calbenia.tuitui.EditAd;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.FileUtils;
import cn.calbenia.tuitui.Utils.ImageUtil;
import cn.calbenia.tuitui.Utils.LocalCookie;
import cn.calbenia.tuitui.Widgets.ChoosePicPopupWindow;
import cn.calbenia.tuitui.Widgets.CustomDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAdActivity extends BaseActivity implements View.OnClickListener {
    private Connect connect;
    private TextView tv_title_name;
    private Button btn_ok;
    private ImageView iv_add_pic;
    private TextView tv_delect;
    private ChoosePicPopupWindow choosePicPopupWindow;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Local crop path FINISHSDPATH + HEADPIC. It stays empty until the camera branch or
     * startPhotoZoom sets it, and goes back to the caller as the "icon" extra.
     */
    private String sheariamgepath = "";
    /**
     * Set only in getImageToView; decides whether Save uploads a picture first.
     */
    private boolean isSelectPic = false;
    /**
     * Server url from a successful upload; editAd sends it as "icon" only when it is non-empty.
     */
    private String strIcon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ad);
        findViewById();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
        iv_add_pic.setOnClickListener(this);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // Needs extras holding a Serializable Connect under "connect"; without an extras bundle
        // this line throws NullPointerException.
        connect = (Connect) getIntent().getExtras().getSerializable("connect");
        ImageLoader.getInstance().displayImage(connect.getIcon(), iv_add_pic);
        tv_title_name.setText(connect.getTitle());

        tv_delect = (TextView) findViewById(R.id.tv_delect);
        tv_delect.setOnClickListener(this);
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void backClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // An empty title stops both save paths before any network call.
                if (TextUtils.isEmpty(tv_title_name.getText().toString())) {
                    DisPlay("请输入标题");
                    return;
                }
                // With a picture, editAd(false) runs later from the upload callback and reuses the
                // dialog sendPic opened; otherwise editAd(true) opens its own.
                if (isSelectPic) {
                    sendPic();
                } else {
                    editAd(true);
                }
                break;
            case R.id.iv_add_pic:
                // Kept in a field so onActivityResult can dismiss it when a result returns.
                choosePicPopupWindow = new ChoosePicPopupWindow(this, iv_add_pic);
                break;
            case R.id.tv_delect:
                // Only the dialog's confirm button calls delectAd; cancel just closes the dialog.
                if (connect.isHasAd()) {
                    DisPlay("正在推广中，不能删除");
                } else {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                            EditAdActivity.this);
                    ibuilder.setTitle("删除");
                    ibuilder.setMessage("您确认要删除吗?");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    delectAd();
                                }
                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    ibuilder.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends DELETE to DELECTLINK plus the entry id. On success it returns RESULT_OK with an empty
     * intent and closes; on failure AppUtils.logAndToLogin handles the error.
     */
    private void delectAd() {
        HttpUtils http = new HttpUtils();
        RequestParams params = AppUtils.CreateRequestParams(this);
        http.send(
                HttpRequest.HttpMethod.DELETE,
                Constants.DELECTLINK + connect.get_id(),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        dismissProgressDialog();
                        // 返回结果给调用方
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(error, EditAdActivity.this);
                    }
                });
    }

    /**
     * 先传图片..
     */
    private void sendPic() {
        showProgressDialog();
        // Writes the bitmap now in the view to a file so it can be posted; the drawable must be a
        // BitmapDrawable, or this cast throws ClassCastException.
        FileUtils.saveBitmapToFile(((BitmapDrawable) iv_add_pic.getDrawable()).getBitmap());
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // These params are bare RequestParams, so the stored cookie is added by hand, and only
        // when it is non-empty.
        LocalCookie localCookie = new LocalCookie(EditAdActivity.this);
        String cookie = localCookie.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            params.setHeader("Cookie", cookie);
        }
        params.addBodyParameter("file", new File(FileUtils.FINISHSDPATH
                + FileUtils.BITMAPTOFILENAME));
        http.send(HttpRequest.HttpMethod.POST, Constants.STORAGE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            // The response must contain "url". It becomes strIcon and triggers
                            // editAd(false); if parsing fails, editAd is not called.
                            strIcon = jsonObject.getString("url");
                            editAd(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed upload closes the dialog and logs, so the title is not saved
                        // either.
                        dismissProgressDialog();
                        Log.v("ResponseInfo", "**************** upload pic fails+" + msg);
                    }
                }
        );
    }

    /**
     * Builds a JSON body from the current title, plus the icon url after an upload, and PATCHes it
     * to EDITLINKS plus the entry id. For example, title "Spring sale" with an empty strIcon sends
     * only {"title":"Spring sale"}.
     */
    private void editAd(boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = AppUtils.CreateRequestParams(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",
                    tv_title_name.getText().toString());
            if (!"".equals(strIcon)) {
                jsonObject.put("icon", strIcon);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.PATCH, Constants.EDITLINKS
                        + connect.get_id(),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        dismissProgressDialog();

                        // 返回结果给调用方
                        Intent intent = new Intent();
                        // The caller gets the local crop path, the uploaded url (empty when no
                        // upload took place) and the title.
                        intent.putExtra("icon", sheariamgepath);
                        intent.putExtra("strIcon", strIcon);
                        intent.putExtra("title", tv_title_name.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(error, EditAdActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // The popup is closed first so it is gone whatever the result, cancellation included.
        if (choosePicPopupWindow != null && choosePicPopupWindow.isShowing())
            choosePicPopupWindow.dismiss();
        if (resultCode == RESULT_CANCELED)
            return;
        Uri originalUri;
        ContentResolver resolver = getContentResolver();
        String state = Environment.getExternalStorageState();
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                try {
                    originalUri = data.getData();// 获得图片的uri
                    startPhotoZoom(originalUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CAMERA_REQUEST_CODE:

                // The camera branch reads no intent data: it makes sure the directory exists and
                // crops the file at FINISHSDPATH + HEADPIC. Without an SD card it shows a toast
                // and crops nothing.
                if (FileUtils.hasSdcard()) {
                    File fileDir = new File(FileUtils.FINISHSDPATH);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    sheariamgepath = FileUtils.FINISHSDPATH
                            + FileUtils.HEADPIC;
                    File tempFile = new File(sheariamgepath);
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(this, "未找到存储卡，请插入内存卡",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case RESULT_REQUEST_CODE:
                if (data != null) {
                    getImageToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the system crop activity with a 1:1 aspect and 320 by 320 output, so a 1280x960 photo
     * comes back as a 320x320 square. The output path is FINISHSDPATH + HEADPIC, and return-data
     * asks for the bitmap in the result extras.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Created here as well, because the gallery path reaches this method without the camera
        // branch's mkdirs.
        File fileDir = new File(FileUtils.FINISHSDPATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        sheariamgepath = FileUtils.FINISHSDPATH
                + FileUtils.HEADPIC;
        intent.putExtra("output", Uri.fromFile(new File(sheariamgepath)));
        intent.putExtra("outputFormat", "jpg");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmp = extras.getParcelable("data");
            int degree = ImageUtil.getBitmapDegree(sheariamgepath);
            if (degree != 0) {
                bmp = ImageUtil.rotateBitmapByDegree(bmp, degree);
            }
            iv_add_pic.setImageBitmap(bmp);
            isSelectPic = true;
        }
    }
}
