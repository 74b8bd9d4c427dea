/*
 * Contract for running a named task with keyed parameters, returning any object.
 */
package com.dranolor.dde.adapter;

import java.util.Map;

public interface DdeDubboTaskRun {
    Object runTask(String taskName, Map<String, Object> params);
}
