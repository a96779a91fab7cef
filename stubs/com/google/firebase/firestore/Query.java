// Stand-in for Firestore's Query (Firebase is not served here): equality filters, ordering, an
// exclusive start cursor, an inclusive end cursor and a limit, evaluated over a snapshot of the
// in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An immutable query over one collection; every builder method returns a new Query.
 * Results are ordered by the orderBy fields, then by document id (in the direction of the last
 * orderBy, ascending when there is none). Values compare in Firestore's cross-type order.
 */
public class Query {

    /** Sort direction of an orderBy clause. */
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private long limit = -1;
    private Object[] startAfter;
    private Object[] endAt;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.limit = limit;
        q.startAfter = startAfter;
        q.endAt = endAt;
        return q;
    }

    /** Keeps documents whose field exists and equals value (numbers compare by value, 1 == 1.0). */
    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, DataMapper.encode(value)});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    /** Orders by field; as in Firestore, documents without that field are left out. */
    public Query orderBy(String field, Direction direction) {
        // Unlike Firestore, this stub runs any mix of whereEqualTo and orderBy without asking for
        // a composite index.
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /**
     * Ends the results at the given values of the orderBy fields, inclusive: a document is kept
     * unless it sorts after the cursor. Fewer values than orderBy fields compare a prefix.
     */
    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.endAt = cursor("endAt", fieldValues);
        return q;
    }

    /** Starts the results after the given values of the orderBy fields: only documents sorting after them. */
    public Query startAfter(Object... fieldValues) {
        Query q = copy();
        q.startAfter = cursor("startAfter", fieldValues);
        return q;
    }

    private Object[] cursor(String name, Object... fieldValues) {
        if (fieldValues.length > orderFields.size()) {
            throw new IllegalArgumentException("Too many arguments provided to " + name + "(). The number of "
                    + "arguments must be less than or equal to the number of orderBy() clauses.");
        }
        Object[] cursor = new Object[fieldValues.length];
        for (int i = 0; i < fieldValues.length; i++) {
            cursor[i] = DataMapper.encode(fieldValues[i]);
        }
        return cursor;
    }

    /**
     * This stub reads the in-memory store once. Firestore's get() may go to the server, and it
     * also offers live snapshot listeners, which this stub lacks.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.list(path).entrySet()) {
            if (matches(e.getValue())) {
                docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
        }
        docs.sort(this::compareDocuments);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if ((endAt != null && compareToCursor(doc.data, endAt) > 0) || (limit >= 0 && result.size() >= limit)) {
                break;
            }
            if (startAfter == null || compareToCursor(doc.data, startAfter) > 0) {
                result.add(doc);
            }
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            if (!data.containsKey(filter[0]) || DataMapper.compare(data.get(filter[0]), filter[1]) != 0) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!data.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    private int compareDocuments(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
        int c = compareOrdered(orderValues(a.data), orderValues(b.data));
        if (c != 0) {
            return c;
        }
        c = DataMapper.compare(a.getId(), b.getId());
        boolean descending = !orderDirections.isEmpty()
                && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
        return descending ? -c : c;
    }

    private int compareToCursor(Map<String, Object> data, Object[] cursor) {
        return compareOrdered(orderValues(data), Arrays.asList(cursor));
    }

    private List<Object> orderValues(Map<String, Object> data) {
        List<Object> values = new ArrayList<>();
        for (String field : orderFields) {
            values.add(data.get(field));
        }
        return values;
    }

    /** Compares two value lists position by position (up to the shorter), honouring each direction. */
    private int compareOrdered(List<Object> a, List<Object> b) {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
            int c = DataMapper.compare(a.get(i), b.get(i));
            if (c != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
        }
        return 0;
    }
}
