/*
 * Registers the servlet variant as an aspect, adding the current HttpServletRequest to annotated
 * calls' parameters.
 */
package org.zenritec.throttle.aspect;

import org.aspectj.lang.annotation.Aspect;
import org.zenritec.throttle.ServletThrottleService;

@Aspect
public class ServletThrottleAspect extends AbstractServletThrottleCircuitAspect {

    public ServletThrottleAspect(ServletThrottleService throttleService) {
        super(throttleService);
    }
}
