/*
 * Static helpers for throttling aspects: they turn a join point's arguments into a map keyed by
 * parameter name, build ThrottleParameters from that map, and hash raw keys for the Guava and
 * Redis providers.
 */
package org.zenritec.throttle.util;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.zenritec.commons.util.Func;
import org.zenritec.throttle.ThrottleParameters;
import org.zenritec.throttle.ThrottleParametersFactory;

/**
 * 节流工具类
 *
 */
public class ThrottleUtil {


    private ThrottleUtil() {
    }

    public static Map<String, Object> getMapParameters(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        String[] names = ((MethodSignature) joinPoint.getSignature()).getParameterNames();
        // Pairs each argument with the name at the same index; a null argument is kept as a null
        // value in the HashMap.
        return IntStream
            .range(0, args.length).boxed().collect(HashMap::new, (m, i) -> m.put(names[i], args[i]), HashMap::putAll);
    }

    public static ThrottleParameters getThrottleParameters(ProceedingJoinPoint joinPoint) {
        return ThrottleParametersFactory.createThrottleParameters(getMapParameters(joinPoint));
    }

    public static String keyHash(final String key) {
        // Hex SHA-256 gives a fixed-length key part however long or odd the raw key is.
        return Func.sha256Hex(key);
    }

}
