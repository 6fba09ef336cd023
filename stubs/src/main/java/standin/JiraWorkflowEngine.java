// Stand-in for the OSWorkflow Workflow that Jira's WorkflowManager makes per caller: the served engine over the host's workflows and store.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.AbstractWorkflow;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.basic.BasicWorkflowContext;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The issue given as input "issue" gets the entry and the status linked to its current step; a transition stores it. */
public class JiraWorkflowEngine extends AbstractWorkflow {

	public JiraWorkflowEngine(String _callerKey) {
		context = new BasicWorkflowContext(_callerKey);
		setConfiguration(ComponentAccessor.getComponent(Configuration.class));
	}

	/** @return Jira's inputs of a transition: the issue, the issue as stored, its project key */
	public static Map<String, Object> inputs(Issue _issue) {
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put("pkey", _issue.getProjectObject().getKey());
		inputs.put("issue", _issue);
		inputs.put("originalissueobject", ComponentAccessor.getComponent(MemoryIssueManager.class).getIssueObject(_issue.getId()));
		return inputs;
	}

	@Override
	protected void populateTransientMap(WorkflowEntry _entry, Map _vars, List _registers, Integer _actionId, Collection _steps) throws WorkflowException {
		super.populateTransientMap(_entry, _vars, _registers, _actionId, _steps);
		_vars.put("currentSteps", new ArrayList(_steps)); // a list, as in Jira's fork
	}

	@Override
	public long initialize(String _name, int _action, Map _inputs) throws WorkflowException {
		long id = super.initialize(_name, _action, _inputs);
		follow(id, _inputs);
		return id;
	}

	@Override
	public void doAction(long _id, int _action, Map _inputs) throws WorkflowException {
		super.doAction(_id, _action, _inputs);
		ComponentAccessor.getComponent(MemoryIssueManager.class).updateIssue(follow(_id, _inputs));
	}

	/** An entry stays in a step without actions: the issue keeps that step's status. */
	@Override
	protected void checkImplicitFinish(long _id) {
	}

	private MutableIssue follow(long _id, Map _inputs) {
		MutableIssue issue = (MutableIssue) _inputs.get("issue");
		int stepId = ((Step) getCurrentSteps(_id).get(0)).getStepId();
		issue.setWorkflowId(_id);
		issue.setStatus(ComponentAccessor.getConstantsManager().getStatus(
				(String) getWorkflowDescriptor(getWorkflowName(_id)).getStep(stepId).getMetaAttributes().get(JiraWorkflow.STEP_STATUS_KEY)));
		return issue;
	}
}
