// Stand-in host's OfBizDelegator: rows held in memory by the "default" GenericDelegator.
package standin;

import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.ofbiz.OfBizDelegator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ofbiz.core.entity.GenericDelegator;
import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;
import org.ofbiz.core.util.UtilMisc;

public class MemoryOfBizDelegator implements OfBizDelegator {

	private final GenericDelegator delegator = GenericDelegator.getGenericDelegator("default");

	public List<GenericValue> findAll(String _entityName) {
		try {
			return delegator.findAll(_entityName);
		} catch (GenericEntityException e) {
			throw failure(e);
		}
	}

	public List<GenericValue> findByAnd(String _entityName, Map<String, ?> _fields) {
		try {
			return delegator.findByAnd(_entityName, _fields);
		} catch (GenericEntityException e) {
			throw failure(e);
		}
	}

	public GenericValue findById(String _entityName, Long _id) {
		List<GenericValue> found = findByAnd(_entityName, UtilMisc.toMap("id", _id));
		return found.isEmpty() ? null : found.get(0);
	}

	public GenericValue createValue(String _entityName, Map<String, Object> _fields) {
		Map<String, Object> fields = new HashMap<String, Object>();
		if (_fields != null)
			fields.putAll(_fields);
		if (fields.get("id") == null)
			fields.put("id", delegator.getNextSeqId(_entityName));
		try {
			return delegator.create(_entityName, fields);
		} catch (GenericEntityException e) {
			throw failure(e);
		}
	}

	public void store(GenericValue _gv) {
		try {
			delegator.store(_gv);
		} catch (GenericEntityException e) {
			throw failure(e);
		}
	}

	public int removeValue(GenericValue _value) {
		try {
			return delegator.removeValue(_value);
		} catch (GenericEntityException e) {
			throw failure(e);
		}
	}

	private static DataAccessException failure(GenericEntityException _e) {
		return new DataAccessException(_e.getMessage(), _e);
	}
}
