// Stand-in for Jira's OfBizDelegator: entity rows by entity name, held in memory by standin.MemoryOfBizDelegator.
package com.atlassian.jira.ofbiz;

import java.util.List;
import java.util.Map;

import org.ofbiz.core.entity.GenericValue;

public interface OfBizDelegator {

	List<GenericValue> findAll(String entityName);

	/** @return the rows of that entity whose fields equal all the given ones */
	List<GenericValue> findByAnd(String entityName, Map<String, ?> fields);

	GenericValue findById(String entityName, Long id);

	/** Stores a new row; gives it the next "id" of the entity when the fields have none. */
	GenericValue createValue(String entityName, Map<String, Object> fields);

	void store(GenericValue gv);

	int removeValue(GenericValue value);
}
