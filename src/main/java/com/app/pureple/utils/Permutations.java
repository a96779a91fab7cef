/*
 * Treats each index from 0 to poolSize^size - 1 as a base-poolSize number and turns its digits,
 * lowest first, into pool positions, so every arrangement appears exactly once.
 */
package com.app.pureple.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds every ordered arrangement, with repetition, of items from a pool.
 */
public final class Permutations {
    private Permutations() {}

    public static <T> List<T[]> get(Class<T> tClass, T... pool) {
        return get(pool.length, tClass, pool);
    }

    public static <T> List<T[]> get(int size, Class<T> tClass, T... pool) {
        // A size of zero or less gives an empty list rather than a single empty arrangement.
        if (size < 1) {
            return new ArrayList<>();
        }
        int poolSize = pool.length;
        // An empty pool gives 0 combinations and so an empty list.
        int combinations = (int) Math.pow(poolSize, size);
        List<T[]> combs = new ArrayList<>();
        for (int i = 0; i < combinations; i++) {
            T[] arrangement = (T[]) Array.newInstance(tClass, size);
            for (int j = 0; j < size; j++) {
                // Digit j of i is (i mod n^(j+1)) / n^j. With pool {A,B} and size 2, i=2 gives
                // j=0: 2%2/1=0 → A, and j=1: 2%4/2=1 → B, so the arrangement is [A,B].
                arrangement[j] = pool[(int) Math.floor((double)(i % (int)Math.pow(poolSize, (j + 1))) /
                        (int)Math.pow(poolSize, j))];
            }
            combs.add(arrangement);
        }
        return combs;
    }
}
