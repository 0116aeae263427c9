/*
 * Stand-in for the maker's commons library, which is not served: only what this project calls.
 */
package org.zenritec.commons.util.lang;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
