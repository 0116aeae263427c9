package org.zenritec.throttle.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.zenritec.throttle.ThrottleState;

/**
 * Spring answers with HTTP 429 when this exception leaves a handler. The base
 * ThrottleBlockedException carries no status of its own. The servlet and reactive services throw
 * this one for a blocked call.
 */
@ResponseStatus(code = HttpStatus.TOO_MANY_REQUESTS)
public class HttpThrottleBlockedException extends ThrottleBlockedException {

    private static final long serialVersionUID = -6586973577404423686L;

    /**
     * Every constructor only forwards to the parent, so state is stored the same way in all of
     * them.
     */
    public HttpThrottleBlockedException(ThrottleState state, String messageTemplate, Object... params) {
        super(state, messageTemplate, params);
    }

    public HttpThrottleBlockedException(ThrottleState state, String message, Throwable cause) {
        super(state, message, cause);
    }

    public HttpThrottleBlockedException(ThrottleState state, String message) {
        super(state, message);
    }

    public HttpThrottleBlockedException(ThrottleState state, Throwable throwable, String messageTemplate,
        Object... params) {
        super(state, throwable, messageTemplate, params);
    }

    public HttpThrottleBlockedException(ThrottleState state, Throwable cause) {
        super(state, cause);
    }

}
