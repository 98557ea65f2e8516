/*
 * Holds one day's status, a date, an abnormal flag and a weekend flag, all kept as strings.
 * deserialize builds a new instance from a JSON object, and the getters and setters read or
 * replace each value.
 */
package com.peldetec.goldpalace.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据处理
 */

public class GetDateStatusEntity {

    //_________________获取日期状态_________________
    String date;//日期
    String abnormal;
    String isWeekend;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getIsWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(String isWeekend) {
        this.isWeekend = isWeekend;
    }

    public static GetDateStatusEntity deserialize(JSONObject json) throws JSONException {
        GetDateStatusEntity item = new GetDateStatusEntity();
        // optString gives an empty string, not null, when a key is absent, so a partial JSON
        // object still yields an entity with every field set.
        item.setDate(json.optString("date"));
        item.setAbnormal(json.optString("abnormal"));
        item.setIsWeekend(json.optString("isWeekend"));
        return item;
    }
}
