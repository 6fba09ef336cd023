// Stand-in host's IssueWorkflowManager: asks the workflow engine which actions of the issue's workflow are available now.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryIssueWorkflowManager implements IssueWorkflowManager {

	private final WorkflowManager workflowManager;
	private final JiraAuthenticationContext authenticationContext;

	public MemoryIssueWorkflowManager(WorkflowManager _workflowManager, JiraAuthenticationContext _authenticationContext) {
		workflowManager = _workflowManager;
		authenticationContext = _authenticationContext;
	}

	public Collection<ActionDescriptor> getAvailableActions(Issue _issue) {
		List<ActionDescriptor> actions = new ArrayList<ActionDescriptor>();
		if (_issue.getWorkflowId() == null) {
			return actions;
		}
		JiraWorkflow workflow = workflowManager.getWorkflow(_issue);
		if (workflow == null) {
			return actions;
		}
		// The same inputs as Jira's: project key, issue, and the issue as stored
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put("pkey", _issue.getProjectObject().getKey());
		inputs.put("issue", _issue);
		inputs.put("originalissueobject", ComponentAccessor.getComponent(IssueManager.class).getIssueObject(_issue.getId()));
		int[] actionIds = workflowManager.makeWorkflow(authenticationContext.getLoggedInUser())
				.getAvailableActions(_issue.getWorkflowId().longValue(), inputs);
		WorkflowDescriptor descriptor = workflow.getDescriptor();
		for (int actionId : actionIds) {
			ActionDescriptor action = descriptor.getAction(actionId);
			if (action != null) {
				actions.add(action);
			}
		}
		return actions;
	}
}
