/*
 * Imports the bean definitions in a classpath XML file into the Spring context.
 */
package com.dranolor.dde.dubbo.client;

import org.springframework.context.annotation.ImportResource;

/**
 * Spring startup fails if this XML file is missing from the classpath.
 */
@ImportResource({"classpath:dubbo-dde-client.xml"})
public class DdeClientDubboConfig {
}
