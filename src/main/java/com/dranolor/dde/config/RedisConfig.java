package com.dranolor.dde.config;

import com.dranolor.product.metadata.po.SourceInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.RedisNode;
import org.springframework.data.redis.connection.RedisSentinelConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Builds the RedisTemplate of a Redis data source that runs as a single node, a cluster or behind
 * sentinels.
 */
public class RedisConfig {

    /**
     * @param sourceInfo databaseUrl holds the comma-separated host:port list; for a sentinel source,
     *                   extProps may name the master under "masterName" (default "mymaster")
     * @param redisType  SINGLENODE takes the first address, CLUSTER and SENTINEL take all of them
     * @return a ready template with plain string keys and JSON values
     */
    public RedisTemplate<String, Object> redisTemplate(SourceInfo sourceInfo, RedisTypeEnum redisType) {
        List<String> nodes = Arrays.asList(sourceInfo.getDatabaseUrl().split(","));
        LettuceConnectionFactory factory;
        switch (redisType) {
            case CLUSTER:
                factory = new LettuceConnectionFactory(new RedisClusterConfiguration(nodes));
                break;
            case SENTINEL:
                String master = StringUtils.defaultIfBlank(sourceInfo.getExtProps().getString("masterName"), "mymaster");
                factory = new LettuceConnectionFactory(new RedisSentinelConfiguration(master, new HashSet<>(nodes)));
                break;
            default:
                RedisNode node = RedisNode.fromString(nodes.get(0));
                factory = new LettuceConnectionFactory(node.getHost(), node.getPort());
        }
        factory.afterPropertiesSet();
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        template.setKeySerializer(RedisSerializer.string());
        template.setHashKeySerializer(RedisSerializer.string());
        template.setValueSerializer(RedisSerializer.json());
        template.setHashValueSerializer(RedisSerializer.json());
        template.afterPropertiesSet();
        return template;
    }
}
