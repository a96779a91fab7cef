/*
 * Wraps a PageQuery and renders its parameters as a URL-encoded query string. Each typed
 * constructor builds its PageQuery from a single key and value, while reset and getParams forward
 * to the wrapped query.
 */
package com.app.pureple.data.common;

import android.net.Uri;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class PageInput {
    public PageQuery query;

    public PageInput() {
        query = new PageQuery();
    }

    public PageInput(PageQuery query) {
        this.query = query;
    }

    public PageInput(String key, String value) {
        this.query = new PageQuery(key, value);
    }

    public PageInput(String key, Long value) {
        this.query = new PageQuery(key, value);
    }

    public PageInput(String key, List<String> value) {
        this.query = new PageQuery(key, value);
    }

    public PageInput(String key, Date value) {
        this.query = new PageQuery(key, value);
    }

    public PageInput(String key, Boolean value) {
        this.query = new PageQuery(key, value);
    }

    public PageInput reset() {
        query.reset();
        return this;
    }

    @Override
    public String toString() {
        Hashtable<String, String> params = query.getParams();
        // When there are no params, or only empty values, the result is an empty string.
        if (params == null) {
            return "";
        }
        Uri.Builder builder = new Uri.Builder();
        // Hashtable iteration order is unspecified, so the parameters can appear in any order in
        // the result. Hashtable cannot hold null values, so value is never null here.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!value.isEmpty()) {
                builder.appendQueryParameter(key, value);
            }
        }
        // For example, params {page=2, q=a b} yield page=2&q=a%20b in some order. getEncodedQuery
        // returns null when nothing was appended.
        String encodedQuery = builder.build().getEncodedQuery();
        return encodedQuery != null ? encodedQuery : "";
    }

    public Hashtable<String, String> getParams() {
        return query.getParams();
    }
}
