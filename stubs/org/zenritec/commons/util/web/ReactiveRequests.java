/*
 * Stand-in for the maker's commons library, which is not served: only what this project calls.
 */
package org.zenritec.commons.util.web;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * WebFlux has no request holder of its own: register this as a {@link WebFilter} bean, and it
 * holds the exchange's request on the thread that subscribes to the rest of the chain, while
 * that subscription runs.
 */
public class ReactiveRequests implements WebFilter {

    private static final ThreadLocal<ServerHttpRequest> CURRENT_REQUEST = new ThreadLocal<>();

    /**
     * The request of the WebFlux exchange being handled, null outside one.
     */
    public static ServerHttpRequest getCurrentHttpRequest() {
        return CURRENT_REQUEST.get();
    }

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
        Mono<Void> next = chain.filter(exchange);
        return Mono.from(subscriber -> {
            CURRENT_REQUEST.set(exchange.getRequest());
            try {
                next.subscribe(subscriber);
            } finally {
                CURRENT_REQUEST.remove();
            }
        });
    }
}
