// Stand-in for Atlassian Plugins' ModuleDescriptor: one module of a loaded plugin (keys, name, module instance).
package com.atlassian.plugin;

public interface ModuleDescriptor<T> {

	/** @return the key of the plugin that declares this module */
	String getPluginKey();

	/** @return the key of this module within its plugin */
	String getKey();

	/** @return pluginKey:moduleKey */
	String getCompleteKey();

	/** @return the display name of the module */
	String getName();

	/** @return the module instance */
	T getModule();
}
