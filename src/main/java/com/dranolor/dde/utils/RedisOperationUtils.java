/*
 * Writes and reads a whole Redis hash under one key through a RedisTemplate that must be set
 * before either call.
 */
package com.dranolor.dde.utils;

import com.dranolor.dde.annotation.MethodDescribe;

import java.util.Map;

import lombok.Setter;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis operations that POST /redis/test calls by name.
 */
@Setter
public class RedisOperationUtils {
    private RedisTemplate<String, Object> redisTemplate;

    @MethodDescribe("保存Map数据为Redis哈希，返回true")
    public boolean saveMapData(String key, Map<String, Object> map) {
        // Fields already in the hash are overwritten, and fields missing from the map stay as they
        // were.
        redisTemplate.opsForHash().putAll(key, map);
        return true;
    }

    @MethodDescribe("查询Redis哈希，返回其Map数据")
    public Map<Object, Object> getMapData(String key) {
        return redisTemplate.opsForHash().entries(key);
    }
}
