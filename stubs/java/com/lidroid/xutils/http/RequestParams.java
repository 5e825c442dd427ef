// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: the form fields of a request body.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
