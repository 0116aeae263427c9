package org.zenritec.throttle.aspect;

import org.zenritec.throttle.ThrottleService;

/**
 * {@link ThrottleCircuitAspect} default implementation class.
 *
 */
public class DefaultThrottleCircuitAspect extends AbstractThrottleCircuitAspect {

    public DefaultThrottleCircuitAspect(ThrottleService throttleService) {
        super(throttleService);
    }
}
