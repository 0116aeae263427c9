package org.zenritec.throttle.constants;

/**
 * 节流常量信息
 *
 */
public interface ThrottleConstants {
    /**
     * 默认锁定多少秒
     */
    int DEFAULT_LIMIT_SECONDS = 3;

    /**
     * 最大锁定多少秒
     */
    int DEFAULT_MAX_LIMIT_SECONDS = 60 * 60;

    /**
     * 默认消息内容
     */
    String DEFAULT_BLOCKING_MESSAGE = "The operation is too frequent, please try again later.";

    /**
     * request 上下文名称
     */
    String REQUEST_ATTR_NAME = "request";
}
