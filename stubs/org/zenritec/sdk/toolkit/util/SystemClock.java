/*
 * Stand-in for the maker's SDK toolkit, which is not served: only what this project calls.
 */
package org.zenritec.sdk.toolkit.util;

public final class SystemClock {

    private SystemClock() {
    }

    public static long nowTimeMillis() {
        return System.currentTimeMillis();
    }
}
