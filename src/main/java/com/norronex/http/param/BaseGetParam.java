/*
 * Builds a GET request URL as a relative path plus a query string. Subclasses set api in
 * onInitApi, which the constructor calls before any subclass field initializers run. Setters then
 * substitute path placeholders in api or append key=value pairs to paramSb, and toString joins the
 * two. Values are appended exactly as given, with no encoding.
 */
package com.norronex.http.param;

import android.text.TextUtils;

/**
 * 用法:
 * 构建Param:继承此类,在基类构造函数中调用setPathParamValue(key,value),setParamValue(key,value)
 * 即可换装Param
 */
public abstract class BaseGetParam extends BaseParam {
    protected String api;
    protected StringBuilder paramSb;

    public abstract void onInitApi();

    public BaseGetParam() {
        onInitApi();
    }

    /**
     * Returns api followed by the query, e.g. "api/norronex/counter?service=x&page=2".
     */
    public String toString() {
        return api + getParam();
    }

    private String getParam() {
        // TextUtils.isEmpty takes a CharSequence, so a null or empty builder yields "" rather than
        // "null".
        if (!TextUtils.isEmpty(paramSb)) {
            return paramSb.toString();
        } else {
            return "";
        }

    }

    protected void setPathParamValue(String key, String value) {
        if (!TextUtils.isEmpty(api)) {
            // Every occurrence of the placeholder is replaced; an empty or null api is left alone.
            api = api.replace(key, value);
        }
    }

    protected void setParamValue(String key, int value) {
        Integer data = new Integer(value);
        setParamValue(key, data.toString());
    }

    protected void setParamValue(String key, long value) {
        Long data = new Long(value);
        setParamValue(key, data.toString());
    }

    public void setParamValue(String key, String value) {
        // The first pair opens the query with "?" and later ones use "&", so service=x then page=2
        // gives "?service=x&page=2"; repeated keys are appended again, not replaced.
        if (!TextUtils.isEmpty(paramSb)) {
            paramSb.append("&").append(key).append("=").append(value);
        } else {
            paramSb = new StringBuilder();
            paramSb.append("?").append(key).append("=").append(value);
        }
    }

    public void setPage(int page) {
        // Page 1 or lower adds nothing to the query.
        if (page > 1) {
            setParamValue("page", "" + page);
        }
    }

    public void setPerPage(int per_page) {
        if (per_page > 0) {
            setParamValue("per_page", "" + per_page);
        }
    }

    public void setQuery(String query) {
        setParamValue("query", query);
    }
}
