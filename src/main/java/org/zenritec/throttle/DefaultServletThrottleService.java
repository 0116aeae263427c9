/*
 * Concrete servlet variant of the request-aware throttle service, unchanged.
 */
package org.zenritec.throttle;

public class DefaultServletThrottleService extends AbstractServletThrottleService {}
