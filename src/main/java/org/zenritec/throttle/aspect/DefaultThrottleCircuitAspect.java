/*
 * Registers the generic throttle advice as an aspect. It adds no request to the parameters and
 * delegates each check to the supplied service.
 */
package org.zenritec.throttle.aspect;

import org.aspectj.lang.annotation.Aspect;
import org.zenritec.throttle.ThrottleService;

/**
 * {@link ThrottleCircuitAspect} default implementation class.
 *
 */
@Aspect
public class DefaultThrottleCircuitAspect extends AbstractThrottleCircuitAspect {

    public DefaultThrottleCircuitAspect(ThrottleService throttleService) {
        super(throttleService);
    }
}
