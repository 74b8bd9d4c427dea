package com.dranolor.dde.config;

import com.dranolor.dde.agent.service.PathConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * Starts the back end with the dde controllers and the dranolor.* settings.
 */
@EnableAutoConfiguration
@Import({DdeSpringMvcConfig.class, PathConfig.class})
public class DdeApplication {

    public static void main(String[] args) {
        SpringApplication.run(DdeApplication.class, args);
    }
}
