/*
 * Dagger factory for RxEventBus: get and newInstance each construct a new bus, and create returns
 * one shared, stateless factory.
 */
package com.obtetra.helios.android.util;

import dagger.internal.Factory;

public final class RxEventBus_Factory implements Factory<RxEventBus> {
	private static final RxEventBus_Factory INSTANCE =
			new RxEventBus_Factory();

	@Override
	public RxEventBus get() {
		return new RxEventBus();
	}

	public static RxEventBus_Factory create() {
		return INSTANCE;
	}

	public static RxEventBus newInstance() {
		return new RxEventBus();
	}
}
