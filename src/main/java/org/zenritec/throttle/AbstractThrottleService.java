/*
 * Implements the repeat-submission check. validate evaluates the annotation's SpEL key against the
 * call parameters, asks the configured ThrottleProvider for the state of that name and key, and
 * throws when an earlier call within limitSeconds is recorded. Subclasses hook in through
 * preValidate, postValidate and newBlockedException. Any failure other than a block is logged and
 * swallowed, so the guarded call goes ahead.
 */
package org.zenritec.throttle;

import static org.zenritec.throttle.constants.ThrottleConstants.DEFAULT_BLOCKING_MESSAGE;
import static org.zenritec.throttle.constants.ThrottleConstants.DEFAULT_MAX_LIMIT_SECONDS;

import java.time.Duration;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.Expression;
import org.springframework.expression.ParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.zenritec.commons.util.Asserts;
import org.zenritec.commons.util.expression.SpelExpressions;
import org.zenritec.commons.util.lang.Strings;
import org.zenritec.sdk.toolkit.util.SystemClock;
import org.zenritec.throttle.exception.ThrottleBlockedException;

/**
 * API <code>Throttle</code> service class.
 *
 */
public abstract class AbstractThrottleService implements ThrottleService {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Upper bound in seconds for any annotation's limitSeconds, checked at the start of validate.
     */
    private int maxLimitSeconds = DEFAULT_MAX_LIMIT_SECONDS;

    private String blockingMessage = DEFAULT_BLOCKING_MESSAGE;

    /**
     * Must be set before validate runs; while it is unset, each check fails inside the try block,
     * is logged and skipped.
     */
    private ThrottleProvider throttleProvider;


    /**
     * Checks for repeated submissions under the same user.
     *
     * @param throttle the throttle definition (key, blocking time and message).
     * @param defaultName throttle name used when the throttle has none.
     * @param parameters parameters used to evaluate the key expression.
     */
    @Override
    public void validate(Throttle throttle,
        String defaultName,
        ThrottleParameters parameters) {
        // This check sits outside the try block, so whatever the assertion raises escapes instead
        // of being logged and skipped.
        Asserts.isTrue(throttle.limitSeconds() <= getMaxLimitSeconds(),
            "流控器阻止重复提交时间长度不能大于%s秒",
            getMaxLimitSeconds());
        // An empty annotation name falls back to defaultName, which the aspect builds as declaring
        // type, '#', method name.
        String name = Strings.isEmpty(throttle.name()) ? defaultName : throttle.name();
        try {
            // preValidate receives defaultName, not the resolved name.
            preValidate(throttle, defaultName, parameters);

            // The parameter map serves as root object, map-key property source and variable set at
            // once, so a key may be written as #param.username or param.username.
            StandardEvaluationContext evaluationContext = new StandardEvaluationContext(parameters);
            evaluationContext.addPropertyAccessor(new MapAccessor());
            evaluationContext.setVariables(parameters);

            Expression expression = SpelExpressions.parseExpression(throttle.key());
            String key = expression.getValue(evaluationContext, String.class);

            // Expiry passed to the provider is now plus the limit; for example, limitSeconds 3
            // gives now + 3000 ms.
            Date expiredAt = new Date(SystemClock.nowTimeMillis() + throttle.limitSeconds() * 1000);
            // The last argument passes true for the provider's increase flag on every check,
            // including the first.
            ThrottleState throttleState = throttleProvider.getThrottleState(name, key, expiredAt, true);
            // Blocks only when the last modification lies within limitSeconds of now and the
            // counter is at least 1. For example, with a 3 s limit, a state modified 2 s ago with
            // counter 1 blocks, while one modified 4 s ago passes.
            if (!throttleState.isExpired(Duration.ofSeconds(throttle.limitSeconds()))
                    && throttleState.getCounter() >= 1) {

                // A non-empty message is a SpEL template such as 'user #{#param.username}',
                // evaluated against the same context as the key; an empty one uses
                // blockingMessage.
                String message = Strings.isEmpty(throttle.message()) ? getBlockingMessage()
                        : new SpelExpressionParser().parseExpression(throttle.message(), ParserContext.TEMPLATE_EXPRESSION)
                            .getValue(evaluationContext, String.class);

                log.info("ApiThrottleBlocked: name={}, key={}, expiredAt={}, message={}",
                    name,
                    key,
                    expiredAt,
                    message);

                throw newBlockedException(throttleState, message);
            }

            // Reached only when the call was not blocked.
            postValidate(throttle, defaultName, parameters);

        } catch (Exception e) {
            // Only blocking exceptions propagate. SpEL errors, provider failures and hook
            // exceptions are logged, and the call is allowed.
            if (e instanceof ThrottleBlockedException) {
                throw e;
            } else {
                log.error("ApiThrottleValidateException: SKIPPED, name={}", name, e);
            }
        }
    }

    @Override
    public int getMaxLimitSeconds() {
        return maxLimitSeconds;
    }

    /**
     * Setters return this so configuration calls can be chained.
     */
    public AbstractThrottleService setMaxLimitSeconds(int maxLimitSeconds) {
        this.maxLimitSeconds = maxLimitSeconds;
        return this;
    }

    @Override
    public String getBlockingMessage() {
        return blockingMessage;
    }

    public AbstractThrottleService setBlockingMessage(String blockingMessage) {
        this.blockingMessage = blockingMessage;
        return this;
    }

    @Override
    public ThrottleProvider getThrottleProvider() {
        return throttleProvider;
    }

    public AbstractThrottleService setThrottleProvider(ThrottleProvider throttleProvider) {
        this.throttleProvider = throttleProvider;
        return this;
    }

    /**
     * Creates the exception that refuses a blocked call.
     */
    protected ThrottleBlockedException newBlockedException(ThrottleState state, String message) {
        return new ThrottleBlockedException(state, message);
    }

    /**
     * Runs before the key is evaluated; an exception thrown here, other than
     * ThrottleBlockedException, skips the whole check.
     */
    protected void preValidate(Throttle throttle, String name, ThrottleParameters parameters) {
    }

    protected void postValidate(Throttle throttle, String name, ThrottleParameters parameters) {
    }
}
