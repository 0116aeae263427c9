/*
 * Aspect base for servlet applications. Before the generic service check, preCheckThrottle fetches
 * the current HttpServletRequest and adds it to the call parameters under REQUEST_ATTR_NAME, so
 * key and message expressions can use it.
 */
package org.zenritec.throttle.aspect;

import static org.zenritec.throttle.constants.ThrottleConstants.REQUEST_ATTR_NAME;

import javax.servlet.http.HttpServletRequest;

import org.zenritec.commons.util.web.ServletRequests;
import org.zenritec.throttle.ServletThrottleService;
import org.zenritec.throttle.Throttle;
import org.zenritec.throttle.ThrottleParameters;

/**
 * <p>
 * ThrottleAspect.
 * </p>
 *
 */
public abstract class AbstractServletThrottleCircuitAspect extends AbstractThrottleCircuitAspect {

    /**
     * Narrower servlet type of the instance also held by the superclass, returned by
     * getThrottleService without a cast.
     */
    private final ServletThrottleService throttleService;

    public AbstractServletThrottleCircuitAspect(ServletThrottleService throttleService) {
        super(throttleService);
        this.throttleService = throttleService;
    }

    @Override
    public ServletThrottleService getThrottleService() {
        return throttleService;
    }

    @Override
    protected void preCheckThrottle(Throttle throttle,
        String name,
        ThrottleParameters parameters) {
        super.preCheckThrottle(throttle, name, parameters);
        HttpServletRequest request = ServletRequests.getCurrentHttpRequest();
        // putIfAbsent: an entry already present under that name is kept.
        parameters.addAbsentParameter(REQUEST_ATTR_NAME, request);
    }
}
