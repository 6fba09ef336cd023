// Stand-in for Atlassian Plugins' ModuleDescriptorPredicate: filter applied by PluginAccessor.getModuleDescriptors.
package com.atlassian.plugin.predicate;

import com.atlassian.plugin.ModuleDescriptor;

public interface ModuleDescriptorPredicate<M> {

	/** @return true when the module descriptor is to be kept */
	boolean matches(ModuleDescriptor<? extends M> _moduleDescriptor);
}
