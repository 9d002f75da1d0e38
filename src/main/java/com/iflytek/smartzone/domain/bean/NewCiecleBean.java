/*
 * Circle label request with three selectors: new circle, rename and check. Only the new-circle
 * selector names a result type, parsing the reply into this class with its label id, name and
 * owner fields.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class NewCiecleBean extends BaseBean{

    public static final int WHICH_PATH_FOR_NEW_CIRCLE = 0;
    public static final int WHICH_PATH_FOR_RENAME = 1;
    public static final int WHICH_PATH_FOR_CHECK_CIRCLE = 2;

    public String labelId;
    public String labelName;
    public String labelUserId;
    public String labelUserName;

    @Override
    public Type getClassType() {
        // Rename, check and any unknown selector all return null here, even though the check
        // selector still has a path below.
        if(getWhitchPath() == WHICH_PATH_FOR_NEW_CIRCLE)
            return new TypeToken<NewCiecleBean>(){}.getType();
        else if(getWhitchPath() == WHICH_PATH_FOR_RENAME)
            return null;
        else
            return null;
    }

    @Override
    public String getPath() {

        // Selector 2 has a path but no result type; any value outside 0 to 2 gives null.
        if(getWhitchPath() == WHICH_PATH_FOR_NEW_CIRCLE)
            return "NAFC0720";
        else if(getWhitchPath() == WHICH_PATH_FOR_RENAME)
            return "NAFC0717";
        else if(getWhitchPath() == WHICH_PATH_FOR_CHECK_CIRCLE)
            return "NAFC0721";
        else
            return null;
    }
}
