// Stand-in for Cloud Firestore's entry point (Firebase is not served here): one process-wide
// in-memory store of documents keyed by their full path.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds every document as a map of encoded values (see {@link DataMapper}) under its full path,
 * e.g. "followings/u1/follower/ann". A document may have subcollections without existing itself.
 * Writes apply at once; results are delivered through already completed Tasks, whose listeners
 * run on the main thread.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /**
     * In this stub, documents live only in this process's memory. Unlike Firestore, they are lost
     * when the process ends and are never shared with other devices.
     */
    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, true));
    }

    /** Checks that a path has no empty segments and names a collection (odd segment count) or a document. */
    static String checkPath(String path, boolean collection) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "): empty segment.");
            }
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference " + path + ": it has " + segments.length + " segments.");
        }
        return path;
    }

    /** A copy of the document's fields, or null when it does not exist. */
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : DataMapper.copyMap(data);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, data);
    }

    /** Applies encoded field updates to an existing document; false when the document is missing. */
    synchronized boolean update(String path, Map<String, Object> fields) {
        Map<String, Object> data = documents.get(path);
        if (data == null) {
            return false;
        }
        data.putAll(DataMapper.encodeFields(fields, data));
        return true;
    }

    synchronized void remove(String path) {
        documents.remove(path);
    }

    /** Copies of the documents directly inside a collection, keyed by document id. */
    synchronized Map<String, Map<String, Object>> list(String collectionPath) {
        String prefix = collectionPath + "/";
        Map<String, Map<String, Object>> result = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                result.put(key.substring(prefix.length()), DataMapper.copyMap(e.getValue()));
            }
        }
        return result;
    }
}
