// Stand-in host's WorkflowManager: workflows held in memory by name, and which one each project and issue type uses.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.Workflow;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryWorkflowManager implements WorkflowManager {

	private final Map<String, JiraWorkflow> workflowsByName = new LinkedHashMap<String, JiraWorkflow>();
	private final Map<String, String> workflowNamesByUse = new HashMap<String, String>();

	/** Adds or replaces a workflow, under its name. */
	public synchronized void addWorkflow(JiraWorkflow _workflow) {
		workflowsByName.put(_workflow.getName(), _workflow);
	}

	/**
	 * Makes a project use a workflow for an issue type.
	 *
	 * @param _projectId the project, or null for every project without its own choice
	 * @param _issueTypeId the issue type, or null for the project's other issue types
	 * @param _workflowName name of a workflow added before
	 */
	public synchronized void assignWorkflow(Long _projectId, String _issueTypeId, String _workflowName) {
		if (!workflowsByName.containsKey(_workflowName)) {
			throw new WorkflowException("No workflow named '" + _workflowName + "'.");
		}
		workflowNamesByUse.put(useKey(_projectId, _issueTypeId), _workflowName);
	}

	/** Forgets every workflow and assignment. */
	public synchronized void clear() {
		workflowsByName.clear();
		workflowNamesByUse.clear();
	}

	public synchronized Collection<JiraWorkflow> getWorkflows() {
		return new ArrayList<JiraWorkflow>(workflowsByName.values());
	}

	public synchronized boolean removeWorkflow(String _name) {
		return workflowsByName.remove(_name) != null;
	}

	public synchronized JiraWorkflow getWorkflow(String _name) {
		return workflowsByName.get(_name);
	}

	public JiraWorkflow getWorkflow(Issue _issue) throws WorkflowException {
		if (_issue.getProjectObject() == null || _issue.getIssueTypeObject() == null) {
			throw new WorkflowException("Issue " + _issue.getKey() + " has no project or no issue type.");
		}
		return getWorkflow(_issue.getProjectObject().getId(), _issue.getIssueTypeObject().getId());
	}

	public synchronized JiraWorkflow getWorkflow(Long _projectId, String _issueTypeId) throws WorkflowException {
		String name = workflowNamesByUse.get(useKey(_projectId, _issueTypeId));
		if (name == null) {
			name = workflowNamesByUse.get(useKey(_projectId, null));
		}
		if (name == null) {
			name = workflowNamesByUse.get(useKey(null, null));
		}
		return name == null ? null : workflowsByName.get(name);
	}

	public synchronized void saveWorkflowWithoutAudit(JiraWorkflow _workflow) throws WorkflowException {
		workflowsByName.put(_workflow.getName(), _workflow);
	}

	public Workflow makeWorkflow(ApplicationUser _user) {
		return makeWorkflow(_user == null ? null : _user.getKey());
	}

	public Workflow makeWorkflow(String _userKey) {
		return new JiraWorkflowEngine(_userKey);
	}

	/** A new issue enters the workflow of its project and issue type, if any, by the first initial action. */
	void enter(MutableIssue _issue) throws com.opensymphony.workflow.WorkflowException {
		JiraWorkflow workflow = getWorkflow(_issue);
		if (workflow != null) {
			makeWorkflow(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser()).initialize(workflow.getName(),
					((ActionDescriptor) workflow.getDescriptor().getInitialActions().get(0)).getId(), JiraWorkflowEngine.inputs(_issue));
		}
	}

	private static String useKey(Long _projectId, String _issueTypeId) {
		return _projectId + "/" + _issueTypeId;
	}
}
