/*
 * Stand-in for the host plug-in platform, which no registry serves. It keeps the plug-in
 * descriptors, starts each plug-in once on request, finds the extensions of an extension point and
 * shuts the started plug-ins down: just what this plug-in and the start need.
 */
package com.dravivik.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Platform
{
	private static Platform instance;

	private final Map<String, DefaultPluginDescriptor> descriptors = new LinkedHashMap<String, DefaultPluginDescriptor>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	public static synchronized Platform getInstance() {
		if (instance == null) {
			instance = new Platform();
		}
		return instance;
	}

	public synchronized void addPluginDescriptor(DefaultPluginDescriptor descriptor) {
		descriptors.put(descriptor.getId(), descriptor);
	}

	/**
	 * Makes the descriptor's plug-in class on the first call, starts it and returns the same
	 * plug-in after.
	 */
	public synchronized Plugin getPlugin(String id) throws Exception {
		Plugin plugin = plugins.get(id);
		if (plugin == null) {
			DefaultPluginDescriptor descriptor = descriptors.get(id);
			if (descriptor == null) {
				throw new IllegalArgumentException("No plug-in registered with the id " + id);
			}
			plugin = (Plugin)Class.forName(descriptor.getPluginClassName()).newInstance();
			plugin.startup();
			plugins.put(id, plugin);
		}
		return plugin;
	}

	public synchronized List<DefaultExtension> getExtensions(String extensionPointId) {
		List<DefaultExtension> found = new ArrayList<DefaultExtension>();
		for (DefaultPluginDescriptor descriptor : descriptors.values()) {
			for (DefaultExtension x : descriptor.getExtensions()) {
				if (extensionPointId.equals(x.getExtensionPointId())) {
					found.add(x);
				}
			}
		}
		return found;
	}

	/**
	 * Shuts every started plug-in down; a later getPlugin starts a new one.
	 */
	public synchronized void shutdown() {
		for (Plugin plugin : plugins.values()) {
			plugin.shutdown();
		}
		plugins.clear();
	}
}
