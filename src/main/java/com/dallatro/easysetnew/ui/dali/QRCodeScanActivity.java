/*
 * Camera scanning screen that decodes only QR codes inside a centred region and returns the first
 * decoded text as the activity result. The scanning base class calls each hook: initCameraScan
 * turns on the beep, initUI sets the viewfinder label, and createAnalyzer supplies the decode
 * settings. On a hit, onScanResultCallback stops analysis, stores the text under
 * CameraScan.SCAN_RESULT with RESULT_OK, and finishes the screen, so the caller reads that extra
 * in its result.
 */
package com.dallatro.easysetnew.ui.dali;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.QRCodeAnalyzer;

public class QRCodeScanActivity extends BarcodeCameraScanActivity {

    @Override
    public void initCameraScan(@NonNull CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        cameraScan.setPlayBeep(true);
    }

    @Override
    public void initUI() {
        super.initUI();
        viewfinderView.setLabelText(getResString(R.string.tips_scan_qr_code, "tips_scan_qr_code"));
    }

    /**
     * Uses the App override text for the key when it is non-empty; otherwise uses this activity's
     * string resource.
     */
    private String getResString(int reId, String text) {
        String textString = getViewTextOrNull(text);
        if (TextUtils.isEmpty(textString)) {
            return this.getString(reId);
        } else {
            return textString;
        }
    }

    private String getViewTextOrNull(String text) {
        App app = App.Companion.getInstance();
        String textString = null;
        if (app != null) {
            textString = app.getViewTextOrNull(text);
        }
        return textString;
    }


    /**
     * 创建分析器，只识别二维码，识别区域为预览区域中居中的 0.8 比例矩形
     */
    @Override
    public Analyzer<Result> createAnalyzer() {
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)  //只识别二维码
                .setFullAreaScan(false)    //不进行全区域识别
                .setAreaRectRatio(0.8f)     //设置识别区域比例
                .setAreaRectVerticalOffset(0)   //识别区域垂直方向偏移量，0表示居中
                .setAreaRectHorizontalOffset(0);//识别区域水平方向偏移量，0表示居中

        return new QRCodeAnalyzer(config);
    }

    /**
     * 回调扫描结果
     *
     * @param result 分析结果
     */
    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<Result> result) {
        // 停止分析
        getCameraScan().setAnalyzeImage(false);
        //返回扫码结果
        Intent intent = new Intent();
        // getText returns the decoded QR content as a string, which is the only data put into the
        // result intent.
        intent.putExtra(CameraScan.SCAN_RESULT, result.getResult().getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public int getLayoutId() {
        // The layout must provide the views the base class uses, such as viewfinderView, which
        // initUI labels.
        return R.layout.activity_qrcode_scan;
    }
}
