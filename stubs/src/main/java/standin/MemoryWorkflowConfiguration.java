// Stand-in host's OSWorkflow Configuration (as Jira's own): the workflows of its WorkflowManager and its in-memory workflow store.
package standin;

import com.opensymphony.workflow.FactoryException;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.WorkflowStore;
import com.opensymphony.workflow.spi.memory.MemoryWorkflowStore;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class MemoryWorkflowConfiguration implements Configuration {

	private final MemoryWorkflowManager workflowManager;
	private final MemoryWorkflowStore store;

	public MemoryWorkflowConfiguration(MemoryWorkflowManager _workflowManager, MemoryWorkflowStore _store) {
		workflowManager = _workflowManager;
		store = _store;
	}

	/** Forgets every workflow entry. */
	public void clear() {
		MemoryWorkflowStore.reset();
	}

	/**
	 * Always true here, though load reads nothing, whereas OSWorkflow's DefaultConfiguration
	 * reports true only once load has run.
	 */
	public boolean isInitialized() {
		return true;
	}

	public String getPersistence() {
		return MemoryWorkflowStore.class.getName();
	}

	public Map getPersistenceArgs() {
		return Collections.emptyMap();
	}

	public WorkflowDescriptor getWorkflow(String _name) throws FactoryException {
		if (workflowManager.getWorkflow(_name) == null) {
			throw new FactoryException("Unknown workflow name \"" + _name + "\"");
		}
		return workflowManager.getWorkflow(_name).getDescriptor();
	}

	public String[] getWorkflowNames() {
		return workflowManager.getWorkflows().stream().map(_workflow -> _workflow.getName()).toArray(String[]::new);
	}

	public WorkflowStore getWorkflowStore() {
		return store;
	}

	/** Nothing to read: the workflows are the host's. */
	public void load(URL _url) {
	}

	public boolean removeWorkflow(String _name) {
		return workflowManager.removeWorkflow(_name);
	}

	/** Adds a workflow (e.g. read by OSWorkflow's WorkflowLoader) as the fork's descriptor, or replaces one when asked. */
	public boolean saveWorkflow(String _name, WorkflowDescriptor _descriptor, boolean _replace) {
		if (!_replace && workflowManager.getWorkflow(_name) != null) {
			return false;
		}
		workflowManager.addWorkflow(new MemoryJiraWorkflow(_name, new JiraWorkflowDescriptor(_descriptor)));
		return true;
	}
}
