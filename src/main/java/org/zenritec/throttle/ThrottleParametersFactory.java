/*
 * Creates ThrottleParameters instances backed by a HashMap subclass whose constructors are
 * package-private, so code outside this package obtains parameter maps only through these static
 * methods. The copy overloads fill a new map from the given entries; later changes to the source
 * are not reflected in the result.
 */
package org.zenritec.throttle;

import java.util.HashMap;
import java.util.Map;

public abstract class ThrottleParametersFactory {

    /**
     * Inherits every ThrottleParameters default, so for example addAbsentParameter becomes
     * HashMap.putIfAbsent and getParameter becomes get.
     */
    public static class DefaultThrottleParameters extends HashMap<String, Object> implements ThrottleParameters {

        private static final long serialVersionUID = -4476182051486217145L;

        DefaultThrottleParameters() {
            super();
        }

        DefaultThrottleParameters(int initialCapacity, float loadFactor) {
            super(initialCapacity, loadFactor);
        }

        DefaultThrottleParameters(int initialCapacity) {
            super(initialCapacity);
        }

        DefaultThrottleParameters(Map<? extends String, ? extends Object> parameters) {
            super(parameters);
        }

        DefaultThrottleParameters(ThrottleParameters parameters) {
            super(parameters);
        }
    }

    /**
     * Private constructor on an abstract class, so no instance can be made.
     */
    private ThrottleParametersFactory() {
    }

    public static ThrottleParameters createThrottleParameters() {
        return new DefaultThrottleParameters();
    }

    public static ThrottleParameters createThrottleParameters(int initialCapacity) {
        return new DefaultThrottleParameters(initialCapacity);
    }

    public static ThrottleParameters createThrottleParameters(Map<? extends String, ? extends Object> parameters) {
        return new DefaultThrottleParameters(parameters);
    }

    public static ThrottleParameters createThrottleParameters(ThrottleParameters parameters) {
        return new DefaultThrottleParameters(parameters);
    }

}
