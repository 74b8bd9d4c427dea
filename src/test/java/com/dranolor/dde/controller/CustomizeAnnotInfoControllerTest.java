/*
 * Starts the application on a random port and drives POST /redis/test and GET
 * /redis/getCustomizeAnnotInfo over HTTP against Redis servers running locally. Every request goes
 * through call(), which first changes a JVM-wide system property to the target address, so calls
 * must not overlap. The tests cover each deployment mode, the fallback for an unknown type, the
 * refusal of unlisted methods, the controller's main, the scan result and property binding.
 */
package com.dranolor.dde.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranolor.dde.agent.service.PathConfig;
import com.dranolor.dde.config.DdeApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Runs against the servers of bin/redis-servers.sh.
 */
@SpringBootTest(classes = DdeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = "dranolor.logs=/tmp/dde-logs")
class CustomizeAnnotInfoControllerTest {
    /**
     * Six cluster nodes on localhost, ports 6379 to 6384.
     */
    static final String CLUSTER = "127.0.0.1:6379,127.0.0.1:6380,127.0.0.1:6381,127.0.0.1:6382,127.0.0.1:6383,127.0.0.1:6384";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    PathConfig pathConfig;

    /**
     * Returns the response body as plain JSON types: a Boolean, a Map, or an error body holding a
     * status field.
     */
    Object call(String redisUrl, String redisType, String methodName, Object... param) {
        System.setProperty("dranolor.redisUrl", redisUrl);
        RedisRequest request = new RedisRequest();
        request.setRedisType(redisType);
        request.setMethodName(methodName);
        request.setParam(param);
        return rest.postForObject("/redis/test", request, Object.class);
    }

    @Test
    void savesAndReadsAMapInEachMode() {
        // Every value stays a String or a small Integer, so the map read back as JSON compares
        // equal to this one.
        Map<String, Object> map = Map.of("name", "张三", "age", 30, "city", "Xi'an");
        String[][] modes = {{"127.0.0.1:6390", "singleNode"}, {CLUSTER, "cluster"}, {"127.0.0.1:26379", "sentinel"}};
        // Baseline taken before all seven requests; the final check allows fewer than 10 extra
        // threads in total.
        int threads = ManagementFactory.getThreadMXBean().getThreadCount();
        for (String[] mode : modes) {
            // A separate key per mode, e.g. "map:cluster", so one mode cannot read another's data.
            String key = "map:" + mode[1];
            assertThat(call(mode[0], mode[1], "saveMapData", key, map)).isEqualTo(true);
            assertThat(call(mode[0], mode[1], "getMapData", key)).isEqualTo(map);
        }
        // The standalone server is the sentinel's master, so it holds what was saved through the sentinel.
        assertThat(call("127.0.0.1:6390", "singleNode", "getMapData", "map:sentinel")).isEqualTo(map);
        // Each request releases the Redis client it opened.
        assertThat(ManagementFactory.getThreadMXBean().getThreadCount()).isLessThan(threads + 10);
    }

    @Test
    void unknownRedisTypeUsesTheFirstAddressAsASingleNodeAndUnknownMethodFails() {
        Map<String, Object> map = Map.of("a", "1", "b", "2");
        // Of the two addresses, only the first, 6390, should be used, and 304 reads the map back
        // from there.
        assertThat(call("127.0.0.1:6390,127.0.0.1:6379", "other", "saveMapData", "map:other", map)).isEqualTo(true);
        assertThat(call("127.0.0.1:6390", "singleNode", "getMapData", "map:other")).isEqualTo(map);
        // The failure arrives as an HTTP error body whose status field is 500.
        assertThat(((Map<?, ?>) call("127.0.0.1:6390", "singleNode", "deleteMapData", "map:other")).get("status")).isEqualTo(500);
        // A public method that GET /redis/getCustomizeAnnotInfo does not list is refused as well.
        assertThat(((Map<?, ?>) call("127.0.0.1:6390", "singleNode", "toString")).get("status")).isEqualTo(500);
    }

    @Test
    void mainSavesTheTestMapInTheCluster() {
        // main reads the same property, so it writes to the cluster.
        System.setProperty("dranolor.redisUrl", CLUSTER);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints reaches the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            CustomizeAnnotInfoController.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Trimming drops the line break after the printed value.
        assertThat(printed.toString().trim()).isEqualTo("true");
        assertThat(call(CLUSTER, "cluster", "getMapData", "testMap"))
            .isEqualTo(Map.of("qqqq", "dfasdf", "aa", "fdasf", "qqccc", "qqqqq", "qqqssdfsq", "dasfds"));
    }

    @Test
    void listsTheDescribedMethods() {
        JSONArray info = JSONArray.parseArray(rest.getForObject("/redis/getCustomizeAnnotInfo", String.class));
        // Exactly the two described methods of RedisOperationUtils are found.
        assertThat(info).hasSize(2);
        for (Object entry : info) {
            JSONObject method = (JSONObject) entry;
            assertThat(method.getString("className")).isEqualTo("com.dranolor.dde.utils.RedisOperationUtils");
            assertThat(method.getString("describe")).isNotBlank();
            // saveMapData takes a key and a map, and getMapData takes only the key.
            assertThat(method.getJSONArray("parameterTypes")).isEqualTo(method.getString("methodName").equals("saveMapData")
                ? List.of("java.lang.String", "java.util.Map") : List.of("java.lang.String"));
        }
        assertThat(info).extracting(entry -> ((JSONObject) entry).getString("methodName"))
            .containsExactlyInAnyOrder("saveMapData", "getMapData");
    }

    @Test
    void bindsTheDranolorSettings() {
        // The value comes from the properties attribute of @SpringBootTest.
        assertThat(pathConfig.getLogs()).isEqualTo("/tmp/dde-logs");
    }
}
