package org.zenritec.throttle;

import javax.servlet.http.HttpServletRequest;

public interface ServletThrottleService extends ThrottleService {

    /**
     * validate.
     *
     * @param throttle throttle.
     * @param name default throttle name.
     * @param parameters parameters.
     * @param request http servlet request.
     */
    void validate(Throttle throttle, String name, ThrottleParameters parameters, HttpServletRequest request);
}
