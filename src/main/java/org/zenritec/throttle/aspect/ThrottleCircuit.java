package org.zenritec.throttle.aspect;

/**
 * <p>
 * Throttle Circuit Aspect.
 * </p>
 *
 */
public interface ThrottleCircuit<C> {

    /**
     * <pre>
     *      <code>
     *          Check Throttle.
     *      </code>
     * </pre>
     *
     * @throws Throwable exception.
     */
    Object checkThrottle(C circuit) throws Throwable;
}
