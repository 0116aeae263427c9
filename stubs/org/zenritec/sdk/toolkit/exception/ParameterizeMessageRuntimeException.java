/*
 * Stand-in for the maker's SDK toolkit, which is not served: only what this project calls.
 */
package org.zenritec.sdk.toolkit.exception;

/**
 * A runtime exception whose template forms format the message with {@link String#format}.
 */
public class ParameterizeMessageRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParameterizeMessageRuntimeException(String messageTemplate, Object... params) {
        super(String.format(messageTemplate, params));
    }

    public ParameterizeMessageRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParameterizeMessageRuntimeException(String message) {
        super(message);
    }

    public ParameterizeMessageRuntimeException(Throwable cause, String messageTemplate, Object... params) {
        super(String.format(messageTemplate, params), cause);
    }

    public ParameterizeMessageRuntimeException(Throwable cause) {
        super(cause);
    }
}
