package org.zenritec.throttle;

import javax.servlet.http.HttpServletRequest;

import org.zenritec.throttle.exception.HttpThrottleBlockedException;
import org.zenritec.throttle.exception.ThrottleBlockedException;

public abstract class AbstractServletThrottleService
                                                     extends AbstractThrottleService
                                                     implements ServletThrottleService {

    @Override
    public void validate(Throttle throttle, String name, ThrottleParameters parameters, HttpServletRequest request) {
        addRequestParameter(parameters, request);
        validate(throttle, name, parameters);
    }

    protected final HttpServletRequest getRequestParameter(ThrottleParameters parameters) {
        return (HttpServletRequest) parameters.get("request");
    }

    protected final HttpServletRequest addRequestParameter(ThrottleParameters parameters, HttpServletRequest request) {
        parameters.addAbsentParameter("request", request);
        return request;
    }

    @Override
    protected ThrottleBlockedException newBlockedException(ThrottleState state, String message) {
        return new HttpThrottleBlockedException(state, message);
    }

}
