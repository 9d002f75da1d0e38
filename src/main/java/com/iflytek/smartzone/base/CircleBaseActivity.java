/*
 * Activity base that sets a gradient top bar and purple status bar before the base class is
 * created. When a result for request code 23 comes back with RESULT_OK, it reads an Account from
 * the "user_info" JSON extra. It stores that account on the app singleton, posts a refresh event
 * on the message bus and then calls the updateLoginInfo hook.
 */
package com.iflytek.smartzone.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.util.Constant;
import com.iflytek.smartzonebh.R;

public class CircleBaseActivity extends BaseActivity {
    private static final String TAG = "SocialBaseActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Any other result code or request code is ignored after the superclass has handled it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 23:
                    if (data != null) {
                        String info = data.getStringExtra("user_info");
                        Log.d(TAG, "info=" + info);
                        // Missing or blank info leaves the stored account unchanged.
                        if (StringUtils.isNotBlank(info)) {
                            Gson gson = new Gson();
                            Account account = gson.fromJson(info,
                                    Account.class);
                            NeighborhoodCircleApp.getInce().sAccount = account;
                            MessageBus.getBusInstance().post(
                                    Constant.BUS_EVENT_LOGFIN_AFTER_REFRESH);
                            updateLoginInfo();
                        }
                    }
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they are already set when the base class's onCreate
        // runs.
        top_bar_bg = R.drawable.shape_action_bar_gradient;
        statusbar_color = R.color.purple_top;
        super.onCreate(savedInstanceState);
    }

    /**
     * Hook called after a new account is stored and the event posted; here it only logs.
     */
    protected void updateLoginInfo() {
        Log.d(TAG, "---update---");
    }

}
