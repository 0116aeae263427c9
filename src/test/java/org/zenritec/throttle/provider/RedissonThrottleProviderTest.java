/*
 * Drives the blocking throttle service straight against Redis through the Redisson provider, with
 * no Spring context or aspect. The rule is read from the test method's own annotation, and each
 * call passes it with parameters built from a one-entry map. The test checks that a repeat is
 * refused, another key passes, the stored entries carry an expiry, and the key passes again once
 * Redis has expired them.
 */
package org.zenritec.throttle.provider;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.google.common.hash.Hashing;

import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.zenritec.throttle.DefaultThrottleService;
import org.zenritec.throttle.Throttle;
import org.zenritec.throttle.ThrottleParameters;
import org.zenritec.throttle.ThrottleParametersFactory;
import org.zenritec.throttle.exception.ThrottleBlockedException;

/**
 * Runs against the Redis server at THROTTLE_REDIS_ADDRESS (.ci/run starts one), by default
 * redis://127.0.0.1:6379.
 */
class RedissonThrottleProviderTest {

    private static final String ADDRESS =
        System.getenv().getOrDefault("THROTTLE_REDIS_ADDRESS", "redis://127.0.0.1:6379");

    @Test
    @Throttle(name = "redis-throttle", key = "#username", limitSeconds = 1)
    void repeatIsBlockedUntilRedisExpiresTheCounter() throws Exception {
        // Reads the annotation declared on this very method, so the rule needs no separate object.
        Throttle throttle = getClass().getDeclaredMethod("repeatIsBlockedUntilRedisExpiresTheCounter")
            .getAnnotation(Throttle.class);
        Config config = new Config();
        config.useSingleServer().setAddress(ADDRESS);
        RedissonClient client = Redisson.create(config);
        try {
            // Clears the namespace first so entries left by an earlier run can't block the first
            // call.
            client.getKeys().deleteByPattern("test-ns:*");
            DefaultThrottleService service = new DefaultThrottleService();
            service.setThrottleProvider(new RedissonThrottleProvider("test-ns", client));

            service.validate(throttle, "default", user("alice"));
            assertThatThrownBy(() -> service.validate(throttle, "default", user("alice")))
                .isInstanceOf(ThrottleBlockedException.class);
            service.validate(throttle, "default", user("bob"));

            // Entries are stored under namespace:name: plus the lower-case hex SHA-256 of the
            // evaluated key, so alice maps to test-ns:redis-throttle: followed by her hash.
            String prefix = "test-ns:redis-throttle:" + Hashing.sha256().hashString("alice", StandardCharsets.UTF_8);
            // A positive remaining time to live shows each entry exists and has an expiry set.
            assertThat(client.getKeys().remainTimeToLive(prefix + ":c")).isPositive();
            assertThat(client.getKeys().remainTimeToLive(prefix + ":m")).isPositive();

            // 1200 ms outlasts the 1-second limit, so Redis has dropped alice's entries.
            Thread.sleep(1200);
            service.validate(throttle, "default", user("alice"));
        } finally {
            // Shut down in finally so the client's connections close even when an assertion fails.
            client.shutdown();
        }
    }

    private static ThrottleParameters user(String username) {
        return ThrottleParametersFactory.createThrottleParameters(Collections.singletonMap("username", username));
    }
}
