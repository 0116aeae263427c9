/*
 * Stores throttle state in Redis through Redisson, as two keys per name and key: an atomic counter
 * ending in ":c" and a hash ending in ":m" that holds creation and modification times as
 * epoch-millisecond strings. An increasing call bumps the counter and sets its expiry in one
 * batch, while a plain call only reads it. The hash is then read; if it is empty, both times are
 * set to now and written with the expiry. Otherwise only an increasing call writes a new
 * modification time and refreshes the expiry.
 */
package org.zenritec.throttle.provider;

import java.util.Date;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.redisson.api.RAtomicLong;
import org.redisson.api.RAtomicLongAsync;
import org.redisson.api.RBatch;
import org.redisson.api.RFuture;
import org.redisson.api.RMap;
import org.redisson.api.RMapAsync;
import org.redisson.api.RedissonClient;
import org.zenritec.sdk.toolkit.util.collection.CollAndMapUtil;
import org.zenritec.throttle.ThrottleProvider;
import org.zenritec.throttle.ThrottleState;
import org.zenritec.throttle.util.ThrottleUtil;

/**
 * 基于 Redisson 的节流提供者
 */
public class RedissonThrottleProvider implements ThrottleProvider {

    private static final String CREATE_TIME_NAME = "ctime";
    private static final String MODIFY_TIME_NAME = "mtime";

    private String namespace;
    private RedissonClient client;

    public RedissonThrottleProvider(RedissonClient client) {
        // With no namespace given, every key starts with "default-throttle".
        this("default-throttle", client);
    }

    public RedissonThrottleProvider(@NotNull String namespace, @NotNull RedissonClient client) {
        this.namespace = namespace;
        this.client = client;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public RedissonClient getClient() {
        return client;
    }

    public void setClient(RedissonClient client) {
        this.client = client;
    }

    @Override
    public ThrottleState getThrottleState(final String name, final String key, final Date expireAt,
        final boolean increase) {

        Long counterValue;

        //1. 累加器
        if (increase) {
            RBatch batch = client.createBatch();
            RAtomicLongAsync counter = batch.getAtomicLong(buildKey(name, key, "c"));
            RFuture<Long> counterResult = counter.getAndIncrementAsync();
            counter.expireAtAsync(expireAt);
            batch.execute();
            // The batch is run by execute before this line, so the future has its value;
            // getAndIncrement gives the count from before the increase.
            counterValue = counterResult.getNow();
        } else {
            RAtomicLong counter = client.getAtomicLong(buildKey(name, key, "c"));
            counterValue = counter.get();
        }

        //2. 获取时间
        RMap<String, String> metadataHash = client.getMap(buildKey(name, key, "m"));
        // Both time fields are fetched in one call.
        Map<String, String> metadata = metadataHash.getAll(CollAndMapUtil.unmodifiableSet(new String[] {CREATE_TIME_NAME, MODIFY_TIME_NAME}));

        Date createdAt, lastModifiedAt;
        // An empty result means the hash has never been written or has already expired.
        if (metadata != null && !metadata.isEmpty()) {
            if (increase) {
                //修改模式
                createdAt = new Date(Long.parseLong(metadata.get(CREATE_TIME_NAME)));
                // The creation time is kept from Redis; only the modification time moves to now
                // and is written back, with the expiry pushed to the new expireAt.
                lastModifiedAt = new Date();

                RBatch batch = client.createBatch();
                RMapAsync<String, String> metadataWrite = batch.getMap(buildKey(name, key, "m"));
                metadataWrite.putAsync(MODIFY_TIME_NAME, String.format("%d", lastModifiedAt.getTime()));
                metadataWrite.expireAtAsync(expireAt);
                batch.execute();
            } else {
                createdAt = new Date(Long.parseLong(metadata.get(CREATE_TIME_NAME)));
                lastModifiedAt = new Date(Long.parseLong(metadata.get(MODIFY_TIME_NAME)));
            }
        } else {
            //写入模式
            createdAt = new Date();
            // This branch writes the hash and its expiry even when increase is false, so a
            // read-only call also creates the metadata.
            lastModifiedAt = new Date();

            RBatch batch = client.createBatch();
            RMapAsync<String, String> metadataWrite = batch.getMap(buildKey(name, key, "m"));
            Map<String, String> map = CollAndMapUtil.map();
            map.put(CREATE_TIME_NAME, String.format("%d", createdAt.getTime()));
            map.put(MODIFY_TIME_NAME, String.format("%d", lastModifiedAt.getTime()));
            metadataWrite.putAllAsync(CollAndMapUtil.unmodifiableMap(map));
            metadataWrite.expireAtAsync(expireAt);
            batch.execute();
        }

        // The stored counter is a long; intValue narrows it to fit ThrottleState.
        return new ThrottleState(counterValue.intValue(), createdAt, lastModifiedAt);
    }

    private String buildKey(@NotNull String name, @NotNull final String key, @NotNull final String item) {
        // For namespace "default-throttle", name "login", key "u1" and item "c" this gives
        // "default-throttle:login:" plus the SHA-256 hex of "u1" plus ":c".
        return namespace + ":" + name + ":" + ThrottleUtil.keyHash(key) + ":" + item;
    }
}
