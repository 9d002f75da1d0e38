/*
 * Requests and parses circle listings, choosing among five request codes by the path selector. The
 * parse type differs per path. Selector 1 reads a list of CircleClass groups, 3 reads this class,
 * whose rows group CircleRow lists into established and joined, and 4 reads a CircleClassType
 * page. Selectors 2 and 5 have request codes but no parse type, and any other selector gets null
 * for both. CircleRow is the item type shared by all three shapes.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class CircleBeanBO extends BaseBean {
    /**
     * Constant values run from 1 to 5 but are declared out of order; each must stay distinct so
     * the chains below pick exactly one branch.
     */
    public static final int PATH_FOR_STROLL_MY_MAIN = 3;
    public static final int PATH_FOR_STROLL_MAIN = 1;
    public static final int PATH_FOR_STROLL_CALSS = 2;
    public static final int PATH_FOR_STROLL_JOIN = 5;
    public static final int PATH_FOR_CLASSIFY_CIRCLE_LIST = 4;
    /**
     * Total count kept as text here, while CircleClassType keeps its total as a long.
     */
    public String totalRows;
    public List<Result> rows;

    public static class CircleClassType implements Serializable {
        public long totalRows;
        public List<CircleRow> rows;
    }

    public static class Result implements Serializable {
        public List<CircleRow> establish;
        public List<CircleRow> joinIn;
    }

    public static class CircleRow implements Serializable {

        public String areaCode;
        public String blogActCount;
        public String catId;
        public String categoryId;
        public String createTime;
        public String createUser;
        public String id;
        public String imgUrl;
        public String imgUrlCircular;
        public String imgUrlSquare;
        public String modifyTime;
        public String name;
        public String remark;
        public String state;
        public String userCount;
        public String userId;
        public String userName;
        public String isJoin;
        public String categoryName;
        public boolean isHearder;
        public String firstChar;
    }

    public static class CircleClass implements Serializable {
        public String categoryId;
        public String categoryName;
        public List<CircleRow> labelList;
    }


    @Override
    public String getPath() {
        if (getWhitchPath() == PATH_FOR_STROLL_MAIN) {
            return "NAFC0705";
        } else if (getWhitchPath() == PATH_FOR_STROLL_CALSS) {
            return "SQ0009";
        } else if (getWhitchPath() == PATH_FOR_STROLL_MY_MAIN) {
            return "NAFC0905";
        } else if(getWhitchPath() == PATH_FOR_CLASSIFY_CIRCLE_LIST){
        	// Example: selector 4 gives "NAFC0707" here and CircleClassType from getClassType;
        	// selector 2 gives "SQ0009" here but null there.
        	return "NAFC0707";
        }else if(getWhitchPath() == PATH_FOR_STROLL_JOIN){
        	return "NAFC0711";
        }
        return null;
    }

    @Override
    public Type getClassType() {
        if (getWhitchPath() == PATH_FOR_STROLL_MY_MAIN) {
            return new TypeToken<CircleBeanBO>() {
            }.getType();
        }else if(getWhitchPath() == PATH_FOR_STROLL_MAIN){
        	return new TypeToken<List<CircleClass>>() {
            }.getType();
        }else if(getWhitchPath() == PATH_FOR_CLASSIFY_CIRCLE_LIST){
        	return new TypeToken<CircleClassType>() {
            }.getType();
        }
        return null;
    }

    @Override
    public int getTimeOut() {
        // Only selector 3 gets 10000; every other selector falls back to the inherited default.
        if (getWhitchPath() == PATH_FOR_STROLL_MY_MAIN) {
            return 10000;
        } else {
            return super.getTimeOut();
        }
    }
}
