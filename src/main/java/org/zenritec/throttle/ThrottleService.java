/*
 * Contract for the throttle check, together with the provider, the maximum limit in seconds and
 * the default blocking message the check relies on.
 */
package org.zenritec.throttle;

/**
 * The <code>ThrottleService</code> is responsible for throttleProvider.
 *
 */
public interface ThrottleService {

    ThrottleProvider getThrottleProvider();

    int getMaxLimitSeconds();

    String getBlockingMessage();

    void validate(Throttle throttle, String name, ThrottleParameters parameters);

}
