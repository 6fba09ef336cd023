// Stand-in host's PluginAccessor: the module descriptors of loaded plugins, held in memory.
package standin;

import com.atlassian.plugin.ModuleDescriptor;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.predicate.ModuleDescriptorPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemoryPluginAccessor implements PluginAccessor {

	private final List<ModuleDescriptor<?>> moduleDescriptors = new ArrayList<ModuleDescriptor<?>>();

	/** Registers a module of a loaded plugin. */
	public synchronized void addModuleDescriptor(ModuleDescriptor<?> _moduleDescriptor) {
		moduleDescriptors.add(_moduleDescriptor);
	}

	/** Removes every module of the given plugin. */
	public synchronized void removeModuleDescriptors(String _pluginKey) {
		for (int i = moduleDescriptors.size() - 1; i >= 0; i--) {
			if (_pluginKey.equals(moduleDescriptors.get(i).getPluginKey())) {
				moduleDescriptors.remove(i);
			}
		}
	}

	/** @return the module with that complete key (pluginKey:moduleKey), or null */
	public synchronized ModuleDescriptor<?> getModuleDescriptor(String _completeKey) {
		for (ModuleDescriptor<?> moduleDescriptor : moduleDescriptors) {
			if (moduleDescriptor.getCompleteKey().equals(_completeKey)) {
				return moduleDescriptor;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public synchronized <M> Collection<ModuleDescriptor<M>> getModuleDescriptors(ModuleDescriptorPredicate<M> _predicate) {
		List<ModuleDescriptor<M>> result = new ArrayList<ModuleDescriptor<M>>();
		for (ModuleDescriptor<?> moduleDescriptor : moduleDescriptors) {
			// The predicate decides on the module's type, as the real accessor lets it
			ModuleDescriptor<M> candidate = (ModuleDescriptor<M>) moduleDescriptor;
			if (_predicate.matches(candidate)) {
				result.add(candidate);
			}
		}
		return result;
	}
}
