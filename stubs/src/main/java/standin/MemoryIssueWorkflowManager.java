// Stand-in host's IssueWorkflowManager: asks the workflow engine which actions of the issue's workflow are available now.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
		int[] actionIds = workflowManager.makeWorkflow(authenticationContext.getLoggedInUser())
				.getAvailableActions(_issue.getWorkflowId().longValue(), JiraWorkflowEngine.inputs(_issue));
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
