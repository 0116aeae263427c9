/*
 * Value object with final fields, returned by the provider, holding a counter plus creation and
 * last-modification times. The service blocks a call when isExpired is false and the counter is at
 * least 1. Equality, hashing and toString cover all three fields.
 */
package org.zenritec.throttle;

import java.io.Serializable;
import java.time.Duration;
import java.util.Date;
import java.util.Objects;

import org.zenritec.sdk.toolkit.util.SystemClock;

/**
 * State of API throttle.
 *
 */
public final class ThrottleState implements Serializable {

    private static final long serialVersionUID = -4611147797280399034L;

    /**
     * Boxed Integer that the service compares with 1 only after the expiry test passes.
     */
    private final Integer counter;

    private final Date createdAt;

    private final Date lastModifiedAt;

    public ThrottleState(Integer counter, Date createdAt, Date lastModifiedAt) {
        this.counter = counter;
        this.createdAt = createdAt;
        this.lastModifiedAt = lastModifiedAt;
    }

    public Integer getCounter() {
        return counter;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getLastModifiedAt() {
        return lastModifiedAt;
    }

    /**
     * Strict comparison of now against lastModifiedAt plus the limit. For example, a state
     * modified at 10,000 ms with a 3 s limit counts as expired from 13,001 ms onward. A null
     * lastModifiedAt throws NullPointerException.
     */
    public boolean isExpired(Duration limit) {
        return SystemClock.nowTimeMillis() > lastModifiedAt.getTime() + limit.toMillis();
    }

    @Override
    public int hashCode() {
        return Objects.hash(counter, createdAt, lastModifiedAt);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ThrottleState other = (ThrottleState) obj;
        return Objects.equals(counter, other.counter)
            && Objects.equals(createdAt, other.createdAt)
            && Objects.equals(lastModifiedAt, other.lastModifiedAt);
    }

    @Override
    public String toString() {
        return "ThrottleState [counter="
            + counter
            + ", createdAt="
            + createdAt
            + ", lastModifiedAt="
            + lastModifiedAt
            + "]";
    }

}
