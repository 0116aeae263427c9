/*
 * Makes the abstract reactive throttle service usable as a concrete class, adding nothing.
 */
package org.zenritec.throttle;

public class DefaultReactiveThrottleService extends AbstractReactiveThrottleService {}
