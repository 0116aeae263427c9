/*
 * Adapts the throttle check to reactive web requests. The request-aware validate stores the
 * ServerHttpRequest in the parameter map under REQUEST_ATTR_NAME and then runs the inherited key
 * evaluation and blocking logic. A blocked call surfaces as HttpThrottleBlockedException.
 */
package org.zenritec.throttle;

import static org.zenritec.throttle.constants.ThrottleConstants.REQUEST_ATTR_NAME;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.zenritec.throttle.exception.HttpThrottleBlockedException;
import org.zenritec.throttle.exception.ThrottleBlockedException;

public abstract class AbstractReactiveThrottleService
                                                      extends AbstractThrottleService
                                                      implements ReactiveThrottleService {

    @Override
    public void validate(Throttle throttle, String name, ThrottleParameters parameters, ServerHttpRequest request) {
        // addAbsentParameter is putIfAbsent, so a request the aspect's preCheckThrottle already
        // stored under that name is kept rather than replaced.
        addRequestParameter(parameters, request);
        validate(throttle, name, parameters);
    }

    /**
     * Returns null when no request was stored; any other value type under that name makes the cast
     * fail.
     */
    protected final ServerHttpRequest getRequestParameter(ThrottleParameters parameters) {
        return (ServerHttpRequest) parameters.get(REQUEST_ATTR_NAME);
    }

    protected final ServerHttpRequest addRequestParameter(ThrottleParameters parameters, ServerHttpRequest request) {
        parameters.addAbsentParameter(REQUEST_ATTR_NAME, request);
        return request;
    }

    /**
     * Every block raised by the inherited validate goes through this factory, so reactive callers
     * always receive the HTTP-specific exception type.
     */
    @Override
    protected ThrottleBlockedException newBlockedException(ThrottleState state, String message) {
        return new HttpThrottleBlockedException(state, message);
    }

}
