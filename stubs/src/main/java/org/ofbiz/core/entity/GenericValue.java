// Stand-in for OFBiz's GenericValue: one row of a named entity, its fields in a map, saved through the GenericDelegator.
package org.ofbiz.core.entity;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class GenericValue {

	private final String entityName;
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
	/** The stored row this value was read from, or null when it was never stored. */
	Map<String, Object> row;

	public GenericValue(String _entityName, Map<String, ?> _fields) {
		this.entityName = _entityName;
		if (_fields != null)
			fields.putAll(_fields);
	}

	public String getEntityName() {
		return entityName;
	}

	/**
	 * A name that is not a field of the entity gives null here, where OFBiz throws
	 * IllegalArgumentException.
	 */
	public Object get(String _name) {
		return fields.get(_name);
	}

	public String getString(String _name) {
		Object value = fields.get(_name);
		return value == null ? null : value.toString();
	}

	public Long getLong(String _name) {
		Object value = fields.get(_name);
		if (value == null)
			return null;
		if (value instanceof Number)
			return Long.valueOf(((Number) value).longValue());
		return Long.valueOf(value.toString().trim());
	}

	public Timestamp getTimestamp(String _name) {
		Object value = fields.get(_name);
		if (value == null || value instanceof Timestamp)
			return (Timestamp) value;
		if (value instanceof Date)
			return new Timestamp(((Date) value).getTime());
		throw new IllegalArgumentException("Field " + entityName + "." + _name + " is not a date: " + value);
	}

	public void set(String _name, Object _value) {
		fields.put(_name, _value);
	}

	/** @return a read-only view of all the fields of this value */
	public Map<String, Object> getAllFields() {
		return Collections.unmodifiableMap(fields);
	}

	@Override
	public boolean equals(Object _other) {
		if (!(_other instanceof GenericValue))
			return false;
		GenericValue other = (GenericValue) _other;
		return entityName.equals(other.entityName) && fields.equals(other.fields);
	}

	@Override
	public int hashCode() {
		return entityName.hashCode() * 31 + fields.hashCode();
	}

	@Override
	public String toString() {
		return "[GenericEntity:" + entityName + "]" + fields;
	}
}
