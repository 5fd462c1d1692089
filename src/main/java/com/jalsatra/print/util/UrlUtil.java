/*
 * Turns a Gson JsonArray of JSON objects into a URL query string and appends it to a URL.
 * getNameValuePairs flattens every key of every object into NameValuePair entries in array order.
 * format joins them as name=value with "&". appendParameter then joins that text to the URL with
 * "?" or "&", depending on whether the URL already contains a "?".
 */
package com.jalsatra.print.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsatra.print.log.PLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UrlUtil implements Serializable {

    private static final String TAG = "UrlUtil";
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String URL_PARAMETER_SEPARATOR = "?";

    public static class NameValuePair {
        public String name;
        public String value;

        NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    @NonNull
    private static String format(final Iterable<NameValuePair> parameters) {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            // The separator goes only between pairs, so a single pair yields "a=1" with no leading
            // "&".
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            String name = parameter.name;
            result.append(name);
            // A null value writes the bare name with no "=".
            if (parameter.value != null) {
                result.append(NAME_VALUE_SEPARATOR);
                result.append(parameter.value);
            }
        }
        return result.toString();
    }

    @NonNull
    public static String appendParameter(@NonNull String url, @NonNull  JsonArray uParameter) {
        String result = format(getNameValuePairs(uParameter));
        // An empty array, or one whose elements all failed to parse, formats to an empty string
        // and leaves the URL unchanged.
        if (!TextUtils.isEmpty(result)) {
            // Example: "/p?a=1" with [{"b":"2","c":"3"}] becomes "/p?a=1&b=2&c=3"; without the
            // existing "?", "/p" would become "/p?b=2&c=3".
            if (url.contains(URL_PARAMETER_SEPARATOR)) {
                url = url + PARAMETER_SEPARATOR + result;
            } else {
                url = url + URL_PARAMETER_SEPARATOR + result;
            }
        }
        return url;
    }

    @NonNull
    public static List<NameValuePair> getNameValuePairs(@NonNull JsonArray jsonArray) {
        NameValuePair nameValuePair;
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            // The try wraps each element separately, so one bad element is logged and skipped
            // while later elements are still read; pairs already added from the failing object
            // stay in the list.
            try {
                JsonObject jsonObject = jsonArray.get(index).getAsJsonObject();
                Set<String> set = jsonObject.keySet();
                for (String key : set) {
                    // getAsString throws for a nested object or a JSON null, which lands in the
                    // catch below.
                    String value = jsonObject.get(key).getAsString();
                    nameValuePair = new NameValuePair(key, value);
                    nameValuePairList.add(nameValuePair);
                }
            } catch (Exception ex) {
                PLog.w(TAG, "{info:解析模板参数异常position:" + TAG + "->getNameValuePairs}Exception message=" + ex.getMessage() + "Json data=" + jsonArray.toString());
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
        return nameValuePairList;
    }
}
