/*
 * Abstract base screen that builds its own title bar in code and offers shared helpers for
 * dialogs, toasts, image loading, navigation and network requests. onCreate runs first: it
 * measures the display, sizes the icon layout params from the screen width and, on KitKat and
 * later outside the listed makers, makes the status bar see-through and stores its height.
 * initActionBar then assembles a root RelativeLayout with a bar backdrop, a status-bar
 * placeholder, the title row and a content area, and installs it. The add, set and clear helpers
 * work on that tree, and onResume reapplies the default title style once it exists.
 */
package com.iflytek.smartzone.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.otto.Bus;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 公共主AbActivity
 * 
 */
public abstract class BaseActivity extends FragmentActivity

{

    // 默认的标题栏
    private static final int titleLayoutID = R.id.titleLayoutID;
    // 标题栏图标的宽高比例
    public static float iconWidthRate = 0.134F;
    /**
     * Both rates multiply the screen width: on a 1080-pixel-wide display 1080 × 0.134 = 144.72,
     * cast to 144, which becomes the title bar height and each icon's width and height.
     */
    public static float iconHeightRate = 0.134F;
    // 默认的标题文字的颜色
    public static int text_color_id = R.color.white;
    /**
     * Static defaults shared by every instance; onCreate copies them into the per-instance MY_*
     * fields, so changing them affects only activities created afterwards.
     */
    public static int top_bar_bg = R.color.primary;
    public static int statusbar_color = R.color.primary;
    public static int top_bar_res = R.color.transparent;

    /**
     * Name of the private SharedPreferences file opened in initActionBar.
     */
    public static final String SHAREPATH = "app_share";

    public static final String EXTRA_IMAGE = "extra_image";
    private static final String IMAGE_CACHE_DIR = "images";

    private String TAG = "AbActivity";
    /**
     * 作用：显示ProgressDialog的消息，默认为"请稍后..."
     */
    public String mProgressMessage = "请稍后...";
    /**
     * Manufacturers for which the see-through status bar setup is skipped. The check is
     * String.contains on this comma-joined text, so it is a case-sensitive substring search.
     */
    private static final String ignoreList = "HUAWEI,HTC,motorola";
    /**
     * 显示的对话框
     */
    public ProgressDialog mProgressDialog;
    private com.iflytek.traffic.customview.SmartXYProgressDialog pDialog;
    /**
     * 底部显示的对话框
     */
    private Dialog mBottomDialog;
    private Dialog mCenterDialog;
    private View mBottomDialogView = null;
    private View mCenterDialogView = null;
    /**
     * Opened in initActionBar, so it stays null until then.
     */
    public SharedPreferences mSharedPreferences = null;
    public LayoutInflater mInflater;

    /**
     * Created in initActionBar. Each of these params is one object reused for several views, so a
     * margin set on it applies to every view added with it.
     */
    public LinearLayout.LayoutParams layoutParamsFF = null;
    public LinearLayout.LayoutParams layoutParamsFW = null;
    public LinearLayout.LayoutParams layoutParamsWF = null;
    public LinearLayout.LayoutParams layoutParamsWW = null;

    /**
     * Assigned in onCreate by casting getApplication(), which throws ClassCastException unless the
     * running application object is an SZApplication.
     */
    protected SZApplication mApplication;
    protected ImageView logoView = null;
    protected ImageView logoLineView = null;
    /**
     * 多元素的布局
     */
    public RelativeLayout ab_base = null;
    /**
     * The horizontal title row. Its children, in order, are leftLayout, logoView, logoLineView,
     * titleTextLayout and rightLayout.
     */
    public LinearLayout titleLayout = null;
    protected LinearLayout titleTextLayout = null;
    /**
     * Weight 1, so the title text area takes all the width the side views leave.
     * setTitleLayoutGravity rewrites its left and right margins.
     */
    private LinearLayout.LayoutParams titleTextLayoutParams = null;
    /**
     * Weight 0, so leftLayout and rightLayout keep only their own wrap-content width.
     */
    private LinearLayout.LayoutParams rightViewLayoutParams = null;

    /**
     * Placed below the title row; setAbContentView puts the subclass content here.
     */
    public RelativeLayout contentLayout = null;
    private LinearLayout leftLayout;
    protected TextView titleTextBtn = null;
    protected LinearLayout rightLayout = null;
    // 屏幕宽度
    public int diaplayWidth = 320;
    // 屏幕高度
    public int diaplayHeight = 480;

