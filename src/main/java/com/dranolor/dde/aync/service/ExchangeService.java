/*
 * Contract for running a task by id with named parameters, yielding a BizModel.
 */
package com.dranolor.dde.aync.service;

import com.dranolor.dde.core.BizModel;

import java.util.Map;

public interface ExchangeService {

    BizModel runTask(String taskId, Map<String, Object> params);

}
