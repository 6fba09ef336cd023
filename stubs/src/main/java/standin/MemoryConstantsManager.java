// Stand-in implementation of Jira's ConstantsManager: statuses held in memory by id.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.issue.status.Status;

public class MemoryConstantsManager implements ConstantsManager {

	private final Map<String, Status> statuses = new LinkedHashMap<String, Status>();

	public synchronized Status getStatus(String _id) {
		return _id == null ? null : statuses.get(_id);
	}

	/** Adds (or replaces, by id) a status. */
	public synchronized Status addStatus(Status _status) {
		statuses.put(_status.getId(), _status);
		return _status;
	}

	/** Forgets every status. */
	public synchronized void clear() {
		statuses.clear();
	}
}