    // 标题栏图标的布局参数
    private LinearLayout.LayoutParams iconHeightLL;
    /**
     * iconHeightLL is a square icon box; iconHeightLL2 keeps the bar height but wraps its width
     * for text buttons. Both are built in onCreate, and any add method that runs before then gets
     * null params.
     */
    private LinearLayout.LayoutParams iconHeightLL2;

    // 监控标识
    private boolean mMonitorOpened = false;

    /**
     * Created in onCreate with this activity passed twice. request and onBackPressed both use it.
     */
    private BaseRequstUtils mBaseRequstUtils;

    private Handler mMonitorHandler = new Handler();
    private Runnable mMonitorRunnable = null;

    private WindowManager mWindowManager = null;
    /**
     * Filled in by initActionBar and only stored there.
     */
    private WindowManager.LayoutParams mMonitorParams = null;

    /**
     * Built while the activity is constructed on the main thread, so the Handler binds to the main
     * looper and handleMessage runs there. This lets showToastInThread show a toast on behalf of
     * worker threads.
     */
    protected Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled, and both showToastInThread overloads send that code with
            // the text under the key "Msg". Concatenating with "" turns a null text into the word
            // null instead of failing.
            if (msg.what == 0) {
                Toast.makeText(BaseActivity.this, "" + msg.getData().getString("Msg"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ImageLoader mImageLoader;
    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure.
     * Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4.
     */
    public DisplayImageOptions mOption = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.similar_img_df)
            .showImageForEmptyUri(R.drawable.similar_img_df)
            .showImageOnFail(R.drawable.similar_img_df).cacheInMemory(true)
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    // 状态栏颜色的资源ID
    public int MY_STATUSBAR_COLOR = R.color.primary;
    /**
     * Per-instance style values, set from the statics in onCreate and replaced by setTopBarRes.
     * MY_STATUSBAR_COLOR feeds getStatuBgColor, MY_TOP_BAR_RES the bar backdrop and MY_TOP_BAR_BG
     * the title row background.
     */
    public int MY_TOP_BAR_RES = R.color.transparent;
    public int MY_TOP_BAR_BG = R.color.primary;
    /**
     * Status bar height in pixels. onCreate sets it only on the see-through path; on every other
     * path it stays 0.
     */
    public int mPagePaddingTop;
    public Handler mHandler = new Handler();
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public Bus mBasicBus = MessageBus.getBusInstance();

    /**
     * Created only on the see-through status bar path, so it is null on the others.
     */
    public SystemBarTintManager mTintManager;

    /**
     * 获取Activity的根布局
     * @param activity
     * @return
     */
    private static View getRootView(Activity activity) {
        // android.R.id.content is the frame holding the content view; after initActionBar its
        // first child is ab_base.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 获取view的宽高
     * @param view
     * @return
     */
    public static View measureView(View view) {
        // Measuring with UNSPECIFIED on both axes lets the view report the size it wants with no
        // parent limit, which setTitleLayoutGravity then reads through getMeasuredWidth. The same
        // view is returned so calls can be chained.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    /**
     * 控制状态栏颜色，返回状态栏颜色的资源ID，如果需要改变状态栏颜色，则需要重载此方法
     * @category ：返回状态栏颜色的资源ID，如果需要改变状态栏颜色，则需要重载此方法
     * @return ：资源ID
     */
    public int getStatuBgColor() {
        // initActionBar uses this to color the status-bar placeholder. An override or a
        // setTopBarRes call changes the result, but only if it happens before initActionBar.
        return MY_STATUSBAR_COLOR;
    }

    /**
     * 添加右侧按钮导航图片，默认不显示，如果要显示此控件则自己添加事件
     * @category ：添加右侧按钮导航图片，默认不显示，如果要显示此控件则自己添加事件
     * @param resid
     *            ：图片资源ID
     * @return ：对应的ImageView实例
     */
    public ImageView addImgRightView(int resid) {
        // The image gets the square iconHeightLL box. The right area is made visible because
        // initActionBar creates it GONE, and rightLayout is null until initActionBar has run.
        ImageView item_right_image = new ImageView(this);
        item_right_image.setBackgroundResource(resid);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(item_right_image, iconHeightLL);
        return item_right_image;
    }

    /**
     * 增加左导航布局
     * @param itemView
     *            ：View
     */
    public void addLeftView(View itemView) {
        // leftLayout starts GONE, so the first added view reveals it. It sits before logoView in
        // the title row.
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.addView(itemView, iconHeightLL);
    }

    /**
     * 添加右侧按钮导航，默认不显示，如果要显示此控件则自己添加事件
     * @category ：添加右侧按钮导航，默认不显示，如果要显示此控件则自己添加事件
     * @param text
     * @return
     */
    public Button addRightButtonTextView(String text) {

        rightLayout.setVisibility(View.VISIBLE);
        Button item_right_button = new Button(this);

        // iconHeightLL2 is one shared object, so this 10-pixel right margin also applies to every
        // view added through addRightView2, before or after.
        iconHeightLL2.rightMargin = 10;
        rightLayout.addView(item_right_button, iconHeightLL2);
        item_right_button.setText(text);
        item_right_button.setGravity(Gravity.CENTER);
        item_right_button.setTextColor(getResources().getColor(text_color_id));

        return item_right_button;
    }

    /**
     * 添加右侧按钮导航，默认不显示，如果要显示此控件则自己添加事件
     * @category ：添加右侧按钮导航，默认不显示，如果要显示此控件则自己添加事件
     * @param resid
     * @return
     */
    public View addRightButtonView(int resid) {
        // Same steps as addImgRightView, but the result is typed as View.
        rightLayout.setVisibility(View.VISIBLE);
        ImageView item_right_image = new ImageView(this);
        item_right_image.setBackgroundResource(resid);
        rightLayout.addView(item_right_image, iconHeightLL);
        return item_right_image;
    }

    /**
     * 添加右侧的文本导航
     * @category ：添加右侧的文本导航
     */
    public void addRightTextView(String text) {
        rightLayout.setVisibility(View.VISIBLE);
        TextView right_text = new TextView(this);
        right_text.setTextColor(getResources().getColor(text_color_id));
        right_text.setTextSize(16);
        right_text.setText(text);
        // layoutParamsWF is also the object titleTextBtn was added with in initActionBar, so this
        // 15-pixel right margin applies to the title text as well.
        layoutParamsWF.rightMargin = 15;
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(right_text, layoutParamsWF);
    }

    /**
     * 添加右侧的view导航
     * @category ：添加右侧的view导航
     * @param layoutId
     *            ：布局资源ID
     * @return View
     */
    public View addRightView(int layoutId) {
        rightLayout.setVisibility(View.VISIBLE);
        // With a null parent, the layout root's own layout attributes are dropped and iconHeightLL
        // sizes the view instead.
        View item_right_view = mInflater.inflate(layoutId, null);
        rightLayout.addView(item_right_view, iconHeightLL);
        return item_right_view;
    }

    /**
     * 添加空间栏右侧的导航栏，一般里面包含imageview和textview的组合
     * @category ：添加空间栏右侧的导航栏，一般里面包含imageview和textview的组合
     * @param item_right_layout
     *            ：布局控件
     * @return void
     */
    public void addRightView(View item_right_layout) {
        rightLayout.setVisibility(View.VISIBLE);
        // Sized as a square icon box; addRightView2 uses the wrap-width params for wider content.
        rightLayout.addView(item_right_layout, iconHeightLL);
    }

    public void addRightView2(View item_right_layout) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(item_right_layout, iconHeightLL2);
    }

    /**
     * 添加空间栏右侧的导航栏，一般里面包含imageview和textview的组合
     * @category ：添加空间栏右侧的导航栏，一般里面包含imageview和textview的组合
     * @param item_right_layout
     *            ：布局控件
     * @return void
     */
    public void addRightView3(View item_right_layout) {
        // This bypasses rightLayout and puts the view straight into ab_base, right-aligned, as
        // tall as the title row and below the view with id viewHodlerID. initActionBar creates
        // that view only on the see-through path. Does nothing before initActionBar.
        if (ab_base != null) {
            android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (diaplayWidth * iconHeightRate));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.BELOW, R.id.viewHodlerID);
            ab_base.addView(item_right_layout, p);
        }
    }

    /**
     * 增加标题中间的自定义内容
     * @param itemView
     *            ：View
     */
    public void addTitleView(View itemView) {
        // The view is appended after rightLayout, so it lands at the far right. It shares the
        // weighted titleTextLayoutParams object with titleTextLayout.
        titleLayout.addView(itemView, titleTextLayoutParams);
    }

    /**
     * 覆写Activity类的finish方法
     */
    public void finish() {
        // Only delegates, so subclasses may override it. defaultFinish calls the platform finish
        // directly and skips any such override.
        super.finish();
    }

    public void defaultFinish() {
        super.finish();
    }

    /**
     * 覆写Activity类的startActivity(Intent intent)方法
     * @param intent
     */
    public void startActivity(Intent intent) {
        // Only delegates. The class-based and action-based helpers below route through this
        // method, while defaultStartActivity skips it.
        super.startActivity(intent);
    }

    public void defaultStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void defaultStartActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 覆写Activity类的startActivityForResult
     * @param intent
     * @param requestCode
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开一个自定义的Dialog.
     * @param title
     *            标题.
     * @param message
     *            消息.
     */
    public void dialogOpen(String title, String message) {
        // A message-only dialog with no buttons; the user can only leave it by canceling it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setTitle(title);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 打开一个自定义的Dialog.
     * @param title
     *            标题.
     * @param message
     *            消息.
     */
    public void dialogOpen(String title, String message,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setTitle(title);
        // The caller's listener gets the confirm button. The cancel button only dismisses the
        // dialog and sends no callback to the caller.
        builder.setPositiveButton("确定", listener);

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 打开一个自定义的Dialog.
     * @param title
     *            标题.
     * @param message
     *            消息.
     */
    public void dialogOpenNotCancel(String title, String message,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setTitle(title);
        // Only a confirm button is offered, so the dialog has no explicit cancel choice.
        builder.setPositiveButton("确定", listener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 设置布局gravity.
     * @param titleGravity
     *            标题栏位置
     * @param contentGravity
     *            标题栏内容，文本和导航按钮组合容器位置
     */
    public void setTitleLayoutGravity(int titleGravity,
            int contentGravity) {

        // Side widths come from fresh measurements: the left side is logoView plus leftLayout, the
        // right side is rightLayout.
        int rightWidth = 0;
        int leftWidth = 0;
        measureView(rightLayout);
        measureView(logoView);
        measureView(leftLayout);
        leftWidth = logoView.getMeasuredWidth() + leftLayout.getMeasuredWidth();
        rightWidth = rightLayout.getMeasuredWidth();
        // 重置
        titleTextLayoutParams.rightMargin = 0;
        titleTextLayoutParams.leftMargin = 0;

        // Only a CENTER or CENTER_HORIZONTAL title gravity, or the three LEFT/RIGHT pairs below,
        // change anything. Every other combination only resets the margins.
        if (titleGravity == Gravity.CENTER || titleGravity == Gravity.CENTER_HORIZONTAL) {
            // 如果右边和左边没有内容，就居中显示
            if (leftWidth == 0 && rightWidth == 0) {
                titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // 左边或右边有内容
            else {
                // 标题栏内容靠右
                if (contentGravity == Gravity.RIGHT) {
                    // Pads the text by two thirds of the right width, dividing first in integers:
                    // rightWidth 100 gives 100 / 3 = 33, then 33 × 2 = 66 pixels.
                    if (rightWidth != 0) {
                        titleTextBtn
                                .setPadding(rightWidth / 3 * 2, 0, 0, 0);
                    }

                    titleTextBtn.setGravity(Gravity.CENTER);
                    rightLayout.setHorizontalGravity(Gravity.RIGHT);
                }
                // 标题栏内容居中
                if (contentGravity == Gravity.CENTER
                        || contentGravity == Gravity.CENTER_HORIZONTAL) {
                    // 文本组合容器水平居中
                    titleTextLayout.setGravity(Gravity.CENTER);
                    // 标题栏右边内容靠左显示
                    rightLayout.setHorizontalGravity(Gravity.LEFT);
                    // 文本居中
                    titleTextBtn.setGravity(Gravity.CENTER);
                    // 左边右边的差值
                    int sub = leftWidth - rightWidth;
                    if (sub > 0) {
                        titleTextLayoutParams.rightMargin = sub;
                    } else {
                        titleTextLayoutParams.leftMargin = Math.abs(sub);
                    }
                }
            }
        }
        // 标题栏内容靠左边,右边靠右
        else if (titleGravity == Gravity.LEFT && contentGravity == Gravity.RIGHT) {
            // 文本组合容器水平居左
            titleTextLayout.setGravity(Gravity.LEFT);
            // 标题栏右边内容靠右
            rightLayout.setHorizontalGravity(Gravity.RIGHT);
        }
        // 标题栏内容靠右边，右边靠右
        else if (titleGravity == Gravity.RIGHT && contentGravity == Gravity.RIGHT) {
            titleTextLayout.setGravity(Gravity.RIGHT);
            rightLayout.setHorizontalGravity(Gravity.RIGHT);
        }
        // 标题栏内容靠左边,右边靠左
        else if (titleGravity == Gravity.LEFT && contentGravity == Gravity.LEFT) {
            // 文本组合容器水平居左
            titleTextLayout.setGravity(Gravity.LEFT);
            // 标题栏右边内容靠左
            rightLayout.setHorizontalGravity(Gravity.LEFT);
        }
    }

    /**
     * 载入默认样式
     */
    public void loadDefaultStyle() {
        // onResume calls this whenever the title tree exists, so any title background, centering
        // or text color a subclass set earlier is replaced by these defaults on each resume.
        setTitleLayoutBackground(MY_TOP_BAR_BG);
        setTitleLayoutGravity(Gravity.CENTER, Gravity.CENTER);
        setTitleTextColor(getResources().getColor(text_color_id));
    }

    /**
     * 默认初始化
     */
    public void initActionBar() {
        // layoutParamsFF填充父窗口的线性布局参数
        layoutParamsFF = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.FILL_PARENT);
        // Must run after onCreate: the bar height uses diaplayWidth and mPagePaddingTop, and
        // logoView is added with iconHeightLL, all of which onCreate sets.
        layoutParamsFW = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.FILL_PARENT);
        layoutParamsWW = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextLayoutParams = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rightViewLayoutParams = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        rightViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ab_base = new RelativeLayout(this);
        // A clickable root takes the taps that land on empty areas.
        ab_base.setClickable(true);
        titleLayout = new LinearLayout(this);
        // The minimum height equals the icon size, for example 144 on a 1080-pixel-wide screen.
        titleLayout.setMinimumHeight((int) (diaplayWidth * iconHeightRate));
        // The fixed id lets contentLayout be placed BELOW the title row.
        titleLayout.setId(titleLayoutID);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setPadding(0, 0, 0, 0);

        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, 0);

        titleTextLayout = new LinearLayout(this);
        titleTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleTextLayout.setGravity(Gravity.CENTER);
        titleTextLayout.setPadding(0, 0, 0, 0);

        // Marquee ellipsizing needs a single line and focus, which the following setters provide.
        titleTextBtn = new AlwaysMarqueeTextView(this);
        titleTextBtn.setTextColor(getResources().getColor(text_color_id));
        titleTextBtn.setTextSize(20);
        titleTextBtn.setPadding(5, 0, 5, 0);
        titleTextBtn.setGravity(Gravity.CENTER);
        titleTextBtn.setBackgroundDrawable(null);
        titleTextBtn.setSingleLine(true);// 设置单行显示
        titleTextBtn.setFocusable(true);
        titleTextBtn.setFocusableInTouchMode(true);
        titleTextBtn.setHorizontallyScrolling(true);// 设置横向滚动
        titleTextBtn.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 永远用跑马灯滚动
        titleTextLayout.addView(titleTextBtn, layoutParamsWF);
        // 栏右边使用
        rightLayout = new LinearLayout(this);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.RIGHT);
        rightLayout.setPadding(0, 0, 0, 0);
        rightLayout.setHorizontalGravity(Gravity.RIGHT);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until an add method puts something in it, so an empty side takes no width.
        rightLayout.setVisibility(View.GONE);

        leftLayout = new LinearLayout(this);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.LEFT);
        leftLayout.setPadding(0, 0, 0, 0);
        leftLayout.setHorizontalGravity(Gravity.LEFT);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setVisibility(View.GONE);

        titleLayout.addView(leftLayout, rightViewLayoutParams);
        logoView = new ImageView(this);
        logoView.setVisibility(View.GONE);
        logoLineView = new ImageView(this);
        logoLineView.setVisibility(View.GONE);
        // logoView gets the square icon box. Clicking it finishes the activity by default.
        titleLayout.addView(logoView, iconHeightLL);
        titleLayout.addView(logoLineView, layoutParamsWW);
        titleLayout.addView(titleTextLayout, titleTextLayoutParams);

        android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                (int) (diaplayWidth * iconHeightRate));
        View topBarView = new View(this);
        topBarView.setBackgroundResource(MY_TOP_BAR_RES);
        // Same condition as the see-through setup in onCreate, so the placeholder exists only when
        // the status bar was made see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !ignoreList.contains(Build.MANUFACTURER)) {

            // Example: a width of 1080 gives trueHeight 144, and with a 72-pixel status bar the
            // backdrop is 216 pixels, covering the status bar and title row together.
            int trueHeight = (int) (diaplayWidth * iconHeightRate);
            int allHeight = trueHeight + mPagePaddingTop;
            android.widget.RelativeLayout.LayoutParams bar_p = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                    allHeight);
            ab_base.addView(topBarView, bar_p);

