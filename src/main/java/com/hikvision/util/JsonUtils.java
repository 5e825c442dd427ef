/*
 * Wraps fastjson parsing and serialization so that JSON syntax errors become a fallback value
 * instead of an exception.
 */
package com.hikvision.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.hikvision.json.Base;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public JsonUtils() {
    }

    /**
     * Needs an accessible no-argument constructor; returns null after printing the stack trace
     * when reflection fails.
     */
    public static <T extends Base> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * On a JSONException returns a freshly constructed default object rather than null, unless
     * that construction fails too.
     */
    public static <T extends Base> T parseObjectOrDefault(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return newInstance(clazz);
        }
    }

    public static String toJson(Object response) {
        return JSON.toJSONString(response);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            // A JSONException yields null after printing the stack trace.
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            // A JSONException yields an empty list, without logging.
            return new ArrayList<>(0);
        }
    }
}
