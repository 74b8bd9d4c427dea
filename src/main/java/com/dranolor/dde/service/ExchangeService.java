package com.dranolor.dde.service;

import java.util.Map;

/**
 * Each call runs one task by ID; the result type is left open as Object.
 */
public interface ExchangeService {

    /**
     * 运行一次 数据交换任务
     * @param taskId   任务ID
     * @param variables  任务配置继承变量
     * @return  处理结果
     **/
    Object runTask(String taskId, Map<String,Object> variables);
}
