package org.zenritec.throttle;

import static org.zenritec.throttle.constants.ThrottleConstants.DEFAULT_LIMIT_SECONDS;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API <code>Throttle</code> annotation.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Throttle {

    /**
     * API throttle name, it will be used as a part of the blocking key.
     */
    String name() default "";

    /**
     * The mandatory blocking key, supports SpEL expression syntax. e.g.
     *
     * @Throttle(name = "api-signin-throttle", key = "#param.username", limitSeconds = 3,
     *                message = "用户名 #{#param.username} 在 3 秒内不能重复登录")
     *                public void signin(Map<String, Object> param) { // your code.. }
     */
    String key() default "";

    /**
     * The mandatory blocking time in seconds.
     */
    int limitSeconds() default DEFAULT_LIMIT_SECONDS;

    /**
     * Optional blocking message.
     */
    String message() default "";

}
