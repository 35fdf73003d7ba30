/*
 * Runtime-retained method annotation carrying an optional path string, empty by default, readable
 * through reflection.
 */
package com.aldemex.libvanke.router.routerimpl.annation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 方法注解类型
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterMethod {
    String path() default "";
}
