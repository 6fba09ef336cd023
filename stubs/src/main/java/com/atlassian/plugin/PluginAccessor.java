// Stand-in for Atlassian Plugins' PluginAccessor: looks up the module descriptors of the loaded plugins.
package com.atlassian.plugin;

import com.atlassian.plugin.predicate.ModuleDescriptorPredicate;

import java.util.Collection;

public interface PluginAccessor {

	/**
	 * @return the module descriptors of enabled plugins that the predicate matches
	 */
	<M> Collection<ModuleDescriptor<M>> getModuleDescriptors(ModuleDescriptorPredicate<M> _predicate);
}
