/*
 * Circle entry for a person's page, parsed as an ArrayList under the same path PersonCircleRowBean
 * uses; toString leaves out the square and circular image URLs and includes the other fields.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PersonCircleBean extends BaseBean{

    public String id;
    public String imgUrl;
    public String imgUrlSquare;
    public String imgUrlCircular;
    public String name;
    public String userId;
    public String userName;
    public String userCount;

    @Override
    public Type getClassType() {
        // Declaring ArrayList rather than List makes Gson build exactly that collection class.
        return new TypeToken<ArrayList<PersonCircleBean>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "NAFC0901";
    }

    @Override
    public String toString() {
        return "PersonCircleBean{" +
                "id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userCount='" + userCount + '\'' +
                '}';
    }
}
