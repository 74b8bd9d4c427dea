package com.dranolor.dde.config;

import com.dranolor.framework.config.BaseSpringMvcConfig;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.stereotype.Controller;

/**
 * MVC configuration that registers only the controllers of the dde module.
 */
@ComponentScan(basePackages = {"com.dranolor.dde.controller"}
    , useDefaultFilters = false
    , includeFilters = {@ComponentScan.Filter(Controller.class)}
)
class DdeSpringMvcConfig extends BaseSpringMvcConfig {
}
