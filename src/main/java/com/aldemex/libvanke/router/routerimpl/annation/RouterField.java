/*
 * Runtime-retained parameter annotation carrying an optional name, empty by default, readable
 * through reflection.
 */
package com.aldemex.libvanke.router.routerimpl.annation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 参数注解类型
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterField {
    String name() default "";
}
