/*
 * Method annotation carrying one required Class value; SOURCE retention drops it from compiled
 * classes, so only annotation processors see it.
 */
package com.ryanharter.auto.value.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface GsonTypeAdapter {
    Class<?> value();
}
