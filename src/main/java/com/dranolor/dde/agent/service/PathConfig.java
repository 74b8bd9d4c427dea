/*
 * Spring Boot binds properties under the dranolor prefix into these fields, using setters that
 * Lombok's @Data generates.
 */
package com.dranolor.dde.agent.service;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix="dranolor")
public class PathConfig {
    private String dataMovingPath;

    private String logs;

    private String useDataMoving;

    /**
     * Spring Boot can fill this array from a comma-separated value or from indexed entries.
     */
    private String[] optId;
}
