package com.dranolor.framework.config;

import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Stand-in for the maker's framework class, which no registry serves: the plainest Spring MVC
 * configuration base, leaving Spring Boot's MVC defaults in place.
 */
public class BaseSpringMvcConfig implements WebMvcConfigurer {
}
