// Stand-in for Atlassian Plugins' PluginController: handed to components that manage plugins (MyAA only keeps it).
package com.atlassian.plugin;

public interface PluginController {
}
