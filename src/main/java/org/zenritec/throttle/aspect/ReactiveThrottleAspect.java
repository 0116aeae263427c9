/*
 * Registers the reactive variant as an aspect, so annotated calls get the current
 * ServerHttpRequest in their parameters.
 */
package org.zenritec.throttle.aspect;

import org.aspectj.lang.annotation.Aspect;
import org.zenritec.throttle.ReactiveThrottleService;

@Aspect
public class ReactiveThrottleAspect extends AbstractReactiveThrottleCircuitAspect {

    public ReactiveThrottleAspect(ReactiveThrottleService throttleService) {
        super(throttleService);
    }
}
