// Stand-in implementation of Jira's IssueManager: issues held in memory by id and key.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.project.Project;
import com.atlassian.query.Query;
import com.atlassian.query.clause.AndClause;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.TerminalClauseImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds one stored copy of each issue and hands out fresh copies, as Jira reads issues from its database:
 * an issue's changes are kept only once given to {@link #updateIssue(MutableIssue)}.
 */
public class MemoryIssueManager implements IssueManager {

	private final Map<Long, MemoryIssue> issuesById = new LinkedHashMap<Long, MemoryIssue>();
	private final Map<String, Long> idsByKey = new HashMap<String, Long>();
	/** project key -> last issue number given */
	private final Map<String, Long> lastNumbers = new HashMap<String, Long>();
	private long nextId = 10000;

	public synchronized MutableIssue getIssueObject(Long _id) {
		MemoryIssue stored = _id == null ? null : issuesById.get(_id);
		return stored == null ? null : new MemoryIssue(stored);
	}

	public synchronized MutableIssue getIssueObject(String _key) {
		return getIssueObject(idsByKey.get(_key));
	}

	/**
	 * Stores a new issue: gives it an id, a key (project key and next number) unless it has one,
	 * its created/updated dates unless set, and the entry and status of its workflow, if any.
	 *
	 * @return a fresh copy of the stored issue
	 */
	public synchronized MutableIssue createIssue(MutableIssue _issue) {
		if (_issue.getId() != null && issuesById.containsKey(_issue.getId())) {
			throw new IllegalArgumentException("Issue " + _issue.getId() + " exists already");
		}
		if (_issue.getProjectObject() != null && _issue.getIssueTypeObject() != null) {
			try {
				ComponentAccessor.getComponent(MemoryWorkflowManager.class).enter(_issue);
			} catch (com.opensymphony.workflow.WorkflowException e) {
				throw new WorkflowException(e);
			}
		}
		MemoryIssue stored = new MemoryIssue(_issue);
		stored.setId(_issue.getId() != null ? _issue.getId() : Long.valueOf(nextId++));
		nextId = Math.max(nextId, stored.getId().longValue() + 1);
		if (stored.getKey() == null) {
			if (stored.getProjectObject() == null) {
				throw new IllegalArgumentException("An issue without key needs a project");
			}
			String projectKey = stored.getProjectObject().getKey();
			Long last = lastNumbers.get(projectKey);
			long number = last == null ? 1 : last.longValue() + 1;
			lastNumbers.put(projectKey, Long.valueOf(number));
			stored.setKey(projectKey + "-" + number);
		}
		if (idsByKey.containsKey(stored.getKey())) {
			throw new IllegalArgumentException("Issue key " + stored.getKey() + " exists already");
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (stored.getCreated() == null) {
			stored.setCreated(now);
		}
		if (stored.getUpdated() == null) {
			stored.setUpdated(now);
		}
		issuesById.put(stored.getId(), stored);
		idsByKey.put(stored.getKey(), stored.getId());
		if (_issue instanceof MemoryIssue) {
			((MemoryIssue) _issue).setId(stored.getId());
		}
		_issue.setKey(stored.getKey());
		_issue.setCreated(stored.getCreated());
		_issue.setUpdated(stored.getUpdated());
		_issue.resetModifiedFields();
		return new MemoryIssue(stored);
	}

	/**
	 * Stores the fields of an existing issue, sets its updated date and clears its modified fields.
	 *
	 * @return a fresh copy of the stored issue
	 */
	public synchronized MutableIssue updateIssue(MutableIssue _issue) {
		MemoryIssue old = _issue.getId() == null ? null : issuesById.get(_issue.getId());
		if (old == null) {
			throw new IllegalArgumentException("No stored issue " + _issue.getId() + " (" + _issue.getKey() + ")");
		}
		_issue.setUpdated(new Timestamp(System.currentTimeMillis()));
		MemoryIssue stored = new MemoryIssue(_issue);
		if (!old.getKey().equals(stored.getKey())) {
			idsByKey.remove(old.getKey());
			idsByKey.put(stored.getKey(), stored.getId());
		}
		issuesById.put(stored.getId(), stored);
		_issue.resetModifiedFields();
		return new MemoryIssue(stored);
	}

	/** @return fresh copies of all the stored issues, in creation order */
	public synchronized List<MutableIssue> getIssueObjects() {
		List<MutableIssue> issues = new ArrayList<MutableIssue>();
		for (MemoryIssue stored : issuesById.values()) {
			issues.add(new MemoryIssue(stored));
		}
		return issues;
	}

	/** @return the issues a query's project and category clauses (ANDed) find */
	public List<MutableIssue> search(Query _query) {
		return getIssueObjects().stream().filter(_issue -> matches(_query.getWhereClause(), _issue.getProjectObject())).collect(Collectors.toList());
	}

	private static boolean matches(Clause _clause, Project _project) {
		if (_clause instanceof AndClause) {
			return _clause.getClauses().stream().allMatch(_sub -> matches(_sub, _project));
		}
		return _clause == null || ((TerminalClauseImpl) _clause).getValues().contains(_clause.getName().equals("project") ? _project.getId()
				: _project.getProjectCategory() == null ? null : _project.getProjectCategory().getId());
	}

	/** Forgets every issue (between tests). */
	public synchronized void clear() {
		issuesById.clear();
		idsByKey.clear();
		lastNumbers.clear();
		nextId = 10000;
	}
}
