/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the form fields of a request.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The fields as a form-urlencoded body; a null value is sent empty. */
    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] param : bodyParams) {
            builder.add(param[0], param[1] == null ? "" : param[1]);
        }
        return builder.build();
    }
}
