/*
 * Posting request with no fields of its own; the selector picks the topic or the activity path,
 * while getClassType returns null for every selector, so neither request names a reply type.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class PostTopic  extends BaseBean{
    public static final int WHITCH_PATH_FOR_POST_TOPIC = 0;
    public static final int WHITCH_PATH_FOR_POST_ACTIVITY = 1;

    @Override
    public Type getClassType() {
        if(getWhitchPath() == WHITCH_PATH_FOR_POST_TOPIC)
            return null;
        else if(getWhitchPath() == WHITCH_PATH_FOR_POST_ACTIVITY)
            return null;
        else
            return null;
    }

    @Override
    public String getPath() {
        // Values other than 0 and 1 give a null path.
        if(getWhitchPath() == WHITCH_PATH_FOR_POST_TOPIC)
            return "NAFC0807";
        else if(getWhitchPath() == WHITCH_PATH_FOR_POST_ACTIVITY)
            return "NAFC0801";
        else
            return null;
    }
}
