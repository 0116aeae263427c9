/*
 * Around advice for methods annotated with @Throttle. It finds the annotation, names the throttle
 * after the declaring type and method, and gathers the call's parameters. It then runs
 * preCheckThrottle, the service's validate and postCheckThrottle in that order before letting the
 * method proceed. Any exception from these steps, such as a block, stops the call before proceed.
 */
package org.zenritec.throttle.aspect;

import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.AnnotationUtils;
import org.zenritec.throttle.Throttle;
import org.zenritec.throttle.ThrottleParameters;
import org.zenritec.throttle.ThrottleService;
import org.zenritec.throttle.util.ThrottleUtil;

/**
 * <p>
 * ThrottleAspect.
 * </p>
 *
 */
public abstract class AbstractThrottleCircuitAspect implements ThrottleCircuitAspect {

    private final ThrottleService throttleService;

    public AbstractThrottleCircuitAspect(ThrottleService throttleService) {
        // Fails fast with a NullPointerException naming throttleService when none is supplied.
        this.throttleService = Objects.requireNonNull(throttleService, "throttleService");
    }

    /**
     * <p>
     * checkThrottle.
     * </p>
     *
     * @param circuit a {@link org.aspectj.lang.ProceedingJoinPoint} object.
     *
     * @return a {@link java.lang.Object} object.
     *
     * @throws java.lang.Throwable if any.
     */
    @Override
    @Around("throttleCircuitBreaker()")
    public Object checkThrottle(ProceedingJoinPoint circuit) throws Throwable {
        final MethodSignature signature = (MethodSignature) circuit.getSignature();
        // Spring's findAnnotation also searches overridden methods and meta-annotations; when
        // nothing is found, the method proceeds unchecked.
        final Throttle throttle = AnnotationUtils.findAnnotation(signature.getMethod(),
            Throttle.class);
        if (throttle != null) {
            // For example, a method signin declared on a.b.UserApi yields a.b.UserApi#signin, the
            // name used when the annotation gives none.
            String name = circuit.getSignature().getDeclaringTypeName() + "#" + signature.getName();
            ThrottleParameters parameters = ThrottleUtil.getThrottleParameters(circuit);
            preCheckThrottle(throttle, name, parameters);
            throttleService.validate(throttle, name, parameters);
            postCheckThrottle(throttle, name, parameters);
        }
        // Runs whether or not the method carried the annotation; only an exception from the checks
        // above prevents it.
        return circuit.proceed();
    }

    /**
     * <p>
     * throttleCircuitBreaker.
     * </p>
     */
    @Pointcut("@annotation(org.zenritec.throttle.Throttle)")
    public final void throttleCircuitBreaker() {}

    /**
     * <p>
     * getThrottleService.
     * </p>
     *
     * @return a {@link org.zenritec.throttle.ThrottleService} object.
     */
    public ThrottleService getThrottleService() {
        return throttleService;
    }

    /**
     * Overridden by the servlet and reactive aspects to add the current request before validation.
     */
    protected void preCheckThrottle(Throttle throttle, String name, ThrottleParameters parameters) {}

    protected void postCheckThrottle(Throttle throttle,
        String name,
        ThrottleParameters parameters) {
    }
}
