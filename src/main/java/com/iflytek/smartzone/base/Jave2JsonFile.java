/*
 * Reads a named JSON file from the app's assets and returns its text decoded as UTF-8. The given
 * class's simple name is the log tag, and any read failure comes back as an empty string.
 */
package com.iflytek.smartzone.base;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地单元测试工具类：从assets中读取接口的模拟Json数据（文件名为接口路径去掉“/”和“.”，后缀.json）
 */
public class Jave2JsonFile {

    private Context context;
    private String tag;

    public Jave2JsonFile(Context context, Class<?> cls) {
        this.context = context;
        this.tag = cls.getSimpleName();
    }

    /**
     * 读取模拟数据，没有时返回空串
     * @param name 文件名（不含后缀）
     * @return
     */
    public String getFile2Json(String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name + ".json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1, so the whole file is collected before
            // decoding.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(tag, "no local json: " + name, e);
            // A missing or unreadable file gives "" rather than null, logged with its name.
            return "";
        } finally {
            if (in != null) {
                try {
                    // Closed in finally on both success and failure; an error while closing is
                    // ignored.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
