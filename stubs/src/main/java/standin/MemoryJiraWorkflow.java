// Stand-in host's JiraWorkflow: a named OSWorkflow descriptor; steps are linked to statuses by their "jira.status.id" meta attribute.
package standin;

import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MemoryJiraWorkflow implements JiraWorkflow {

	private final String name;
	private final WorkflowDescriptor descriptor;
	private final boolean systemWorkflow;

	public MemoryJiraWorkflow(String _name, WorkflowDescriptor _descriptor) {
		this(_name, _descriptor, false);
	}

	public MemoryJiraWorkflow(String _name, WorkflowDescriptor _descriptor, boolean _systemWorkflow) {
		name = _name;
		descriptor = _descriptor;
		systemWorkflow = _systemWorkflow;
	}

	public String getName() {
		return name;
	}

	public WorkflowDescriptor getDescriptor() {
		return descriptor;
	}

	public StepDescriptor getLinkedStep(Status _status) {
		if (_status == null) {
			return null;
		}
		for (Object step : descriptor.getSteps()) {
			StepDescriptor stepDescriptor = (StepDescriptor) step;
			Object statusId = stepDescriptor.getMetaAttributes().get(STEP_STATUS_KEY);
			if (statusId != null && statusId.toString().equals(_status.getId())) {
				return stepDescriptor;
			}
		}
		return null;
	}

	public Collection<ActionDescriptor> getAllActions() {
		// The same descriptor may be reached twice (a common action sits in several steps): keep each once
		Map<ActionDescriptor, Boolean> seen = new IdentityHashMap<ActionDescriptor, Boolean>();
		List<ActionDescriptor> actions = new ArrayList<ActionDescriptor>();
		addActions(actions, seen, descriptor.getInitialActions());
		addActions(actions, seen, descriptor.getGlobalActions());
		addActions(actions, seen, descriptor.getCommonActions().values());
		for (Object step : descriptor.getSteps()) {
			addActions(actions, seen, ((StepDescriptor) step).getActions());
		}
		return actions;
	}

	private static void addActions(List<ActionDescriptor> _actions, Map<ActionDescriptor, Boolean> _seen, Collection<?> _candidates) {
		if (_candidates == null) {
			return;
		}
		for (Object candidate : _candidates) {
			ActionDescriptor action = (ActionDescriptor) candidate;
			if (_seen.put(action, Boolean.TRUE) == null) {
				_actions.add(action);
			}
		}
	}

	/**
	 * Set by the constructor here, whereas in Jira it follows from the workflow's class and is
	 * true only for the built-in workflow.
	 */
	public boolean isSystemWorkflow() {
		return systemWorkflow;
	}

	@Override
	public String toString() {
		return "JiraWorkflow[" + name + "]";
	}
}
