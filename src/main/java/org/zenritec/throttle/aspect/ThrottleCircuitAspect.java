/*
 * Binds the throttle check to AspectJ join points as its circuit type.
 */
package org.zenritec.throttle.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public interface ThrottleCircuitAspect extends ThrottleCircuit<ProceedingJoinPoint> {
}
