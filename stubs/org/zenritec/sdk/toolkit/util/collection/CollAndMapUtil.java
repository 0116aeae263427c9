/*
 * Stand-in for the maker's SDK toolkit, which is not served: only what this project calls.
 */
package org.zenritec.sdk.toolkit.util.collection;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class CollAndMapUtil {

    private CollAndMapUtil() {
    }

    public static <T> Set<T> unmodifiableSet(T[] items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }

    /**
     * A new mutable map.
     */
    public static <K, V> Map<K, V> map() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> unmodifiableMap(Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableMap(map);
    }
}
