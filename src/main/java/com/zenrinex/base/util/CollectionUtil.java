/*
 * Static collection helpers: an emptiness check that tolerates null, and a varargs list builder.
 */
package com.zenrinex.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        // The ArrayList copy can grow, unlike the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(items));
    }
}
