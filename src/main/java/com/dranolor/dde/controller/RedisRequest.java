package com.dranolor.dde.controller;

import lombok.Data;

/**
 * Body of POST /redis/test.
 */
@Data
public class RedisRequest {
    /**
     * singleNode, cluster or sentinel.
     */
    String redisType;

    /**
     * Name of the RedisOperationUtils method to call.
     */
    String methodName;

    /**
     * The method's arguments, in order.
     */
    Object[] param;
}
