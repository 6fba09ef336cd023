// Stand-in for Garbelia Commons' ProductAccessor: the accessor that plugin exports (nothing is called on it here).
package com.garbelia.commons;

public interface ProductAccessor
{
}
