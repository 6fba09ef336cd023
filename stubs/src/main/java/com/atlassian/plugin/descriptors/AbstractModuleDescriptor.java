// Stand-in for Atlassian Plugins' AbstractModuleDescriptor: keys, name and module class of a module; the module is built by constructor injection.
package com.atlassian.plugin.descriptors;

import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.plugin.ModuleDescriptor;

import java.util.Collections;

public abstract class AbstractModuleDescriptor<T> implements ModuleDescriptor<T> {

	private final String pluginKey;
	private final String key;
	private final String name;
	private final Class<? extends T> moduleClass;
	private T module;

	/** The name defaults to the key; the module class may be null. */
	protected AbstractModuleDescriptor(String _pluginKey, String _key, String _name, Class<? extends T> _moduleClass) {
		pluginKey = _pluginKey;
		key = _key;
		name = _name != null ? _name : _key;
		moduleClass = _moduleClass;
	}

	public String getPluginKey() {
		return pluginKey;
	}

	public String getKey() {
		return key;
	}

	public String getCompleteKey() {
		return pluginKey + ":" + key;
	}

	public String getName() {
		return name;
	}

	/** Builds the module once, through the component registry, and keeps it. */
	public synchronized T getModule() {
		if (module == null && moduleClass != null) {
			module = ComponentManager.getInstance().loadComponent(moduleClass, Collections.<Object>emptyList());
		}
		return module;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getCompleteKey() + "]";
	}
}
