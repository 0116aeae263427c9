/*
 * Starts a reactive Spring Boot server on a random port with one throttled /hello endpoint, then
 * calls it over HTTP through WebTestClient. The throttle key joins the request path and the name
 * parameter, so the same name twice within 3 seconds is expected to answer 429 while another name
 * still passes.
 */
package org.zenritec.throttle;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.throttle.aspect.ReactiveThrottleAspect;
import org.zenritec.throttle.provider.GuavaCacheThrottleProvider;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = "spring.main.web-application-type=reactive")
class ReactiveThrottleTest {

    @Autowired
    private WebTestClient client;

    @Test
    void repeatedHelloAnswers429() {
        hello("alice").expectStatus().isOk().expectBody(String.class).isEqualTo("hello alice");
        // Same key /hello:alice again inside the 3-second window, so this call is expected to be
        // refused.
        hello("alice").expectStatus().isEqualTo(HttpStatus.TOO_MANY_REQUESTS);
        // Key /hello:bob is new, so it passes even though alice is blocked.
        hello("bob").expectStatus().isOk();
    }

    private WebTestClient.ResponseSpec hello(String name) {
        return client.get().uri("/hello?name={name}", name).exchange();
    }

    @Configuration
    @EnableAutoConfiguration
    @RestController
    static class HelloApplication {

        @Bean
        ReactiveRequests reactiveRequests() {
            return new ReactiveRequests();
        }

        @Bean
        ReactiveThrottleAspect throttleAspect() {
            // Built by hand rather than as beans; only the aspect joins the context, holding the
            // service with its provider.
            DefaultReactiveThrottleService throttleService = new DefaultReactiveThrottleService();
            throttleService.setThrottleProvider(new GuavaCacheThrottleProvider(1000));
            return new ReactiveThrottleAspect(throttleService);
        }

        @GetMapping("/hello")
        @Throttle(name = "api-hello-throttle", key = "#request.path.value() + ':' + #name", limitSeconds = 3)
        public String hello(@RequestParam String name) {
            return "hello " + name;
        }
    }
}
