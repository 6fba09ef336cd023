// Stand-in host's PluginController: handed to components that manage plugins; nothing of it is called here.
package standin;

import com.atlassian.plugin.PluginController;

/**
 * Has none of the real controller's methods, so nothing can be installed, enabled or removed
 * through it.
 */
public class MemoryPluginController implements PluginController {
}
