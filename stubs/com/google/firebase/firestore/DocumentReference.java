// Stand-in for Firestore's DocumentReference (Firebase is not served here): reads and writes one
// document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.LinkedHashMap;
import java.util.Map;

/** A document path such as "user/{uid}". */
public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, FirebaseFirestore.checkPath(path + "/" + collectionPath, true));
    }

    /** Replaces the whole document with data (a Map or a POJO's public fields and getters). */
    public Task<Void> set(Object data) {
        db.write(path, DataMapper.encodeFields(data instanceof Map ? (Map<?, ?>) data : DataMapper.pojoToMap(data), null));
        return Tasks.forResult(null);
    }

    /** Changes the given top-level fields; fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        if (!db.update(path, data)) {
            // The failure is a plain FirebaseException in this stub, unlike Firestore, which fails
            // with a FirebaseFirestoreException whose getCode() is NOT_FOUND.
            return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(): fields and values must come in pairs.");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            if (!(moreFieldsAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("Field names in update() must be strings.");
            }
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    /** Removes the document's own fields; its subcollections stay. Succeeds when it is already missing. */
    public Task<Void> delete() {
        db.remove(path);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), db.read(path)));
    }
}
