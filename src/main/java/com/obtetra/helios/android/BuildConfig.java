package com.obtetra.helios.android;

/**
 * Build constants of the app.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  /**
   * Language codes the app is translated into: English, French and Spanish, the languages the
   * help and legal links are published in.
   */
  public static final String[] BUILD_SUPPORTED_LANGUAGES = new String[] {"en", "fr", "es"};
}
