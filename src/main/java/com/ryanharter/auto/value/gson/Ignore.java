/*
 * Method annotation whose Type value, BOTH by default, selects serialization, deserialization or
 * both; SOURCE retention leaves it visible only to annotation processors.
 */
package com.ryanharter.auto.value.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface Ignore {
    Type value() default Type.BOTH;

    public static enum Type {
        SERIALIZATION,
        DESERIALIZATION,
        BOTH
    }
}
