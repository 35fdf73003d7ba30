/*
 * Runtime-retained marker for fields, so reflection can find annotated fields while the app runs.
 */
package com.aldemex.libvanke.mvp.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectPresenter {
}
