// Stand-in for Firestore's DocumentSnapshot (Firebase is not served here): a copy of one
// document's fields taken when it was read.
package com.google.firebase.firestore;

import java.util.Map;

/** A document as read; data is null when the document did not exist. */
public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * A new instance of valueType filled from the fields (setters first, then public fields), or
     * null when the document does not exist. See {@link DataMapper#toObject}.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DataMapper.toObject(data, valueType);
    }
}
