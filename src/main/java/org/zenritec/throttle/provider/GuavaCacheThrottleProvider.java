/*
 * Keeps throttle counters in one in-process Guava cache, one item per name and hashed key. Each
 * call loads or reuses the item, swaps it for a fresh one once the expireAt set by its last
 * increasing call has passed, and then either bumps the counter or only reads it. The returned
 * ThrottleState always holds the counter as it was before this call, together with the item's
 * creation and last-change times.
 */
package org.zenritec.throttle.provider;

import static org.zenritec.throttle.constants.ThrottleConstants.DEFAULT_MAX_LIMIT_SECONDS;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.zenritec.throttle.ThrottleProvider;
import org.zenritec.throttle.ThrottleState;
import org.zenritec.throttle.util.ThrottleUtil;

/**
 * Guava 缓存节流 提供者
 *
 */
public class GuavaCacheThrottleProvider implements ThrottleProvider {

    private final LoadingCache<String, GuavaCacheItem> throttleCache;

    public GuavaCacheThrottleProvider(int maxSize) {

        CacheLoader<String, GuavaCacheItem> loader = new CacheLoader<String, GuavaCacheItem>() {
            @Override
            public GuavaCacheItem load(String key) throws Exception {
                return new GuavaCacheItem();
            }
        };

        // Entries are dropped after an hour without access (DEFAULT_MAX_LIMIT_SECONDS = 3600) or
        // when maxSize is exceeded. An item past the expireAt of its last increasing call is
        // replaced by a fresh one, as the counter key expires in Redis.
        this.throttleCache = CacheBuilder.newBuilder().maximumSize(maxSize).expireAfterAccess(DEFAULT_MAX_LIMIT_SECONDS, TimeUnit.SECONDS).build(loader);
    }

    @Override
    public ThrottleState getThrottleState(final String name, final String key, final Date expireAt,
        final boolean increase) {

        try {
            String cacheKey = String.format("%s:%s", name, ThrottleUtil.keyHash(key));
            GuavaCacheItem item = throttleCache.get(cacheKey);
            // Only increasing calls set expireAt, so an item that has only been read keeps a null
            // expireAt and never resets here.
            if (item.expireAt != null && item.expireAt.before(new Date())) {
                // The two-argument remove drops the entry only if it still maps to this exact
                // item, so a fresh item another thread has just loaded is kept; the next get then
                // loads a new one with its counter at zero.
                throttleCache.asMap().remove(cacheKey, item);
                item = throttleCache.get(cacheKey);
            }
            if (increase) {
                // getAndIncrement returns the old value: on a new item the first increasing call
                // reports 0 and leaves 1, the second reports 1, and so on.
                ThrottleState state = new ThrottleState(item.counter.getAndIncrement(), item.createdAt, item.lastModifiedAt);
                item.lastModifiedAt = new Date();
                item.expireAt = expireAt;
                return state;
            } else {
                return new ThrottleState(item.counter.get(), item.createdAt, item.lastModifiedAt);
            }
        } catch (ExecutionException ex) {
            // The loader only builds an empty item; any ExecutionException from get is rethrown
            // unchecked.
            throw new RuntimeException(ex);
        }

    }

    private static class GuavaCacheItem {
        private final AtomicInteger counter = new AtomicInteger(0);
        private final Date createdAt = new Date();
        private volatile Date lastModifiedAt = new Date();
        private volatile Date expireAt;
    }

}
