/*
 * Bottom sheet for choosing a picture. The constructor builds the window and shows it at once.
 * Each photo choice starts an activity for result from the given activity with EditAdActivity's
 * request codes, so that activity receives the camera or gallery result.
 */
package cn.calbenia.tuitui.Widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.io.File;

import cn.calbenia.tuitui.EditAd.EditAdActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.FileUtils;

/**
 * 选择图片弹窗: shown at the bottom of the screen as soon as it is made. Take a photo (the camera
 * writes FINISHSDPATH + HEADPIC), choose from the album, or cancel. The activity's
 * onActivityResult dismisses it.
 */
public class ChoosePicPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    public ChoosePicPopupWindow(Activity activity, View parent) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_choose_pic, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the window take key input, so the back key closes it.
        setFocusable(true);
        // A background lets a touch outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // The folder must exist before the camera app writes to the EXTRA_OUTPUT file.
                // With EXTRA_OUTPUT set, the photo lands in that file rather than coming back in
                // the result intent.
                File dir = new File(FileUtils.FINISHSDPATH);
                if (!dir.exists())
                    dir.mkdirs();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(FileUtils.FINISHSDPATH + FileUtils.HEADPIC)));
                // Only cancel calls dismiss here; the photo branches leave the window open.
                activity.startActivityForResult(camera, EditAdActivity.CAMERA_REQUEST_CODE);
                break;
            case R.id.btn_pick_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                activity.startActivityForResult(pick, EditAdActivity.IMAGE_REQUEST_CODE);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
