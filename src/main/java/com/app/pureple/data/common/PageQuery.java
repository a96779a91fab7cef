/*
 * Collects query parameters in two Hashtables: single string values and lists of strings. Each
 * table has its own add, contains and get methods. The typed constructors turn Long, Date and
 * Boolean values into strings, and any null value removes the key instead of storing it.
 */
package com.app.pureple.data.common;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Query parameters for the repositories: single values and lists of names, kept apart.
 */
public class PageQuery {
    private final Hashtable<String, String> params = new Hashtable<>();
    private final Hashtable<String, List<String>> lists = new Hashtable<>();

    public PageQuery() {
    }

    public PageQuery(String key, String value) {
        add(key, value);
    }

    public PageQuery(String key, Long value) {
        add(key, value == null ? null : String.valueOf(value));
    }

    public PageQuery(String key, List<String> value) {
        addList(key, value);
    }

    public PageQuery(String key, Date value) {
        // A Date is stored as its epoch milliseconds; a Date of 1000 ms is stored as "1000".
        add(key, value == null ? null : String.valueOf(value.getTime()));
    }

    public PageQuery(String key, Boolean value) {
        add(key, value == null ? null : String.valueOf(value));
    }

    /**
     * A null value leaves the key out, as a Hashtable holds no nulls.
     */
    public void add(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * Follows the same null rule as add; a non-null list is stored by reference, so later changes
     * to it show in the query.
     */
    public void addList(String key, List<String> values) {
        if (values == null) {
            lists.remove(key);
        } else {
            lists.put(key, values);
        }
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public boolean containsList(String key) {
        return lists.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public List<String> getList(String key) {
        return lists.get(key);
    }

    /**
     * Returns the live table of single values and not the lists; changes made through it alter
     * this query.
     */
    public Hashtable<String, String> getParams() {
        return params;
    }

    /**
     * Empties both tables so the object can be reused for a new query.
     */
    public void reset() {
        params.clear();
        lists.clear();
    }
}
