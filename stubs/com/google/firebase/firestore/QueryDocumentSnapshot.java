// Stand-in for Firestore's QueryDocumentSnapshot (Firebase is not served here): a document
// returned by a query, which always exists.
package com.google.firebase.firestore;

import java.util.Map;

/** A query result document; its data is never null. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
