package org.zenritec.throttle;

import java.util.Date;

/**
 * API <code>Throttle</code> State Provider class, which supports identifying
 * the state of <b>block</b> resources.
 *
 */
public interface ThrottleProvider {

    ThrottleState getThrottleState(String throttleName, String throttleKey, Date expireAt, boolean increase);

}
