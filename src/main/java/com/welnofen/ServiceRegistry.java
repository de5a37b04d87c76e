/*
 * Supplies a service map built once at class load, in which `PluginService` maps to a
 * `SparseArray` holding one `PluginServiceImpl` at index 0. `getServiceMap` returns that same
 * mutable map every time.
 */
package com.welnofen;

import sdk.plugin.impl.PluginServiceImpl;
import sdk.plugin.core.framework.service.api.PluginService;
import sdk.plugin.core.framework.service.ServiceMapProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {

	private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
	
	static {
		SparseArray<Object> array = new SparseArray<>();
		array.put(0, new PluginServiceImpl());
		services.put(PluginService.class, array);
	}
	
	@Override
	public HashMap<Class, SparseArray<Object>> getServiceMap() {
		return services;
	}
	
}
