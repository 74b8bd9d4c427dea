/*
 * Scans a package's classes for methods carrying MethodDescribe and reports each one as a JSON
 * object. Classes are filtered by their class-file metadata before loading. Each match is then
 * loaded, and its declared methods are checked for the annotation at runtime.
 */
package com.dranolor.dde.annotation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.util.ClassUtils;

/**
 * Lists the methods that carry {@link MethodDescribe}.
 */
public class MethodDescribeImpl {

    /**
     * @param basePackage the package whose classes on the classpath, packaged jar included, are read
     * @return one entry per described method: className, methodName, parameterTypes and describe
     */
    public static JSONArray getCustomizeAnnotInfo(String basePackage) {
        // Passing false drops the default component filters, so only the filter added next picks
        // candidates and the classes need not be Spring components.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        // Reads the annotation from class-file metadata, so classes with no described method are
        // never loaded.
        scanner.addIncludeFilter((reader, factory) -> reader.getAnnotationMetadata().hasAnnotatedMethods(MethodDescribe.class.getName()));
        JSONArray result = new JSONArray();
        for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
            // A null class loader makes ClassUtils fall back to its default loader.
            Class<?> clazz = ClassUtils.resolveClassName(candidate.getBeanClassName(), null);
            // Inherited methods are skipped here and are listed only under the class that declares
            // them.
            for (Method method : clazz.getDeclaredMethods()) {
                MethodDescribe describe = method.getAnnotation(MethodDescribe.class);
                if (describe != null) {
                    // The true flag keeps the keys in insertion order.
                    JSONObject info = new JSONObject(true);
                    info.put("className", clazz.getName());
                    info.put("methodName", method.getName());
                    // Erased, fully qualified types, e.g. saveMapData gives ["java.lang.String",
                    // "java.util.Map"].
                    info.put("parameterTypes", Arrays.stream(method.getParameterTypes()).map(Class::getName).collect(Collectors.toList()));
                    info.put("describe", describe.value());
                    result.add(info);
                }
            }
        }
        // Empty when nothing matches; the entry order follows the scan and reflection order, which
        // is not sorted.
        return result;
    }
}
