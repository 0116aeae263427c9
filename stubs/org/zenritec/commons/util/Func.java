/*
 * Stand-in for the maker's commons library, which is not served: only what this project calls.
 */
package org.zenritec.commons.util;

import java.nio.charset.StandardCharsets;

import com.google.common.hash.Hashing;

public final class Func {

    private Func() {
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of the value.
     */
    public static String sha256Hex(String value) {
        return Hashing.sha256().hashString(value, StandardCharsets.UTF_8).toString();
    }
}
