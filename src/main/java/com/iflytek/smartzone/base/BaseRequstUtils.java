/*
 * Sends requests described by BaseBean objects and delivers their results to a BaseActivity or
 * BaseFragment on the main thread. request() records each bean in clsMap under its msgWhat. It
 * then either serves a local JSON file after a delay (test mode) or builds a RequestData in one of
 * several payload formats, encrypts it and sends it through VolleyUtils. Results arrive as
 * SoapResult messages on mHandler. Its handleMessage looks the bean up by msg.what and, on
 * success, converts the data into the bean's class type and calls handlerResponse; on failure it
 * may show a toast and passes null. The Volley listeners build the same kind of message from a raw
 * JSON reply.
 */
package com.iflytek.smartzone.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.socks.library.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.traffic.customview.SmartXYProgressDialog;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.VolleyUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequstUtils {
    /**
     * Created lazily in test mode, once per instance, with the tip text of the first bean that
     * needs it; dismiss() closes it.
     */
    SmartXYProgressDialog pDialog;
    Gson gsonOjb;

    /**
     * Beans keyed by msgWhat; the failure branch of handleMessage needs an entry for every message
     * it receives, and a later request with the same msgWhat replaces the earlier bean.
     */
    protected HashMap<Integer, BaseBean> clsMap = new HashMap<Integer, BaseBean>();
    protected HashMap<String, String> paramsMap = new HashMap<String, String>();
    protected Handler mHandler;
    /**
     * Payload formats, compared against both the static RESPONSE_DATA_FORMAT and each bean's own
     * RESPONSE_DATA_FORMAT when request() builds the body.
     */
    public static final int GY_DATA_FORMAT = 1; // 公用联通平台
    public static final int SB_DATA_FORMAT = 2; // 设备sevlet
    public static final int SX_DATA_FORMAT = 3; // 双向咨询
    public static final int DEFAULT_DATA_FORMAT = 0; // 默认格式

    /**
     * Process-wide fallback used by request() for any bean whose base URL is the empty string; set
     * through setBaseURL.
     */
    public static String BASE_URL = "";
    /**
     * Global format that only matters while a bean keeps the default format: DEFAULT or SB sends
     * plain parameters, any other value wraps them in a head/body envelope.
     */
    public static int RESPONSE_DATA_FORMAT = DEFAULT_DATA_FORMAT;

    protected static final String mContentTip = "正在请求...";
    BaseActivity activity;
    BaseFragment fragment;
    Context context;

    /**
     * Only activity is set here, so callbacks reach the activity; the handler is bound to the main
     * looper, so handleMessage and the toast run on the UI thread whichever thread sends the
     * message.
     */
    public BaseRequstUtils(Context context, BaseActivity activity) {
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                SoapResult result = (SoapResult) msg.obj;
                KLog.d("responseData", (Object) "=================response=========================");
                // Logging is wrapped so that a malformed data string cannot stop delivery.
                try {
                    KLog.json("responseData", gsonOjb.toJson(result));
                    KLog.json("responseData data", result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KLog.d("responseData", (Object) "==========================================");
                if (result.isFlag()) {
                    Object ob = result.getData();
                    try {
                    // If the bean is missing or getBean throws, ob keeps the raw data string.
                    BaseBean baseBean = clsMap.get(msg.what);
                        ob = BaseBean.getBean(baseBean.getClassType(), result.getData(), baseBean.getFilterFields());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When getBean returns null, the Class object for the bean's type name is
                    // delivered instead, or an empty string if that lookup throws, so a success is
                    // never delivered as null.
                    if (ob == null) {
                        try {
                            ob = Class.forName(clsMap.get(msg.what).getClassType().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ob = "";
                        }
                    }
                    if (BaseRequstUtils.this.activity != null) {
                        BaseRequstUtils.this.activity.handlerResponse(ob, msg);
                    }
                    if (BaseRequstUtils.this.fragment != null) {
                        BaseRequstUtils.this.fragment.handlerResponse(ob, msg);
                    }
                } else {
                    // 防止不想让显示错误信息的接口也弹出框
                    if (clsMap.get(msg.what).showToast) {
                        // A "no data" error name is never toasted; getListener uses exactly that
                        // name when it forces a reply to failure.
                        if (!"暂无数据".equals(result.getErrorName())) {
                            Toast.makeText(BaseRequstUtils.this.context, result.getErrorName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Null marks failure; the receiver still tells requests apart by msg.what.
                    if (BaseRequstUtils.this.activity != null) {
                        BaseRequstUtils.this.activity.handlerResponse(null, msg);
                    }
                    if (BaseRequstUtils.this.fragment != null) {
                        BaseRequstUtils.this.fragment.handlerResponse(null, msg);
                    }
                }
            }
        };
        this.context = context;
        this.activity = activity;
        gsonOjb = new Gson();
    }

    /**
     * Same handling as the activity constructor, but only fragment is set, so only the fragment
     * gets callbacks; activity stays null, and request() passes that null to EncryptionService.
     */
    public BaseRequstUtils(Context context, BaseFragment fragment) {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SoapResult result = (SoapResult) msg.obj;
                KLog.d("responseData", (Object) "=================response=========================");
                try {
                    KLog.json("responseData", gsonOjb.toJson(result));
                    KLog.json("responseData data", result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KLog.d("responseData", (Object) "==========================================");
                if (result.isFlag()) {
                    Object ob = result.getData();
                    try {
                    BaseBean baseBean = clsMap.get(msg.what);

                        ob = BaseBean.getBean(baseBean.getClassType(), result.getData(), baseBean.getFilterFields());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ob == null) {
                        try {
                            ob = Class.forName(clsMap.get(msg.what).getClassType().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ob = "";
                        }
                    }
                    if (BaseRequstUtils.this.activity != null) {
                        BaseRequstUtils.this.activity.handlerResponse(ob, msg);
                    }
                    if (BaseRequstUtils.this.fragment != null) {
                        BaseRequstUtils.this.fragment.handlerResponse(ob, msg);
                    }
                } else {
                    // 防止不想让显示错误信息的接口也弹出框
                    if (clsMap.get(msg.what).showToast) {
                        if (!"暂无数据".equals(result.getErrorName())) {
                            Toast.makeText(BaseRequstUtils.this.context, result.getErrorName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (BaseRequstUtils.this.activity != null) {
                        BaseRequstUtils.this.activity.handlerResponse(null, msg);
                    }
                    if (BaseRequstUtils.this.fragment != null) {
                        BaseRequstUtils.this.fragment.handlerResponse(null, msg);
                    }
                }
            }
        };
        this.context = context;
        this.fragment = fragment;
        gsonOjb = new Gson();
    }

    /**
     * Test-mode stub: the JSON file name is the bean's path with every slash and dot removed, for
     * example "/user/info.do" becomes "userinfodo".
     */
    final String getBackJsonString(Type resultCls, BaseBean baseBean) {
        /**
         * 本地单元测试工具类
         */
        Jave2JsonFile j = new Jave2JsonFile(context, this.getClass());
        String json = j.getFile2Json(baseBean.getPath().replaceAll("/", "").replaceAll("\\.", ""));
        return json;
    }

    private Listener<String> getListener(final BaseBean baseBean) {
        return new Listener<String>() {

            @Override
            public void onResponse(String response) {
                SoapResult result = new SoapResult();
                Message msg = new Message();
                result.setFlag(true);
                // A null or blank body produces no message and no dismiss() call.
                if (response != null && response.trim().length() != 0) {
                    JsonObject jsonobject = new JsonParser().parse(response).getAsJsonObject();
                Log.d("eeee", "resultJson="+jsonobject);
                // The "flag" field is required; the reply counts as success only when it reads
                // exactly "true".
                String flag = jsonobject.get("flag").getAsString();
                Log.v("eeee","flag="+flag);
                String data="";
                    try {
                        // data keeps the JSON text of the element, so {"data":{"a":1}} gives
                        // {"a":1} and a string value keeps its quotes.
                        data= jsonobject.get("data").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                String errorMsg="";
                    try {
                        // The error text comes from "msg"; if reading it throws, for instance
                        // because the field is absent, "message" is tried, and an empty "message"
                        // turns the reply into a failure named "暂无数据" with empty data.
                        if(!TextUtils.isEmpty(jsonobject.get("msg").getAsString())){
                            errorMsg= jsonobject.get("msg").getAsString();
                        }
                    } catch (Exception e) {
                        if(!TextUtils.isEmpty(jsonobject.get("message").getAsString())){
                            errorMsg= jsonobject.get("message").getAsString();
                        } else {
                            errorMsg = "暂无数据";
                            flag="false";
                            data="";
                            e.printStackTrace();
                        }
                    }
                // Example: {"flag":"false","msg":"denied"} yields a failed result with error code
                // "false" and error name "denied".
                if ("true".equals(flag)) {
                        result.setData(data);
                    } else {
                        result.setFlag(false);
                        result.setErrorCode(flag);
                        result.setErrorName(errorMsg);
                    }
                // msgWhat is the key handleMessage uses to find the bean in clsMap.
                msg.what = baseBean.getMsgWhat();
                msg.obj = result;
                mHandler.sendMessage(msg);
                dismiss();
                }
            }
        };
    }

    /**
     * Every Volley error becomes a failure with code "false" and a fixed "request failed" name,
     * which handleMessage toasts unless the bean turned toasts off.
     */
    private ErrorListener getErrorListener(final BaseBean baseBean) {
        return new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SoapResult result = new SoapResult();
                result.setFlag(false);
                Message msg = new Message();
                result.setFlag(false);
                result.setErrorCode("false");
                result.setErrorName("请求失败");
                msg.what = baseBean.getMsgWhat();
                msg.obj = result;
                mHandler.sendMessage(msg);
                dismiss();
            }
        };
    }

    public static void setBaseURL(String baseURL) {
        BASE_URL = baseURL;
    }

    /**
     * Does nothing when no dialog was created or it is not showing, so both listeners can call it
     * unconditionally.
     */
    public void dismiss() {
        if (pDialog != null && pDialog.isShow()) {
            pDialog.dismiss();
        }
    }

    protected void request(final BaseBean baseBean) {
        // Only the exact empty string triggers the fallback; a null base URL is kept as is.
        if ("".equals(baseBean.getBaseURL())) {
            baseBean.setBaseURL(BASE_URL);
        }
        // Registered before anything is sent so that handleMessage can find the bean when the
        // result arrives.
        clsMap.put(baseBean.getMsgWhat(), baseBean);
        if (baseBean.isTest) {

            if (pDialog == null) {
                pDialog = new SmartXYProgressDialog(context, baseBean.getmContentTip());
            }
            if (pDialog != null && baseBean.isShowDialog()) {
                pDialog.show();
            }
            // After 600 ms on the main looper the local file is posted as a successful result, and
            // the dialog is dismissed whether or not it was shown.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Message message = Message.obtain();
                    SoapResult result = new SoapResult();
                    result.setFlag(true);
                    result.setData(getBackJsonString(baseBean.getClassType(), baseBean));
                    message.what = baseBean.getMsgWhat();
                    message.obj = result;
                    mHandler.sendMessage(message);
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                }
            }, 600);
        } else {
            RequestData request = null;
            Map<String, String> params = new HashMap<String, String>();
            //封装请求参数
            Log.d("responseData", "===============request===========================");
            Log.d("responseData", "===============BASE_URL : " + baseBean.getBaseURL() + "===========================");
            Log.d("responseData", "===============method code : " + baseBean.getPath() + ":" + baseBean.getPath() + "===========================");
            // The body depends on the bean's format first and the global format second.
            if (baseBean.RESPONSE_DATA_FORMAT == DEFAULT_DATA_FORMAT) {
                if (RESPONSE_DATA_FORMAT == DEFAULT_DATA_FORMAT || RESPONSE_DATA_FORMAT == SB_DATA_FORMAT) {
                    // CommUtil.changeJson must produce a JSON object, otherwise parsing throws
                    // here before anything is sent.
                    JsonObject json = new JsonParser().parse(CommUtil.changeJson(baseBean.getParams())).getAsJsonObject();
                    request = CommUtils.sendRequestData(baseBean.getPath(), gsonOjb.toJson(json));
                    Log.d("responseData", gsonOjb.toJson(json));

                } else {
                    // Linked maps keep head before body and token, encrypt, version in order;
                    // params {"id":"7"} give jsonStr
                    // {"head":{"token":"0","encrypt":"0","version":"1"},"body":{"id":"7"}}, and
                    // empty params leave the map empty.
                    Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
                    Map<String, String> Head = new LinkedHashMap<String, String>();
                    Head.put("token", "0");
                    Head.put("encrypt", "0");
                    Head.put("version", "1");
                    jsonMap.put("head", Head);
                    jsonMap.put("body", baseBean.getParams());
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    if (baseBean.getParams().size() != 0) {
                        map.put("jsonStr", "" + gsonOjb.toJson(jsonMap) + "");
                    }
                    JsonObject json = new JsonParser().parse(CommUtil.changeJson(map)).getAsJsonObject();
                    request = CommUtils.sendRequestData(baseBean.getPath(), gsonOjb.toJson(json));
                }
            } else if (baseBean.RESPONSE_DATA_FORMAT == SX_DATA_FORMAT) {
                // Chat format: all params are serialized together as the single "chatDetail"
                // value.
                Map<String, String> map = new LinkedHashMap<String, String>();
                if (baseBean.getParams().size() != 0) {
                    map.put("chatDetail", "" + gsonOjb.toJson(baseBean.getParams()) + "");
                }
                JsonObject json = new JsonParser().parse(CommUtil.changeJson(map)).getAsJsonObject();
                request = CommUtils.sendRequestData(baseBean.getPath(), gsonOjb.toJson(json));
            }
            // 加密
            EncryptionVO encryptionVO = EncryptionService.encrypt(gsonOjb.toJson(request), activity);
            // The whole RequestData JSON is encrypted, and only the key "k" and ciphertext "d" go
            // out as parameters; for bean formats other than DEFAULT and SX, request is still null
            // and serializes as "null".
            params.put("k", encryptionVO.getKey());
            params.put("d", encryptionVO.getData());

            Log.d("responseData", "================params==========================");
            Log.d("responseData", "" + gsonOjb.toJson(request));
            Log.d("responseData", "==========================================");
            KLog.d("");
            // VolleyUtils receives mHandler and the bean's msgWhat, the same key handleMessage
            // uses, plus the bean's dialog settings and format; the timeout is applied before
            // sendRequest.
            VolleyUtils utils = new VolleyUtils(context, baseBean.getBaseURL(), params, mHandler, baseBean.getMsgWhat(), baseBean.getRequestMethod(), baseBean.isShowDialog(), baseBean.getmContentTip(),
                    baseBean.RESPONSE_DATA_FORMAT);
            utils.setTimeOut(baseBean.getTimeOut());

            Log.v("responseData", "==========timeOut============" + baseBean.getTimeOut());
            utils.sendRequest();
        }
    }

}
