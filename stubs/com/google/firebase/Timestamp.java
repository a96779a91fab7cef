// Stand-in for com.google.firebase.Timestamp (Firebase is not served here): a point in time with
// millisecond precision, ordered by time. Like Firebase's own, it is not Serializable.
package com.google.firebase;

import java.util.Date;

/** An immutable point in time, as stored in Firestore fields such as "inserttime". */
public final class Timestamp implements Comparable<Timestamp> {

    /**
     * Millisecond precision only; Firebase's Timestamp keeps nanoseconds.
     */
    private final long millis;

    public Timestamp(Date date) {
        this.millis = date.getTime();
    }

    public Date toDate() {
        return new Date(millis);
    }

    @Override
    public int compareTo(Timestamp other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp && ((Timestamp) o).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return "Timestamp(millis=" + millis + ")";
    }
}
