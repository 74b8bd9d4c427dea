/*
 * Builds and runs an Elasticsearch exact-term search from an EsSearchVo and returns that page's
 * hit sources as a fastjson array. termQuery turns each query-parameter entry into a term clause
 * that is AND'ed into one bool query. It then adds paging, source-field filtering and an optional
 * sort, and sends the request through the caller's client. resultPart unpacks the response,
 * turning each hit's source into a JSONObject.
 */
package com.dranolor.dde.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranolor.dde.entity.EsSearchVo;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.rest.RestStatus;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElasticsearchSearchUtils {
    private static final Logger logger = LoggerFactory.getLogger(ElasticsearchSearchUtils.class);

    /**
     * <p>
     * elasticsearch 自带的elasticsearch-rest-high-level-client，
     * 是对Elasticsearch API封装，使Java代码调用时候更加方便快捷
     * </p>
     * @param restHighLevelClient RestHighLevelClient
     * @param parm   查询参数
     */
    public static JSONArray termQuery(RestHighLevelClient restHighLevelClient, EsSearchVo parm) throws IOException {
        // The request is scoped to the index named in parm, and the source builder below carries
        // the query, paging, field filter and sort.
        SearchRequest searchRequest = new SearchRequest(parm.getIndexName());
        SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();

        //构造查询条件
        Map<String, JSONObject> queryParameter = parm.getQueryParameter();
        // One bool query collects a must clause per map entry; with an empty map it has no
        // clauses, which Elasticsearch treats as matching every document.
        BoolQueryBuilder must = QueryBuilders.boolQuery();
        // Each key is a field name, and its JSONObject may hold "value", "boots" and
        // "minimumShouldMatch".
        queryParameter.forEach((key, jsonObject) -> {
            Object fieldValue = jsonObject.get("value");
            // getFloat yields null when "boots" is absent, so the null check below is required
            // before comparing.
            Float boost = jsonObject.getFloat("boots");
            String minimumShouldMatch = jsonObject.getString("minimumShouldMatch");

            //设置精确查询条件
            TermQueryBuilder termQueryBuilder = QueryBuilders.termQuery(key, fieldValue);
            // Only a positive weight is applied, e.g. 2.0 sets boost 2.0, while 0 or a negative
            // value leaves the default.
            if(boost != null && boost > 0){
                //设置匹配度boost的权重
                termQueryBuilder.boost(boost);
            }
            //must表示AND添加精确查询条件
            must.must(termQueryBuilder);
            // The setting lives on the shared bool query, not the clause, so each entry with a
            // non-blank value overwrites it and the last one iterated wins.
            if(StringUtils.isNotBlank(minimumShouldMatch)){
//              必须满足附加的其他条件
                must.minimumShouldMatch(minimumShouldMatch);
            }
        });

        //设置查询分页
        sourceBuilder.from(parm.getPageNo() > 1 ? (parm.getPageNo() - 1) * parm.getPageSize() : 0);
        sourceBuilder.size(parm.getPageSize());

        //设置要排除或包含的字段名称
        sourceBuilder.fetchSource(parm.getReturnField(),parm.getNotReturnField());

        //设置查询条件
        sourceBuilder.query(must);
        String sortField = parm.getSortField();
        String sortOrder = parm.getSortOrder();
        // Sorting is added only when both field and order are non-blank; "desc" in any case sorts
        // descending and any other value sorts ascending.
        if (StringUtils.isNotBlank(sortField) && StringUtils.isNotBlank(sortOrder)) {
            sourceBuilder.sort(sortField, StringUtils.equals(sortOrder.toUpperCase(), "DESC") ? SortOrder.DESC : SortOrder.ASC);
        }
        searchRequest.source(sourceBuilder);

        // The call is synchronous, and IOException from the transport propagates to the caller.
        SearchResponse searchResponse = restHighLevelClient.search(searchRequest, RequestOptions.DEFAULT);
        return resultPart(searchResponse);
    }

    public static JSONArray terms(Map<String, Object> parm, int pageSize, int pageNo) {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray match(Map<String, Object> parm,int pageSize, int pageNo) {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray matchAll(Map<String, Object> parm,int pageSize, int pageNo) {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray range(Map<String, Object> parm,int pageSize, int pageNo){
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray exists(Map<String, Object> parm,int pageSize, int pageNo){
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray must(Map<String, Object> parm,int pageSize, int pageNo) {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray mustNot(Map<String, Object> parm,int pageSize, int pageNo) {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray should(Map<String, Object> parm,int pageSize, int pageNo)  {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray constantScore(Map<String, Object> parm,int pageSize, int pageNo)  {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray matchPhrase(Map<String, Object> parm,int pageSize, int pageNo)  {
        JSONArray array = new JSONArray();
        return array;
    }

    public static JSONArray multiMatch(Map<String, Object> parm,int pageSize, int pageNo)  {
        JSONArray array = new JSONArray();
        return array;
    }

    /**
     * 解析查询到结果集
     * @param searchResponse searchResponse
     *
     */
    private static JSONArray resultPart(SearchResponse searchResponse){
        JSONArray resultArrays = new JSONArray();
        RestStatus restStatus = searchResponse.status();
        // Checking the total first returns an empty array for a non-OK status or zero matches; the
        // total counts all matches, while the loop sees only the requested page.
        if(RestStatus.OK.equals(restStatus) && searchResponse.getHits().getTotalHits().value > 0){
            SearchHits hits = searchResponse.getHits();
            for(SearchHit hit: hits) {
                // Each hit's _source JSON is parsed into a JSONObject, so the fields kept are
                // those left by fetchSource.
                JSONObject jsonObject = JSONObject.parseObject(hit.getSourceAsString());
                logger.debug("获取es数据:"+jsonObject.toJSONString());
                resultArrays.add(jsonObject);
            }
        }
        return resultArrays;
    }
}
