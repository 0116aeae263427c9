/*
 * Runs the blocking throttle through Spring AOP in a plain annotation context, where an aspect
 * wraps a service whose methods carry throttle rules and the tests call those methods directly.
 * JUnit makes a new test instance per method, so each test gets its own context and in-memory
 * provider, closed afterwards.
 */
package org.zenritec.throttle;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.zenritec.throttle.aspect.DefaultThrottleCircuitAspect;
import org.zenritec.throttle.exception.ThrottleBlockedException;
import org.zenritec.throttle.provider.GuavaCacheThrottleProvider;

class ThrottleServiceTest {

    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);

    /**
     * Fetched after the context field is set, since fields initialise in order; calls on this bean
     * reach the aspect.
     */
    private final SigninService service = context.getBean(SigninService.class);

    @AfterEach
    void close() {
        context.close();
    }

    @Test
    void repeatWithinLimitIsBlockedUntilItPasses() throws InterruptedException {
        assertThat(service.signin(user("alice"))).isEqualTo("alice");

        assertThatThrownBy(() -> service.signin(user("alice")))
            .isInstanceOfSatisfying(ThrottleBlockedException.class, e -> {
                // The template's #{#param.username} is filled from the argument, and the counter
                // is 1 on the first refused repeat.
                assertThat(e).hasMessage("用户名 alice 在 3 秒内不能重复登录");
                assertThat(e.getState().getCounter()).isEqualTo(1);
            });
        assertThat(service.signin(user("bob"))).isEqualTo("bob");

        // Waits past the 3-second window so alice's key can pass again.
        Thread.sleep(3100);
        assertThat(service.signin(user("alice"))).isEqualTo("alice");
        // After the window the counter starts over at 1, not 2.
        assertThatThrownBy(() -> service.signin(user("alice")))
            .isInstanceOfSatisfying(ThrottleBlockedException.class, e -> assertThat(e.getState().getCounter()).isEqualTo(1));
    }

    @Test
    void tooLongLimitFailsAndUnevaluableKeyLetsTheCallRun() {
        assertThatThrownBy(() -> service.tooLong(user("alice")))
            .isInstanceOf(IllegalArgumentException.class)
            .hasMessage("流控器阻止重复提交时间长度不能大于3600秒");

        // #missing names no variable, so the key can't be evaluated; both calls are expected to
        // return, the repeat unblocked.
        assertThat(service.badKey(user("alice"))).isEqualTo("alice");
        assertThat(service.badKey(user("alice"))).isEqualTo("alice");
    }

    private static Map<String, Object> user(String username) {
        return Collections.singletonMap("username", username);
    }

    /**
     * Public and non-final so the auto-proxy can subclass it and intercept its public methods.
     */
    public static class SigninService {

        @Throttle(name = "api-signin-throttle", key = "#param.username", limitSeconds = 3,
            message = "用户名 #{#param.username} 在 3 秒内不能重复登录")
        public String signin(Map<String, Object> param) {
            return (String) param.get("username");
        }

        @Throttle(key = "#param.username", limitSeconds = 3601)
        public String tooLong(Map<String, Object> param) {
            return (String) param.get("username");
        }

        @Throttle(key = "#missing.username")
        public String badKey(Map<String, Object> param) {
            return (String) param.get("username");
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {

        @Bean
        SigninService signinService() {
            return new SigninService();
        }

        @Bean
        DefaultThrottleCircuitAspect throttleAspect() {
            // The chained setter's result is what the aspect receives as its service.
            return new DefaultThrottleCircuitAspect(new DefaultThrottleService().setThrottleProvider(new GuavaCacheThrottleProvider(1000)));
        }
    }
}
