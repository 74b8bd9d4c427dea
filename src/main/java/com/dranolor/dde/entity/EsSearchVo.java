package com.dranolor.dde.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import lombok.Data;

/**
 * Parameters of ElasticsearchSearchUtils.termQuery.
 */
@Data
public class EsSearchVo {
    private String indexName;

    /**
     * Field name to its term: "value", and optionally "boots" and "minimumShouldMatch".
     */
    private Map<String, JSONObject> queryParameter;

    /**
     * Page number, from 1.
     */
    private int pageNo;

    private int pageSize;

    private String[] returnField;

    private String[] notReturnField;

    private String sortField;

    /**
     * ASC or DESC.
     */
    private String sortOrder;
}
