package com.dranolor.dde.dubbo.server;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * Loads the Dubbo server-side bean definitions from the classpath XML configuration.
 */
@Configuration
@ImportResource(value = {"classpath:dubbo-dde-server.xml"})
public class DdeServerDubboConfig {
}
