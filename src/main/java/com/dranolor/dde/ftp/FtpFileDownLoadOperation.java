/*
 * Provides a BizOperation whose runOpt receives a business model, JSON operation options and a
 * data-operation context, and hands back a ResponseData.
 */
package com.dranolor.dde.ftp;

import com.alibaba.fastjson.JSONObject;
import com.dranolor.dde.core.BizModel;
import com.dranolor.dde.core.BizOperation;
import com.dranolor.dde.core.DataOptContext;
import com.dranolor.framework.common.ResponseData;

public class FtpFileDownLoadOperation implements BizOperation{


    @Override
    public ResponseData runOpt(BizModel bizModel, JSONObject bizOptJson, DataOptContext dataOptContext) throws Exception {
        // None of the three arguments is read, so callers get null whatever they pass.
        return null;
    }
}
