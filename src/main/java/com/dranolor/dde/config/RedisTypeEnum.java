package com.dranolor.dde.config;

/**
 * How a Redis data source is deployed.
 */
public enum RedisTypeEnum {
    SINGLENODE,
    CLUSTER,
    SENTINEL
}
