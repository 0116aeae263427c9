/*
 * Stand-in for the maker's commons library, which is not served: only what this project calls.
 */
package org.zenritec.commons.util;

public final class Asserts {

    private Asserts() {
    }

    /**
     * Throws {@link IllegalArgumentException} with the template formatted by
     * {@link String#format} when the condition is false.
     */
    public static void isTrue(boolean condition, String messageTemplate, Object... params) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(messageTemplate, params));
        }
    }
}
