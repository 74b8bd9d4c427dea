package com.dranolor.product.metadata.po;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * Stand-in for the metadata product's data source record, which no registry serves: only the
 * members that this back end calls.
 */
@Data
public class SourceInfo {
    /**
     * Comma-separated host:port list of the data source.
     */
    private String databaseUrl;

    /**
     * Extra connection settings.
     */
    private JSONObject extProps;
}
