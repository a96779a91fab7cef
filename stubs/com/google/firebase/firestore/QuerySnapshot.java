// Stand-in for Firestore's QuerySnapshot (Firebase is not served here): the documents a query
// returned, in query order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The ordered results of one query. */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    /**
     * Unlike Firestore's class, this one has no size() or isEmpty().
     */
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<DocumentSnapshot>(documents);
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
