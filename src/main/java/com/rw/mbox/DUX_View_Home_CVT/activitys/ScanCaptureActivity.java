/*
 * Runs a camera QR scanner that also accepts a picture picked from the gallery, and turns the
 * decoded text into an activity result before closing. Camera frames reach
 * onScanResultCallback(Result) through the analyzer set in initCameraScan. Gallery images go
 * through the storage permission request, startPhoto, the picker callback and Glide, then reach
 * the same string handler. The camera is stopped while the picker is open and is restarted when
 * the image loads or fails, or when the picker is cancelled. The string handler accepts one fixed
 * text, CRC-checked Base64 carrying GroupModel JSON, or plain JSON with a title and a matching
 * deviceType; any other text is ignored and the screen stays open.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.rw.mbox.BaseActivity;
import com.rw.mbox.DUX_Utils.EncryptUtils;
import com.rw.mbox.DUX_Utils.GlideEngine;
import com.rw.mbox.DUX_Utils.PermissionUtils;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCaptureActivity extends CaptureActivity {
    private Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_capture;
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();

        // This config only governs camera frames; gallery images are decoded separately by
        // CodeUtils.parseCodeResult on the loaded bitmap.
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(false)//不进行全区域识别
                .setAreaRectRatio(0.8f)//识别区域比例，在预览区域裁剪基于此比例的一个矩形进行扫码识别
                .setAreaRectVerticalOffset(0)//识别区域垂直方向偏移量，为0表示居中
                .setAreaRectHorizontalOffset(0);//识别区域水平方向偏移量，为0表示居中
        getCameraScan().setNeedAutoZoom(true)//二维码太小或太远时自动缩放/对焦
                .setAnalyzer(new MultiFormatAnalyzer(config));

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void initStatusBar() {
        // requireNonNull makes a missing support action bar fail here with a NullPointerException
        // instead of later.
        Objects.requireNonNull(getSupportActionBar()).hide();
        BaseActivity.setStatusBar(this);
        BaseActivity.setActionBar(this);
        // The shared action bar is drawn transparent over the camera preview, with a round back
        // icon and no title.
        findViewById(R.id.actionBar).setBackgroundColor(Color.TRANSPARENT);
        ((ImageButton)findViewById(R.id.backBarButton)).setImageResource(R.drawable.barbutton_back_circular_nor);
        findViewById(R.id.titleTextView).setVisibility(View.GONE);
    }

    public void onClickedBackBarButtonAction(View view) {
        onBackPressed();
    }

    /**
     * Read and write storage permissions are requested first, and startPhoto is passed as the
     * Runnable that PermissionUtils runs.
     */
    public void onItemClick(View view){
        PermissionUtils.requestPermission(this, new Runnable() {
            @Override
            public void run() {
                startPhoto();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startPhoto(){
        // The camera stays stopped while the picker is on screen; onResultCallback restarts it on
        // load, load failure and cancel, but not for an empty result list or a cleared load.
        getCameraScan().stopCamera();
        // Picks a single image and returns right after selection, through a crop screen that
        // starts at 1:1 but allows a free aspect ratio; the result goes to onResultCallback.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isEnableCrop(true)
                .withAspectRatio(1,1)
                .freeStyleCropEnabled(true)
                .setCropDimmedColor(0x66000000)
                .showCropFrame(true)
                .showCropGrid(true)
                .forResult(onResultCallback);
    }

    /**
     * Content URIs are opened through the ContentResolver and other paths are decoded as files; a
     * missing file prints its stack trace and returns null.
     */
    private Bitmap getBitmap(String path){
        Bitmap bitmap = null;
        try {
            if (PictureMimeType.isContent(path)) {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(path));
                bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Only the first picked item is used, and the cropped file is preferred when the image was
     * cut.
     */
    private final OnResultCallbackListener<LocalMedia> onResultCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);
                // Glide decodes the image as a Bitmap with a fitCenter transform; the target
                // callbacks below restart the camera.
                Glide.with(ScanCaptureActivity.this)
                        .asBitmap()
                        .load(media.isCut() ? media.getCutPath() : media.getPath())
                        .apply(RequestOptions.fitCenterTransform())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                getCameraScan().startCamera();

                                // A null bitmap or an image with no readable code ends here, with
                                // the camera already running again.
                                if (bitmap == null) return;

                                Result rawResult = CodeUtils.parseCodeResult(bitmap);
                                if (rawResult == null) return;

                                // The text goes to the string handler through a main-looper
                                // Handler, so it runs as a later main-thread message rather than
                                // inside this Glide callback.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> onScanResultCallback(rawResult.getText()));
                            }
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                getCameraScan().startCamera();
                            }
                        });
            }
        }
        @Override
        public void onCancel() {
            getCameraScan().startCamera();
        }
    };

    /**
     * Camera decodes end in the same string handler as gallery images; true is returned whatever
     * the handler does with the text.
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        onScanResultCallback(result.getText());
        return true;
    }
    /**
     * Each accepted form sets its own result code before back(): 65536 for the fixed text, 65538
     * with a GroupModel decoded from Base64, and 65537 with a GroupModel built from plain JSON.
     */
    private void onScanResultCallback(String text){
        if(text == null) return;
        if(text.equals("http://www.vendor.example/AppDownLoad/app.html")) {
            setResult(65536, new Intent());

            back();
        }
        else{
            GroupModel m = null;
            // The decoded bytes are laid out as the payload, one further byte, then a two-byte
            // CRC16 computed over everything before the CRC.
            if(isBase64(text)){
                byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
                // too short to hold data and a CRC16
                if(bytes.length < 3) return;
                // Example: if crc16 comes out as 0x1234, the array must end with 0x12 then 0x34;
                // any mismatch drops the scan with no result.
                int crc16 = EncryptUtils.crc16Calculate(bytes, bytes.length - 2);
                if(bytes[bytes.length - 2] == (byte)((crc16 & 0xFF00) >> 8) &&
                        bytes[bytes.length - 1] == (byte)(crc16 & 0x00FF)){
                    // EncryptUtils.encrypt is applied to the array before the payload is copied
                    // out of it. The copy takes the first length-3 bytes, so neither the byte
                    // before the CRC nor the CRC itself is parsed.
                    EncryptUtils.encrypt(bytes);

                    byte[] data = new byte[bytes.length - 3];
                    System.arraycopy(bytes, 0, data, 0, data.length);
                    // fastjson maps the UTF-8 text onto GroupModel, which is then returned as the
                    // GroupModel extra.
                    m = JSON.parseObject(new String(data, StandardCharsets.UTF_8), GroupModel.class);

                    Intent intent = new Intent();
                    intent.putExtra("GroupModel", m);
                    setResult(65538, intent);

                    back();
                }
            }
            else{
                // deviceType stays 0 when the text is not JSON or lacks a title or deviceType,
                // because getString and getInt throw JSONException for missing keys.
                int deviceType = 0;
                try {
                    JSONObject json = new JSONObject(text);
                    json.getString("title");
                    deviceType = json.getInt("deviceType");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the smart car lock type is accepted, and the returned GroupModel carries
                // just that type, not the title.
                if(deviceType == GroupModel.DEVICE_TYPE_SMART_CAR_LOCK) {
                    m = new GroupModel();
                    m.setDeviceType(deviceType);

                    Intent intent = new Intent();
                    intent.putExtra("GroupModel", m);
                    setResult(65537, intent);

                    back();
                }
            }
        }
    }
    /**
     * Leaves through onBackPressed after setResult has already stored what the caller receives.
     */
    private void back(){
        onBackPressed();
    }

    /**
     * True only when the text is the NO_WRAP Base64 of at least one byte. Base64.decode skips
     * characters outside its alphabet, so JSON often decodes too; re-encoding tells them apart.
     */
    private boolean isBase64(String str){
        boolean result = false;
        try {
            byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
            result = bytes.length != 0 && Base64.encodeToString(bytes, Base64.NO_WRAP).equals(str);
        }
        catch(Exception ex){}
        return result;
    }
}
