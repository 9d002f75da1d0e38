/*
 * A ProgressBar that always passes the platform horizontal style attribute, so layouts that use it
 * get a bar rather than a spinner.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（插件下载进度，0-100）
 */
public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
