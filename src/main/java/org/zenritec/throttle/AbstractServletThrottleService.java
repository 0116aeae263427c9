/*
 * Adapts the throttle check to servlet requests. The request-aware validate stores the
 * HttpServletRequest in the parameter map under REQUEST_ATTR_NAME and then runs the inherited key
 * evaluation and blocking logic. A blocked call surfaces as HttpThrottleBlockedException.
 */
package org.zenritec.throttle;

import static org.zenritec.throttle.constants.ThrottleConstants.REQUEST_ATTR_NAME;

import javax.servlet.http.HttpServletRequest;

import org.zenritec.throttle.exception.HttpThrottleBlockedException;
import org.zenritec.throttle.exception.ThrottleBlockedException;

public abstract class AbstractServletThrottleService
                                                     extends AbstractThrottleService
                                                     implements ServletThrottleService {

    @Override
    public void validate(Throttle throttle, String name, ThrottleParameters parameters, HttpServletRequest request) {
        // putIfAbsent semantics: a request the servlet aspect already stored under that name stays
        // in place.
        addRequestParameter(parameters, request);
        validate(throttle, name, parameters);
    }

    /**
     * Returns null when no request was stored; a value of another type under that name makes the
     * cast fail.
     */
    protected final HttpServletRequest getRequestParameter(ThrottleParameters parameters) {
        return (HttpServletRequest) parameters.get(REQUEST_ATTR_NAME);
    }

    protected final HttpServletRequest addRequestParameter(ThrottleParameters parameters, HttpServletRequest request) {
        parameters.addAbsentParameter(REQUEST_ATTR_NAME, request);
        return request;
    }

    /**
     * The inherited validate builds its block through this method, so servlet callers get the
     * HTTP-specific exception.
     */
    @Override
    protected ThrottleBlockedException newBlockedException(ThrottleState state, String message) {
        return new HttpThrottleBlockedException(state, message);
    }

}
