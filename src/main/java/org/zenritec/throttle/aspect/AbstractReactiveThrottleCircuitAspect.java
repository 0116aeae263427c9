/*
 * Aspect base for reactive applications. Before the generic service check, preCheckThrottle
 * fetches the current ServerHttpRequest and adds it to the call parameters under
 * REQUEST_ATTR_NAME, so key and message expressions can refer to it.
 */
package org.zenritec.throttle.aspect;

import static org.zenritec.throttle.constants.ThrottleConstants.REQUEST_ATTR_NAME;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.throttle.ReactiveThrottleService;
import org.zenritec.throttle.Throttle;
import org.zenritec.throttle.ThrottleParameters;

/**
 * <p>
 * ThrottleAspect.
 * </p>
 *
 */
public abstract class AbstractReactiveThrottleCircuitAspect extends AbstractThrottleCircuitAspect {

    /**
     * Kept with the narrower reactive type so getThrottleService returns it without a cast; the
     * superclass holds the same instance.
     */
    private final ReactiveThrottleService throttleService;

    public AbstractReactiveThrottleCircuitAspect(ReactiveThrottleService throttleService) {
        super(throttleService);
        this.throttleService = throttleService;
    }

    @Override
    public ReactiveThrottleService getThrottleService() {
        return throttleService;
    }

    @Override
    protected void preCheckThrottle(Throttle throttle,
        String name,
        ThrottleParameters parameters) {
        super.preCheckThrottle(throttle, name, parameters);
        ServerHttpRequest request = ReactiveRequests.getCurrentHttpRequest();
        // Leaves any existing entry under that name untouched.
        parameters.addAbsentParameter(REQUEST_ATTR_NAME, request);
    }
}
