/*
 * Boots the example application on a random port and posts the same sign-in twice through
 * TestRestTemplate. The first must succeed with the user's name in the body; the second, from the
 * same client address and user within the 3-second limit, must come back 429.
 */
package org.zenritec.throttle.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void repeatedSigninAnswers429() {
        // The map is sent as a JSON body, matching the endpoint's @RequestBody map.
        ResponseEntity<String> first = rest.postForEntity("/signin", Collections.singletonMap("username", "alice"), String.class);
        assertThat(first.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(first.getBody()).contains("alice");

        ResponseEntity<String> repeat = rest.postForEntity("/signin", Collections.singletonMap("username", "alice"), String.class);
        assertThat(repeat.getStatusCode()).isEqualTo(HttpStatus.TOO_MANY_REQUESTS);
    }
}
