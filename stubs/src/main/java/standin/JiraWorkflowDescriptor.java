// Stand-in for the WorkflowDescriptor of the OSWorkflow fork that Jira bundles: OSWorkflow 2.7.0's, whose getAction also finds the initial actions.
package standin;

import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

/** Made from a descriptor read by OSWorkflow's WorkflowLoader, whose actions, steps... it shares. */
public class JiraWorkflowDescriptor extends WorkflowDescriptor {

	public JiraWorkflowDescriptor(WorkflowDescriptor _loaded) {
		globalActions = _loaded.getGlobalActions();
		initialActions = _loaded.getInitialActions();
		joins = _loaded.getJoins();
		registers = _loaded.getRegisters();
		splits = _loaded.getSplits();
		steps = _loaded.getSteps();
		commonActions = _loaded.getCommonActions();
		metaAttributes = _loaded.getMetaAttributes();
		timerFunctions = _loaded.getTriggerFunctions();
	}

	/** @return the global, step or initial action of that id (the fork's initial actions have ids of their own) */
	@Override
	public ActionDescriptor getAction(int _id) {
		ActionDescriptor action = super.getAction(_id);
		return action != null ? action : getInitialAction(_id);
	}
}
