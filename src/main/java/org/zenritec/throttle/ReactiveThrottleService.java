package org.zenritec.throttle;

import org.springframework.http.server.reactive.ServerHttpRequest;

public interface ReactiveThrottleService extends ThrottleService {

    /**
     * validate.
     *
     * @param throttle throttle.
     * @param name default throttle name.
     * @param parameters parameters.
     * @param request server http request.
     */
    void validate(Throttle throttle, String name, ThrottleParameters parameters, ServerHttpRequest request);
}
