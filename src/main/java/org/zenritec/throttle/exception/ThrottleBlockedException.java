/*
 * Blocked-call exception that pairs its message with the ThrottleState seen when the call was
 * refused. Each constructor hands the message, template with parameters, or cause to the parent
 * runtime exception, then keeps the given state, so a handler can read the counter and times
 * through getState.
 */
package org.zenritec.throttle.exception;

import org.zenritec.sdk.toolkit.exception.ParameterizeMessageRuntimeException;
import org.zenritec.throttle.ThrottleState;

/**
 * 节流阻塞异常（运行时）
 */
public class ThrottleBlockedException extends ParameterizeMessageRuntimeException {
    private static final long serialVersionUID = -5457723300490457517L;
    /**
     * Stored exactly as the constructor receives it; no constructor checks it or copies it.
     */
    private final ThrottleState state;

    public ThrottleBlockedException(ThrottleState state, String messageTemplate, Object... params) {
        super(messageTemplate, params);
        this.state = state;
    }

    public ThrottleBlockedException(ThrottleState state, String message, Throwable cause) {
        super(message, cause);
        this.state = state;
    }

    public ThrottleBlockedException(ThrottleState state, String message) {
        super(message);
        this.state = state;
    }

    public ThrottleBlockedException(ThrottleState state, Throwable throwable, String messageTemplate,
        Object... params) {
        super(throwable, messageTemplate, params);
        this.state = state;
    }

    public ThrottleBlockedException(ThrottleState state, Throwable cause) {
        super(cause);
        this.state = state;
    }

    public ThrottleState getState() {
        return state;
    }

}
