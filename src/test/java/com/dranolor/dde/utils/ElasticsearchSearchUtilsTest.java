package com.dranolor.dde.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranolor.dde.entity.EsSearchVo;

import java.nio.file.Files;
import java.util.Map;

import org.apache.http.HttpHost;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.jupiter.api.Test;

class ElasticsearchSearchUtilsTest {

    @Test
    void termQueryReturnsTheRequestedPageOfMatchingDocuments() throws Exception {
        try (ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner()) {
            runner.build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(9250)
                .basePath(Files.createTempDirectory("es").toString()));
            runner.ensureYellow();
            for (int id = 1; id <= 8; id++) {
                String color = id % 4 == 0 ? "blue" : "red";
                runner.insert("goods", String.valueOf(id), String.format(
                    "{\"id\":%d,\"color\":\"%s\",\"size\":%d,\"name\":\"goods%d\"}", id, color, id % 2, id));
            }
            runner.refresh();

            EsSearchVo search = new EsSearchVo();
            search.setIndexName("goods");
            // red and odd: 1, 3, 5, 7
            search.setQueryParameter(Map.of("color.keyword", new JSONObject(Map.of("value", "red")),
                "size", new JSONObject(Map.of("value", 1, "boots", 2))));
            search.setSortField("id");
            search.setSortOrder("desc");
            search.setPageNo(2);
            search.setPageSize(3);
            search.setReturnField(new String[] {"id", "name"});
            try (RestHighLevelClient client = new RestHighLevelClient(RestClient.builder(new HttpHost("127.0.0.1", 9251)))) {
                JSONArray page = ElasticsearchSearchUtils.termQuery(client, search);
                assertThat(page).containsExactly(JSONObject.parseObject("{\"id\":1,\"name\":\"goods1\"}"));

                search.setPageNo(1);
                assertThat(page = ElasticsearchSearchUtils.termQuery(client, search)).hasSize(3);
                assertThat(page).extracting(hit -> ((JSONObject) hit).getIntValue("id")).containsExactly(7, 5, 3);
            }
        }
    }
}
