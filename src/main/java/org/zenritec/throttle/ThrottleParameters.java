package org.zenritec.throttle;

import java.util.Collection;
import java.util.Map;

/**
 * throttle parameter manager.
 *
 */
public interface ThrottleParameters extends Map<String, Object> {

    /**
     * <pre>
     *      <code>
     *          get your parameter.
     *      </code>
     * </pre>
     */
    default Object getParameter(String name) {
        return get(name);
    }

    /**
     * <pre>
     *      <code>
     *          Add your parameter.
     *      </code>
     * </pre>
     */
    default Object addParameter(String name, Object parameter) {
        return put(name, parameter);
    }

    /**
     * <pre>
     *      <code>
     *          Add your parameter but return existing mapping if there are.
     *      </code>
     * </pre>
     */
    default Object addAbsentParameter(String name, Object parameter) {
        return putIfAbsent(name, parameter);
    }

    /**
     * <pre>
     *      <code>
     *          Add your parameters.
     *      </code>
     * </pre>
     */
    default void addAllParameters(Map<String, Object> parameters) {
        putAll(parameters);
    }

    /**
     * <pre>
     *      <code>
     *          Add your parameters.
     *      </code>
     * </pre>
     */
    default void addAllParameters(ThrottleParameters parameters) {
        putAll(parameters);
    }

    /**
     * <pre>
     *      <code>
     *          remove your parameter.
     *      </code>
     * </pre>
     */
    default Object removeParameter(String name) {
        return remove(name);
    }

    /**
     * <pre>
     *      <code>
     *          Remove all parameters.
     *      </code>
     * </pre>
     */
    default void clearAllParameters() {
        clear();
    }

    /**
     * <pre>
     *      <code>
     *          get all parameter name.
     *      </code>
     * </pre>
     */
    default Collection<String> getAllParameterNames() {
        return keySet();
    }
}
