package com.iflytek.smartzone.base;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 公共Fragment：请求结果由BaseRequstUtils交回
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 处理请求结果，子类按需重载
     * @param instance
     * @param mResponse
     */
    protected void handlerResponse(Object instance, Message mResponse) {

    }
}
