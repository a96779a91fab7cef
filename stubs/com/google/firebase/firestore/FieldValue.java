// Stand-in for Firestore's FieldValue (Firebase is not served here): the arrayUnion and
// arrayRemove markers, applied to the stored field by set() and update().
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** A marker that computes a field's new value from its old one. */
public final class FieldValue {

    private final boolean union;
    private final List<Object> elements;

    /**
     * This stub offers only the two array markers, unlike Firestore, which also has delete(),
     * increment() and serverTimestamp().
     */
    private FieldValue(boolean union, Object[] elements) {
        this.union = union;
        this.elements = Arrays.asList(elements);
    }

    /** Appends each element not already present; a field that is not an array becomes exactly the elements. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(true, elements);
    }

    /** Removes every instance of each element; a field that is not an array becomes an empty array. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(false, elements);
    }

    /** The new (encoded) field value given the old stored one, which may be null or missing. */
    Object apply(Object old) {
        List<Object> result = old instanceof List ? DataMapper.copyList((List<?>) old) : new ArrayList<>();
        for (Object element : elements) {
            Object value = DataMapper.encode(element);
            if (union) {
                if (!contains(result, value)) {
                    result.add(value);
                }
            } else if (old instanceof List) {
                for (Iterator<Object> it = result.iterator(); it.hasNext(); ) {
                    if (DataMapper.compare(it.next(), value) == 0) {
                        it.remove();
                    }
                }
            }
        }
        return result;
    }

    private static boolean contains(List<Object> list, Object value) {
        for (Object item : list) {
            if (DataMapper.compare(item, value) == 0) {
                return true;
            }
        }
        return false;
    }
}
