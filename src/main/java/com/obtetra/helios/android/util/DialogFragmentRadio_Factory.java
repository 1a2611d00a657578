/*
 * Dagger factory for DialogFragmentRadio: get and newInstance each call the no-argument
 * constructor for a fresh fragment. create returns the one shared factory, which holds no state.
 */
package com.obtetra.helios.android.util;

import dagger.internal.Factory;

public final class DialogFragmentRadio_Factory implements Factory<DialogFragmentRadio> {
  private static final DialogFragmentRadio_Factory INSTANCE = new DialogFragmentRadio_Factory();

  @Override
  public DialogFragmentRadio get() {
    return new DialogFragmentRadio();
  }

  public static DialogFragmentRadio_Factory create() {
    return INSTANCE;
  }

  public static DialogFragmentRadio newInstance() {
    return new DialogFragmentRadio();
  }
}
