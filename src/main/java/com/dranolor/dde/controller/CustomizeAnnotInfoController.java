/*
 * Exposes HTTP endpoints under /redis/ that run Redis operations chosen at request time. The test
 * endpoint builds a RedisTemplate for the requested connection type and injects it into a new
 * RedisOperationUtils instance through reflection. It then invokes the requested method on that
 * instance, provided the method carries MethodDescribe. Another endpoint reports that annotation
 * data for the com.dranolor.dde package. A static helper does checked casts, and main runs one
 * cluster save directly.
 */
package com.dranolor.dde.controller;

import com.alibaba.fastjson.JSONObject;
import com.dranolor.dde.annotation.MethodDescribe;
import com.dranolor.dde.annotation.MethodDescribeImpl;
import com.dranolor.dde.config.RedisConfig;
import com.dranolor.dde.config.RedisTypeEnum;
import com.dranolor.dde.utils.RedisOperationUtils;
import com.dranolor.product.metadata.po.SourceInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "redis添加测试")
@RestController
@RequestMapping("/redis/")
public class CustomizeAnnotInfoController{

    @PostMapping("test")
    @ApiOperation("redis查询测试")
    public Object redisTest(@RequestBody RedisRequest redisRequest) throws Exception {
        SourceInfo sourceInfo = new SourceInfo();
        // The comma-separated host:port list comes from the dranolor.redisUrl system property, and
        // the built-in list is used only when that property is unset.
        sourceInfo.setDatabaseUrl(System.getProperty("dranolor.redisUrl", "192.168.137.56:6379,192.168.137.56:6380,192.168.137.56:6381,192.168.137.56:6382,192.168.137.56:6383,192.168.137.56:6384"));
        sourceInfo.setExtProps(new JSONObject());
        RedisConfig redisConfig = new RedisConfig();
        // Any redisType other than the three known strings falls back to SINGLENODE, so
        // "standalone" also yields a single-node template.
        RedisTypeEnum redisTypeEnum = redisRequest.redisType.equals("singleNode") ? RedisTypeEnum.SINGLENODE :
        redisRequest.redisType.equals("cluster")? RedisTypeEnum.CLUSTER :
                redisRequest.redisType.equals("sentinel") ? RedisTypeEnum.SENTINEL : RedisTypeEnum.SINGLENODE;
        RedisTemplate<String, Object> redisTemplate = redisConfig.redisTemplate(sourceInfo, redisTypeEnum);

        // The template must be set on this instance before the target method runs, because the
        // operation is invoked on this same object.
        Class<?> redisOperationUtils = Class.forName("com.dranolor.dde.utils.RedisOperationUtils");
        Method setRedisTemplate = redisOperationUtils.getMethod("setRedisTemplate", RedisTemplate.class);
        Object redisOperationUtilsObj = redisOperationUtils.newInstance();
        setRedisTemplate.invoke(redisOperationUtilsObj, redisTemplate);
        Method targetMethod = null;
        //获取类包含所有方法,取最后一个同名方法的参数类型
        Method[] methods = redisOperationUtils.getDeclaredMethods();
        Class<?>[] parameterTypes = null;
        // When several declared methods share the name, each match overwrites the last, so the
        // final one in getDeclaredMethods order wins, and that order is not defined.
        for(Method method : methods) {
            if(method.getName().equals(redisRequest.methodName)) {
                parameterTypes = method.getParameterTypes();
            }
        }
        // The finally block destroys the Lettuce connection factory whether the call returns or
        // throws, so every request opens and closes its own connections.
        try {
            // getMethod only finds public methods, inherited ones included.
            targetMethod = redisOperationUtils.getMethod(redisRequest.getMethodName(), parameterTypes);
            // Only methods annotated with MethodDescribe may be called from this endpoint, and any
            // other name is reported as NoSuchMethodException.
            if (!targetMethod.isAnnotationPresent(MethodDescribe.class)) {
                throw new NoSuchMethodException(redisRequest.getMethodName());
            }
            return targetMethod.invoke(redisOperationUtilsObj, redisRequest.getParam());
        } finally {
            ((LettuceConnectionFactory) redisTemplate.getConnectionFactory()).destroy();
        }
    }


    @GetMapping("getCustomizeAnnotInfo")
    @ApiOperation("获取自定义注解信息")
    public Object getCustomizeAnnotInfo(){
        // Annotation info is gathered by scanning this package prefix.
        return MethodDescribeImpl.getCustomizeAnnotInfo("com.dranolor.dde");
    }

    /**
     * Returns null when in is null or of another type, so getValue("a", Integer.class) gives null.
     */
    public static <T> T getValue(Object in, Class<T> type) {
        if (type.isInstance(in)) {
            return type.cast(in);
        }
        return null;
    }

    /**
     * Connects in cluster mode and prints what saveMapData returns for four string entries stored
     * under the key testMap.
     */
    public static void main(String[] args) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setDatabaseUrl(System.getProperty("dranolor.redisUrl", "192.168.137.56:6379,192.168.137.56:6380,192.168.137.56:6381,192.168.137.56:6382,192.168.137.56:6383,192.168.137.56:6384"));
        sourceInfo.setExtProps(new JSONObject());
        RedisConfig redisConfig = new RedisConfig();
        RedisTypeEnum redisTypeEnum = RedisTypeEnum.CLUSTER;
        RedisTemplate<String, Object> template = redisConfig.redisTemplate(sourceInfo, redisTypeEnum);

        RedisOperationUtils redisOperationUtils = new RedisOperationUtils();
        redisOperationUtils.setRedisTemplate(template);
        Map<String, Object> map = new HashMap<>();
        map.put("qqqq", "dfasdf");
        map.put("aa", "fdasf");
        map.put("qqccc", "qqqqq");
        map.put("qqqssdfsq", "dasfds");
        System.out.println(redisOperationUtils.saveMapData("testMap", map));
    }

}
