package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzonebh.R;

import java.io.File;

class MyInfoActivity$PhotoLinstener implements View.OnClickListener{
    final MyInfoActivity activity;
    MyInfoActivity$PhotoLinstener(MyInfoActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                // 通过系统调用摄像界面
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    BaseToast.showToastNotRepeat(activity, "sd卡不可用，请重新安装sd卡", 2000);
                    break;
                }
                if(!CommUtil.checkFile(MyInfoActivity.CAMERA_IMAGE_SAVE_PATH)){
                    BaseToast.showToastNotRepeat(activity, "拍照上传出错", 2000);
                    break;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyInfoActivity.CAMERA_IMAGE_SAVE_PATH)));
                activity.startActivityForResult(intent, 0x3005);
                break;

            case R.id.select_photo:
                // 通过系统调用相册界面
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    BaseToast.showToastNotRepeat(activity, "sd卡不可用，请重新安装sd卡", 2000);
                    break;
                }
                if(!CommUtil.checkFile(MyInfoActivity.CAMERA_IMAGE_SAVE_PATH)){
                    BaseToast.showToastNotRepeat(activity, "选择图片上传出错", 2000);
                    break;
                }
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                activity.startActivityForResult(intent2, 0x3006);
                break;

            default:
                break;
        }
    }
}
