/*
 * Registers the bean definitions from a classpath XML file with the Spring context; the class
 * itself declares no beans.
 */
package com.dranolor.dde.dubbo.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource({"classpath:dde-dubbo-server-client.xml"})
public class DdeServerDubboConfig {
}
