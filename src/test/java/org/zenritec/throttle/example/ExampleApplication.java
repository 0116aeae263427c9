/*
 * Runs a Spring MVC application whose POST /signin is guarded by the servlet throttle aspect.
 * Beans chain in order: the in-memory provider goes into the servlet throttle service, which the
 * aspect wraps.
 */
package org.zenritec.throttle.example;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.zenritec.throttle.DefaultServletThrottleService;
import org.zenritec.throttle.Throttle;
import org.zenritec.throttle.aspect.ServletThrottleAspect;
import org.zenritec.throttle.provider.GuavaCacheThrottleProvider;

/**
 * The README's example: a Spring MVC API whose sign-in is throttled per client address and user.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public GuavaCacheThrottleProvider throttleProvider() {
        return new GuavaCacheThrottleProvider(10000);
    }

    @Bean
    public DefaultServletThrottleService throttleService(GuavaCacheThrottleProvider throttleProvider) {
        // Takes the provider bean above rather than making its own.
        DefaultServletThrottleService throttleService = new DefaultServletThrottleService();
        throttleService.setThrottleProvider(throttleProvider);
        return throttleService;
    }

    @Bean
    public ServletThrottleAspect throttleAspect(DefaultServletThrottleService throttleService) {
        return new ServletThrottleAspect(throttleService);
    }

    @PostMapping("/signin")
    @Throttle(name = "api-signin-throttle", key = "#request.remoteAddr + ':' + #param.username", limitSeconds = 3)
    public String signin(@RequestBody Map<String, Object> param) {
        // Runs only when the throttle lets the call through.
        return "signed in: " + param.get("username");
    }
}
