/*
 * Starts a one-node Elasticsearch holding eight "goods" documents and calls termQuery through a
 * REST client. The tests check term matching, paging, sorting by id and field filtering. The node
 * and client are shared by all tests and are closed once at the end.
 */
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
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElasticsearchSearchUtilsTest {
    static ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
    static RestHighLevelClient client;

    @BeforeAll
    static void startNode() throws Exception {
        // The single node's HTTP port is one above the base, which is why the client connects to
        // 9251.
        runner.build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(9250)
            .basePath(Files.createTempDirectory("es").toString()));
        // Yellow is enough here, because a single node cannot place replicas.
        runner.ensureYellow();
        for (int id = 1; id <= 8; id++) {
            // Ids 4 and 8 are blue and the rest red; size is id % 2, so id 6 is red with size 0.
            String color = id % 4 == 0 ? "blue" : "red";
            runner.insert("goods", String.valueOf(id), String.format(
                "{\"id\":%d,\"color\":\"%s\",\"size\":%d,\"name\":\"goods%d\"}", id, color, id % 2, id));
        }
        // Makes the inserts searchable before any test runs.
        runner.refresh();
        client = new RestHighLevelClient(RestClient.builder(new HttpHost("127.0.0.1", 9251)));
    }

    @AfterAll
    static void stopNode() throws Exception {
        client.close();
        runner.close();
    }

    /**
     * Every search is sorted by id, so the expected orders below are fixed.
     */
    static EsSearchVo search(int pageNo, int pageSize, String sortOrder, Map<String, JSONObject> query) {
        EsSearchVo search = new EsSearchVo();
        search.setIndexName("goods");
        search.setQueryParameter(query);
        search.setSortField("id");
        search.setSortOrder(sortOrder);
        search.setPageNo(pageNo);
        search.setPageSize(pageSize);
        return search;
    }

    static JSONObject term(Object value) {
        return new JSONObject(Map.of("value", value));
    }

    static Object[] ids(JSONArray hits) {
        // Ids in the order the hits came back.
        return hits.stream().map(hit -> ((JSONObject) hit).getInteger("id")).toArray();
    }

    @Test
    void termQueryReturnsTheRequestedPageOfMatchingDocuments() throws Exception {
        // red and odd: 1, 3, 5, 7
        Map<String, JSONObject> redAndOdd = Map.of("color.keyword", term("red"), "size", new JSONObject(Map.of("value", 1, "boots", 2)));
        // Sorted by id descending, the four matches fall into pages of three: 7, 5, 3 on page 1
        // and 1 on page 2.
        EsSearchVo search = search(1, 3, "desc", redAndOdd);
        // Only id and name stay in the returned source, as the page-2 check below shows.
        search.setReturnField(new String[] {"id", "name"});
        assertThat(ids(ElasticsearchSearchUtils.termQuery(client, search))).containsExactly(7, 5, 3);

        search.setPageNo(2);
        assertThat(ElasticsearchSearchUtils.termQuery(client, search)).containsExactly(JSONObject.parseObject("{\"id\":1,\"name\":\"goods1\"}"));
    }

    @Test
    void termQuerySortsAscendingUnlessDescAndDropsExcludedFields() throws Exception {
        // "Down" is not "desc", so the blue ids come back ascending: 4, then 8.
        EsSearchVo search = search(1, 10, "Down", Map.of("color.keyword", term("blue")));
        search.setNotReturnField(new String[] {"name"});
        assertThat(ElasticsearchSearchUtils.termQuery(client, search))
            .containsExactly(JSONObject.parseObject("{\"id\":4,\"color\":\"blue\",\"size\":0}"), JSONObject.parseObject("{\"id\":8,\"color\":\"blue\",\"size\":0}"));

        // An empty query matches all eight documents; descending, page 1 holds 8, 7, 6 and page 2
        // holds 5, 4, 3.
        assertThat(ids(ElasticsearchSearchUtils.termQuery(client, search(2, 3, "DESC", Map.of())))).containsExactly(5, 4, 3);
        // No document is green, so the result is empty.
        assertThat(ElasticsearchSearchUtils.termQuery(client, search(1, 10, "asc", Map.of("color.keyword", term("green"))))).isEmpty();
    }
}
