// Stand-in for OFBiz's GenericDelegator: the in-memory entity store (rows per entity name) behind Jira's OfBizDelegator.
package org.ofbiz.core.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenericDelegator {

	private static final Map<String, GenericDelegator> DELEGATORS = new HashMap<String, GenericDelegator>();

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Long> sequences = new HashMap<String, Long>();

	/** @return the one delegator of that name (Jira uses "default") */
	public static GenericDelegator getGenericDelegator(String _delegatorName) {
		synchronized (DELEGATORS) {
			GenericDelegator delegator = DELEGATORS.get(_delegatorName);
			if (delegator == null) {
				delegator = new GenericDelegator();
				DELEGATORS.put(_delegatorName, delegator);
			}
			return delegator;
		}
	}

	/** Stores a new row and returns its value. */
	public synchronized GenericValue create(String _entityName, Map<String, ?> _fields) throws GenericEntityException {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		if (_fields != null)
			row.putAll(_fields);
		table(_entityName).add(row);
		return read(_entityName, row);
	}

	public synchronized List<GenericValue> findAll(String _entityName) throws GenericEntityException {
		return findByAnd(_entityName, null);
	}

	/** @return copies of the rows whose fields equal all the given ones */
	public synchronized List<GenericValue> findByAnd(String _entityName, Map<String, ?> _fields) throws GenericEntityException {
		List<GenericValue> found = new ArrayList<GenericValue>();
		for (Map<String, Object> row : table(_entityName)) {
			if (matches(row, _fields))
				found.add(read(_entityName, row));
		}
		return found;
	}

	/** Saves the fields of the value into its row (the row it was read from, else the row with the same "id"). */
	public synchronized void store(GenericValue _value) throws GenericEntityException {
		Map<String, Object> row = rowOf(_value);
		if (row == null)
			throw new GenericEntityException("No stored row for " + _value);
		row.clear();
		row.putAll(_value.getAllFields());
		_value.row = row;
	}

	public synchronized int removeValue(GenericValue _value) throws GenericEntityException {
		Map<String, Object> row = rowOf(_value);
		if (row == null)
			return 0;
		Iterator<Map<String, Object>> it = table(_value.getEntityName()).iterator();
		while (it.hasNext()) {
			if (it.next() == row)
				it.remove();
		}
		_value.row = null;
		return 1;
	}

	/** @return the next id of that sequence (ids start at 10000, as in Jira) */
	public synchronized Long getNextSeqId(String _seqName) {
		Long last = sequences.get(_seqName);
		Long next = last == null ? Long.valueOf(10000L) : Long.valueOf(last.longValue() + 1);
		sequences.put(_seqName, next);
		return next;
	}

	/** Empties every entity and sequence (the host resets its data this way). */
	public synchronized void clear() {
		tables.clear();
		sequences.clear();
	}

	private List<Map<String, Object>> table(String _entityName) {
		List<Map<String, Object>> table = tables.get(_entityName);
		if (table == null) {
			table = new ArrayList<Map<String, Object>>();
			tables.put(_entityName, table);
		}
		return table;
	}

	private GenericValue read(String _entityName, Map<String, Object> _row) {
		GenericValue value = new GenericValue(_entityName, _row);
		value.row = _row;
		return value;
	}

	private Map<String, Object> rowOf(GenericValue _value) {
		List<Map<String, Object>> table = table(_value.getEntityName());
		for (Map<String, Object> row : table) {
			if (row == _value.row)
				return row;
		}
		Object id = _value.get("id");
		if (id != null) {
			for (Map<String, Object> row : table) {
				if (same(row.get("id"), id))
					return row;
			}
		}
		return null;
	}

	private static boolean matches(Map<String, Object> _row, Map<String, ?> _fields) {
		if (_fields == null)
			return true;
		for (Map.Entry<String, ?> field : _fields.entrySet()) {
			if (!same(_row.get(field.getKey()), field.getValue()))
				return false;
		}
		return true;
	}

	/** Equality of field values; whole numbers of different boxed types (Long, Integer) compare by value. */
	private static boolean same(Object _a, Object _b) {
		if (_a == null || _b == null)
			return _a == _b;
		if (_a instanceof Number && _b instanceof Number
				&& !(_a instanceof Double || _a instanceof Float || _b instanceof Double || _b instanceof Float))
			return ((Number) _a).longValue() == ((Number) _b).longValue();
		return _a.equals(_b);
	}
}