            android.widget.RelativeLayout.LayoutParams p_new = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                    mPagePaddingTop);
            // The placeholder is exactly as tall as the status bar and colored by getStatuBgColor,
            // so the title row lands just below the bar.
            View hoderview = new View(this);
            hoderview.setId(R.id.viewHodlerID);
            hoderview.setBackgroundResource(getStatuBgColor());
            ab_base.addView(hoderview, p_new);
            p.addRule(RelativeLayout.BELOW, R.id.viewHodlerID);
            ab_base.addView(titleLayout, p);
        } else {

            // Without a see-through status bar, the backdrop and the title row share the same
            // params and overlap at the top.
            ab_base.addView(topBarView, p);
            ab_base.addView(titleLayout, p);
        }

        android.widget.RelativeLayout.LayoutParams contentP = new android.widget.RelativeLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Content always starts below the title row.
        contentP.addRule(RelativeLayout.BELOW, titleLayoutID);
        ab_base.addView(contentLayout, contentP);
        // contentLayout为标题的下面布局

        // rightLayout 单独存在上
        titleLayout.addView(rightLayout, rightViewLayoutParams);

        mSharedPreferences = getSharedPreferences(SHAREPATH, MODE_PRIVATE);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Goes through this class's finish, so a subclass override of finish applies.
                finish();
            }
        });

        // Parameters for a 60 × 30 system-alert overlay that neither takes focus nor blocks
        // touches outside it.
        mMonitorParams = new WindowManager.LayoutParams();
        mMonitorParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mMonitorParams.format = 1;
        mMonitorParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mMonitorParams.width = 60;
        mMonitorParams.height = 30;

        // super.setContentView installs the built tree, with ab_base filling the window.
        super.setContentView(ab_base, layoutParamsFF);

    }

    /**
     * 设置返回按钮点击事件
     * @category ：设置返回按钮点击事件
     * @param listener
     */
    public void setLogoBackOnClickListener(View.OnClickListener listener) {
        // Replaces the default finish-on-click set in initActionBar.
        logoView.setOnClickListener(listener);
    }

    /**
     * 设置标题的背景颜色.
     * @param resid
     *            背景色的id
     */
    public void setTitleLayoutBackground(int resid) {
        // Backgrounds set here are reset by loadDefaultStyle on the next onResume.
        titleLayout.setBackgroundResource(resid);
    }

    /**
     * 设置标题的背景颜色.
     * @param color
     *            背景色
     */
    public void setTitleLayoutBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /**
     * 设置标题的背景颜色.
     * @param drawable
     *            背景色
     */
    public void setTitleLayoutBackgroundDrawable(Drawable drawable) {
        titleLayout.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标题的文字.
     * @param text
     *            标题的文字.
     */
    public void setTitleText(String text) {
        titleTextBtn.setText(text);
        // Re-runs the gravity layout after the text changes. This needs initActionBar first,
        // because it measures logoView and both side areas.
        setTitleLayoutGravity(Gravity.CENTER, Gravity.CENTER);
    }

    /**
     * 设置标题的文字.
     * @param resid
     *            标题的文字的资源标识.
     */
    public void setTitleText(int resid) {
        titleTextBtn.setText(resid);
        setTitleLayoutGravity(Gravity.CENTER, Gravity.CENTER);
    }

    /**
     * 设置标题的背景.
     * @param resid
     *            标题的背景色的资源标识.
     */
    public void setTitleTextBackgroundResource(int resid) {
        titleTextBtn.setBackgroundResource(resid);
    }

    /**
     * 设置标题的背景.
     * @param drawable
     *            标题的背景色.
     */
    public void setTitleTextBackgroundDrawable(Drawable drawable) {
        titleTextBtn.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标题的文字是否加粗
     * @category ：设置标题的文字是否加粗
     * @param flag
     *            true为加粗.
     */
    public void setTitleTextBold(boolean flag) {
        // Fake bold is applied through the paint, so it does not depend on the typeface having a
        // bold style.
        TextPaint tp = titleTextBtn.getPaint();
        if (flag) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    /**
     * 设置标题的文字颜色.
     * @param color
     *            标题的文字颜色.
     */
    public void setTitleTextColor(int color) {
        titleTextBtn.setTextColor(color);
    }

    /**
     * 设置标题的文字大小.
     * @param size
     *            标题的文字大小.
     */
    public void setTitleTextSize(int size) {
        titleTextBtn.setTextSize(size);
    }

    /**
     * 设置LOGO.
     * @param resid
     *            图标资源标识.
     */
    public void setLogo(int resid) {
        // The visible logo finishes the activity when clicked, unless setLogoBackOnClickListener
        // replaced that.
        logoView.setVisibility(View.VISIBLE);
        logoView.setBackgroundResource(resid);
    }

    /**
     * 设置LOGO.
     * @param drawable
     *            图标资源.
     */
    public void setLogo(Drawable drawable) {
        logoView.setVisibility(View.VISIBLE);
        logoView.setBackgroundDrawable(drawable);
    }

    /**
     * 设置LOGOLINE.
     * @param resid
     *            图标资源标识.
     */
    public void setLogoLine(int resid) {
        logoLineView.setVisibility(View.VISIBLE);
        logoLineView.setBackgroundResource(resid);
    }

    /**
     * 设置LOGOLINE.
     * @param drawable
     *            图标资源.
     */
    public void setLogoLine(Drawable drawable) {
        logoLineView.setVisibility(View.VISIBLE);
        logoLineView.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标题栏视图.
     * @param titleLayout
     *            标题栏视图.
     */
    public void setTitleLayout(LinearLayout titleLayout) {
        // Only the field changes: the tree built by initActionBar keeps the old row, while later
        // helpers that use titleLayout act on the new one.
        this.titleLayout = titleLayout;
    }

    /**
     * 设置标题的左右间距,以左上右下的顺序.
     */
    public void setTitleTextMargin(int left, int top, int right,
            int bottom) {
        // Writes to the shared titleTextLayoutParams. setTitleLayoutGravity resets left and right
        // to 0 on its next run, for example from setTitleText or onResume, while top and bottom
        // stay.
        titleTextLayoutParams.setMargins(left, top, right, bottom);
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public TextView getTitleTextButton() {
        return titleTextBtn;
    }

    /**
     * 设置内容区域
     * @param resLayoutID
     */
    public void setAbContentView(int resLayoutID) {
        // Clearing first keeps only one content view in the area.
        contentLayout.removeAllViews();
        // With a null parent, the layout root's own size attributes are dropped and layoutParamsFF
        // applies instead.
        View v = mInflater.inflate(resLayoutID, null);
        contentLayout.addView(v, layoutParamsFF);
    }

    /**
     * 设置内容区域
     * @param view
     */
    public void setAbContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, layoutParamsFF);
    }

    /**
     * 显示Toast.
     * @param text
     *            显示的文字.
     */
    public void showToast(String text) {
        final String fText = text;
        // runOnUiThread runs the toast at once on the main thread and posts it otherwise, so this
        // overload can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, "" + fText,
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 显示Toast.
     * @param resid
     *            显示的文字的资源标识.
     */
    public void showToast(int resid) {
        // Unlike the String overload this shows the toast directly, so it must be called on the
        // main thread.
        Toast.makeText(this, "" + getResources().getText(resid),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast.(信息在子线程中)
     * @category
     * @param text
     *            显示的文字.
     * @return void
     */
    public void showToastInThread(String text) {
        // Sent to baseHandler, which runs on the main looper, so a worker thread can call this.
        Message m = baseHandler.obtainMessage(0);
        Bundle b = new Bundle();
        b.putString("Msg", text);
        m.setData(b);
        baseHandler.sendMessage(m);
    }

    /**
     * 显示Toast.(信息在子线程中)
     * @category
     * @param resid
     *            显示的文字的资源标识.
     * @return void
     */
    public void showToastInThread(int resid) {
        Message m = baseHandler.obtainMessage(0);
        Bundle b = new Bundle();
        // The resource is resolved on the calling thread before the message is posted.
        b.putString("Msg", getResources().getString(resid));
        m.setData(b);
        baseHandler.sendMessage(m);
    }

    public SZApplication getMyApplication() {
        return mApplication;
    }

    /**
     * Replaces the value onCreate took from getApplication().
     */
    public void setApplication(SZApplication application) {
        mApplication = application;
    }

    public void clearLeftView() {
        leftLayout.removeAllViews();
    }

    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before any content is added, so it precedes
        // super.onCreate and the content view set by initActionBar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 锁定竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Switches only when the current configuration is landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The statics are copied before anything reads them. A subclass can still change the
        // per-instance values after super.onCreate and before initActionBar.
        MY_STATUSBAR_COLOR = statusbar_color;
        MY_TOP_BAR_RES = top_bar_res;
        MY_TOP_BAR_BG = top_bar_bg;

        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        mBasicBus.register(this);
        mBaseRequstUtils = new BaseRequstUtils(this, this);

        mInflater = LayoutInflater.from(this);
        mWindowManager = getWindowManager();

        // 获取显示器实例
        Display display = mWindowManager.getDefaultDisplay();
        // Full display size in pixels; the width drives every title-bar size.
        diaplayWidth = display.getWidth();
        diaplayHeight = display.getHeight();

        mApplication = (SZApplication) this.getApplication();

        // 配置并得到Imageloader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is a process-wide singleton, so this configures the shared instance. LIFO
        // ordering loads the most recently requested images first, and the loader threads run
        // below normal priority.
        ImageLoader.getInstance().init(config);

        mImageLoader = ImageLoader.getInstance();
        // Icon box of 0.134 × width on both sides, for example 144 × 144 on a 1080-pixel-wide
        // screen.
        iconHeightLL = new LinearLayout.LayoutParams(
                (int) (diaplayWidth * iconWidthRate),
                (int) (diaplayWidth * iconHeightRate));
        iconHeightLL2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (diaplayWidth * iconHeightRate));
        // Must match the check in initActionBar. Only on this path is mPagePaddingTop set, and
        // that value sizes the placeholder there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !ignoreList.contains(Build.MANUFACTURER)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // On Lollipop and later, the translucent flags just added are cleared again.
                // Instead the layout extends under the system bars, and those bars are made fully
                // transparent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }

            // 状态栏着色
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            // 设置状态栏的状态，可另作设置
            mTintManager.setNavigationBarTintEnabled(true);
            // 设置设置状态栏颜色，如果需要改变颜色，则需要你需要在清单文件配置一下主题，否则不改变在4.4上无法实现全透明
            mTintManager.setStatusBarTintResource(R.color.black);

            // 状态栏高度
            mPagePaddingTop = mTintManager.getConfig().getStatusBarHeight();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ab_base is null until initActionBar, so screens that never build the title bar skip the
        // styling.
        if (ab_base != null) {
            loadDefaultStyle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBasicBus.unregister(this);
    }

    /**
     * 处理请求结果，子类按需重载
     * @param instance
     * @param mResponse
     * @return ：void
     */
    protected void handlerResponse(Object instance, Message mResponse) {

    }

    /**
     * 发起网络请求
     * @param mBean
     */
    public void request(BaseBean mBean) {
        // Throws NullPointerException if called before onCreate, because mBaseRequstUtils is
        // created there.
        mBaseRequstUtils.request(mBean);
    }

    protected void startActivity(Class<?> clazz) {
        // A null bundle leaves the intent without extras, and the intent goes through this class's
        // startActivity.
        startActivity(clazz, null);
    }

    protected void startActivity(Class<?> clazz, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (extra != null) {
            intent.putExtras(extra);
        }
        startActivity(intent);
    }

    protected void startActivity(String action) {
        startActivity(action, null);
    }

    protected void startActivity(String action, Bundle extra) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the request helper is dismissed and finish is called
        // through this class's override.
        super.onBackPressed();
        mBaseRequstUtils.dismiss();
        finish();
    }

    /**
     * 重置样式
     * @category ：    重置样式
     * @param res   
     * @return ：void
     */
    public void setTopBarRes(int res){
        // Call this before initActionBar, which reads these fields for the backdrop and
        // placeholder; loadDefaultStyle reads the background on each resume. With the title row
        // and placeholder transparent, the backdrop drawn from res shows behind both the status
        // bar and the title.
        MY_TOP_BAR_RES = res;
        MY_TOP_BAR_BG = R.color.transparent;
        MY_STATUSBAR_COLOR = R.color.transparent;
    }
}
