/*
 * Reads JSON text into one string, either from an app asset or from a file, and writes a JSON
 * string to a file under the app's external "export-json" directory. On an IO error, both readers
 * return whatever they had read so far, which may be empty. The two writers follow the same steps
 * and differ only in their result: saveToLocal returns the path or "", and saveFileToLocal returns
 * the File or null on failure.
 */
package com.dallatro.easysetnew.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class GetJsonDataUtil {

    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Errors are only printed, so a missing asset returns "" just as an empty one does.
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped, so the lines "{", "  \"a\": 1" and "}" become "{
                // \"a\": 1}", which still parses the same as valid JSON.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static String getLocalJson(File jsonFile) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //打开文件并读取
            FileInputStream fis = new FileInputStream(jsonFile);
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    fis));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            Log.e("GetJsonDataUtil", e.getMessage());
        }
        return stringBuilder.toString();
    }

    public static String saveToLocal(Context context, String jsonConfig, String filename) {
        File dir = new File(context.getExternalFilesDir("export-json").getAbsolutePath());
        try {
            if (!dir.exists()) {
                // Creates the export directory and any missing parents before the first write.
                dir.mkdirs();
            } else {
                LogUtils.i("RecordApp", "Config已经存在 path:" + dir + "/" + filename);
            }
            File file = new File(dir, filename);
            // An existing file with the same name is truncated and overwritten.
            OutputStream fos = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            fos.write(jsonConfig.getBytes());
            fos.close();
            LogUtils.i("RecordApp", "保存Config成功 path:" + file.getPath());
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("RecordApp", "Config保存失败" + e.getMessage());
        }
        // Reached only when writing failed, so callers get an empty path.
        return "";
    }

    public static File saveFileToLocal(Context context, String jsonConfig, String filename) {
        File dir = new File(context.getExternalFilesDir("export-json").getAbsolutePath());
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                LogUtils.i("RecordApp", "Config已经存在 path:" + dir + "/" + filename);
            }
            File file = new File(dir, filename);
            OutputStream fos = new FileOutputStream(file);
            fos.write(jsonConfig.getBytes());
            fos.close();
            LogUtils.i("RecordApp", "保存Config成功 path:" + file.getPath());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("RecordApp", "Config保存失败");
            // Signals failure with null, where saveToLocal returns an empty string.
            return null;
        }
    }
}
