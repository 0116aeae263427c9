/*
 * Concrete service using the base check, with no request parameter added.
 */
package org.zenritec.throttle;

public class DefaultThrottleService extends AbstractThrottleService {

}
