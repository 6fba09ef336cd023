// Stand-in for Atlassian Core's OFBizPropertyUtils: the property set of a database row, held in memory per entity name and id.
package com.atlassian.core.ofbiz.util;

import java.util.HashMap;
import java.util.Map;

import org.ofbiz.core.entity.GenericValue;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.memory.MemoryPropertySet;

public final class OFBizPropertyUtils {

	private static final Map<String, PropertySet> PROPERTY_SETS = new HashMap<String, PropertySet>();

	private OFBizPropertyUtils() {
	}

	/** @return the property set of that row (entity name + id), created empty on first use */
	public static PropertySet getPropertySet(GenericValue _row) {
		return getPropertySet(_row.getEntityName(), _row.getLong("id"));
	}

	/** @return the property set of that row, created empty on first use */
	public static synchronized PropertySet getPropertySet(String _entityName, Long _entityId) {
		String rowKey = _entityName + ":" + _entityId;
		PropertySet propertySet = PROPERTY_SETS.get(rowKey);
		if (propertySet == null) {
			MemoryPropertySet memory = new MemoryPropertySet();
			memory.init(new HashMap<Object, Object>(), new HashMap<Object, Object>());
			propertySet = memory;
			PROPERTY_SETS.put(rowKey, propertySet);
		}
		return propertySet;
	}

	/** Forgets the property set of that row. */
	public static synchronized void removePropertySet(GenericValue _row) {
		PROPERTY_SETS.remove(_row.getEntityName() + ":" + _row.getLong("id"));
	}

	/** Stand-in only: forgets every property set (the host's data reset). */
	public static synchronized void clear() {
		PROPERTY_SETS.clear();
	}
}
