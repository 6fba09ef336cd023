// Stand-in for Garbelia Settings Management's ProductAccessor: the accessor that plugin exports (nothing is called on it here).
package com.garbelia.jira.plugin.settings;

public interface ProductAccessor
{
}
