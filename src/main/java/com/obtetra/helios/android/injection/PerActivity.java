package com.obtetra.helios.android.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A method level annotation that ensures only a single instance
 * is created per activity. {@link Singleton} is not necessary here.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity
{
}
