package com.app.pureple.data.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows one query returned.
 */
public class Page<T> {
    /**
     * Never null and starts empty, so callers can test isEmpty() directly.
     */
    public List<T> items = new ArrayList<>();
}
