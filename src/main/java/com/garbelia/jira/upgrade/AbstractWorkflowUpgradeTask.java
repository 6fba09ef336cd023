/*
 * Rewrites each non-system workflow returned by getWorkflows in place during a plugin upgrade,
 * renaming condition, validator and post-function classes and action and step meta attribute keys
 * through maps that a subclass fills in init(). doUpgrade runs init, then migrateWorkflows, then
 * refresh, so the mappings must be filled before any workflow is visited. For each workflow the
 * actions are walked for meta attributes, restriction conditions (nested groups included),
 * validators and unconditional-result post-functions, then the steps for meta attributes, and the
 * workflow is saved. Post-functions whose class is listed for removal are dropped, and the rest
 * get a full.module.key taken from an installed workflow function module.
 */
package com.garbelia.jira.upgrade;

import com.atlassian.jira.plugin.workflow.WorkflowFunctionModuleDescriptor;
import com.atlassian.jira.plugin.workflow.WorkflowPluginFunctionFactory;
import com.atlassian.jira.web.action.admin.workflow.AbstractWorkflowAction;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.ModuleDescriptor;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.predicate.ModuleDescriptorPredicate;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.ConditionsDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.RestrictionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractWorkflowUpgradeTask implements PluginUpgradeTask {
    private static final String FQCN = AbstractWorkflowUpgradeTask.class.getName();
    private static final Logger log = Logger.getLogger(FQCN);

    protected WorkflowManager workflowManager;
    protected PluginAccessor pluginAccessor;
    /**
     * All mappings start null and are created empty on first use by their getters, so a map the
     * subclass never fills just leaves the matching descriptors unchanged.
     */
    private Map<String, String> conditionsMappings;
    private Map<String, String> functionsMappings;
    private Map<String, String> validatorsMappings;
    private Map<String, String> metatAttributeMappings;
    private Collection<String> functionsToRemove;

    public AbstractWorkflowUpgradeTask(WorkflowManager _workflowManager, PluginAccessor _pluginAccessor) {
        this.workflowManager = _workflowManager;
        pluginAccessor = _pluginAccessor;
    }

    /**
     * Order matters: init must fill the mappings before migrateWorkflows reads them, and refresh
     * runs only after every workflow has been saved; null is returned instead of a message
     * collection.
     */
    public Collection<Message> doUpgrade() throws Exception {
        log.warn("Migrating Workflows for "+getClass().getName());
        init();
        migrateWorkflows();
        refresh();
        return null;
    }

    /**
     * Init variables, called at the beginning
     */
    protected abstract void init();

    /**
     * Do any post refresh (after workflow manager update)
     */
    protected void refresh() {

    }

    /**
     * Each workflow is saved right after its own migration, so an exception partway through leaves
     * the earlier workflows already saved.
     */
    protected void migrateWorkflows() {
        Collection<JiraWorkflow> workflows = getWorkflows();
        Iterator<JiraWorkflow> workflowsIterator = workflows.iterator();
        while (workflowsIterator.hasNext()) {
            JiraWorkflow jiraWorkflow =  workflowsIterator.next();
            // System workflows are neither migrated nor saved.
            if (!jiraWorkflow.isSystemWorkflow()) {
                migrateWorkflow(jiraWorkflow);
                saveWorkflow(jiraWorkflow);
            }
        }
    }

    /**
     * Subclasses may override this to change which workflows migrateWorkflows visits.
     */
    public Collection<JiraWorkflow> getWorkflows() {
        return workflowManager.getWorkflows();
    }

    /**
     * Only changes the workflow's descriptors in memory; migrateWorkflows saves it afterwards. Of
     * each action's results, only the unconditional one has its post-functions processed.
     */
    public void migrateWorkflow(JiraWorkflow _jiraWorkflow) {
        log.warn("Analysing Workflow ["+_jiraWorkflow.getName()+"] ...");
        //migrate actions
        Iterator<ActionDescriptor> actionDescriptorIterator = _jiraWorkflow.getAllActions().iterator();
        while (actionDescriptorIterator.hasNext()) {
            ActionDescriptor actionDescriptor = actionDescriptorIterator.next();
            migrateMetaAttributes(actionDescriptor.getMetaAttributes());
            migrateRestrictionDescriptor(actionDescriptor.getRestriction());
            migrateValidator(actionDescriptor.getValidators());
            migratePostFunctions(actionDescriptor.getUnconditionalResult().getPostFunctions());
        }

        //migrate steps
        Iterator stepIterator = _jiraWorkflow.getDescriptor().getSteps().iterator();
        while (stepIterator.hasNext()) {
            StepDescriptor stepDescriptor = (StepDescriptor) stepIterator.next();
            migrateMetaAttributes(stepDescriptor.getMetaAttributes());
        }
    }

    /**
     * Replaces the class.name argument in place when the mapping has an entry for it; for example
     * with mapping {a.Old -> b.New}, args {class.name=a.Old} become {class.name=b.New}, while a
     * class with no entry is left as it is.
     */
    protected void migrateArgs(Map<String, String> _args, Map _mappings) {
        String currentFQCN = _args.get("class.name");
        String newFQCN =  (String) _mappings.get(currentFQCN);
        if (newFQCN != null) {
            log.warn("Workflow Function ["+currentFQCN+"] has be changed to ["+newFQCN+"]");
            _args.put("class.name", newFQCN);
        }
    }

    protected void migrateDescriptor(ConditionDescriptor _descriptor) {
        migrateArgs(_descriptor.getArgs(), getConditionsMappings());
    }

    protected void migrateDescriptor(ValidatorDescriptor _descriptor) {
        migrateArgs(_descriptor.getArgs(), getValidatorsMappings());
    }

    protected void migrateDescriptor(FunctionDescriptor _descriptor) {
        migrateArgs(_descriptor.getArgs(), getFunctionsMappings());
    }


    /**
     * Recurses through nested condition groups so every leaf ConditionDescriptor at any depth is
     * remapped; entries of any other type are ignored.
     */
    protected void migrateDescriptor(ConditionsDescriptor _conditionsDescriptor) {
        Iterator iterator = _conditionsDescriptor.getConditions().iterator();
        while (iterator.hasNext()) {
            AbstractDescriptor descriptor = (AbstractDescriptor) iterator.next();
            if (descriptor instanceof ConditionsDescriptor) {
                migrateDescriptor((ConditionsDescriptor) descriptor);
            } else if (descriptor instanceof ConditionDescriptor) {
                migrateDescriptor((ConditionDescriptor) descriptor);
            }
        }
    }

    /**
     * Migrate Workflow PostFunctions and set their full.module.key.
     * Also remove the functions listed in getFunctionsToRemove().
     */
    protected void migratePostFunctions(List<FunctionDescriptor> _postFunctions) {
        // The installed function modules are fetched once per call and reused for every
        // post-function in the list.
        Collection<ModuleDescriptor<WorkflowPluginFunctionFactory>> workflowFunctionModuleDescriptors = getWorkflowFunctionModuleDescriptor();
        // Removals are collected and applied after the loop, because removing from _postFunctions
        // while its iterator is open would break the iteration.
        List<FunctionDescriptor> descriptorsToRemove = new ArrayList<>();
        Iterator<FunctionDescriptor> iterator = _postFunctions.iterator();
        while (iterator.hasNext()) {
            FunctionDescriptor descriptor =  iterator.next();
            String functionName = (String) descriptor.getArgs().get("class.name");
            // The removal check uses the class name as stored, before any remapping, so the
            // removal list must hold the old names.
            if (getFunctionsToRemove().contains(functionName)) {
                descriptorsToRemove.add(descriptor);
            } else {
                migrateDescriptor(descriptor);
                // Runs after migrateDescriptor so the module lookup compares against the new class
                // name.
                correctDescriptor(descriptor, workflowFunctionModuleDescriptors);
            }
        }
        _postFunctions.removeAll(descriptorsToRemove);
    }

    /**
     * Writes the full key of the first function module whose implementation class name equals the
     * descriptor's class.name into full.module.key; when no module matches, the args are left
     * unchanged.
     */
    private void correctDescriptor(FunctionDescriptor descriptor, Collection<ModuleDescriptor<WorkflowPluginFunctionFactory>> workflowFunctionModuleDescriptors) {
        for (Object moduleDescriptor : workflowFunctionModuleDescriptors) {
            WorkflowFunctionModuleDescriptor functionModuleDescriptor = (WorkflowFunctionModuleDescriptor) moduleDescriptor;
            Class<WorkflowPluginFunctionFactory> implementationClass = functionModuleDescriptor.getImplementationClass();
            // Modules that report no implementation class cannot match and are skipped.
            if (implementationClass == null) {
                continue;
            }
            String implementationClassName = implementationClass.getName();
            String descriptorClassName = (String) descriptor.getArgs().get("class.name");
            if (implementationClassName.equals(descriptorClassName)) {
                descriptor.getArgs().put("full.module.key", AbstractWorkflowAction.getFullModuleKey(functionModuleDescriptor.getPluginKey(), functionModuleDescriptor.getKey()));
                break;
            }
        }
    }

    /**
     * The predicate keeps only WorkflowFunctionModuleDescriptor instances, which is what lets
     * correctDescriptor cast each entry.
     */
    private Collection<ModuleDescriptor<WorkflowPluginFunctionFactory>> getWorkflowFunctionModuleDescriptor() {
        return pluginAccessor.getModuleDescriptors(
                new ModuleDescriptorPredicate<WorkflowPluginFunctionFactory>() {
                    @Override
                    public boolean matches(ModuleDescriptor<? extends WorkflowPluginFunctionFactory> moduleDescriptor) {
                        return moduleDescriptor instanceof WorkflowFunctionModuleDescriptor;
                    }
        });
    }


    /**
     * Every entry must be a ValidatorDescriptor; each is remapped through the validators mapping.
     */
    protected void migrateValidator(List _validators) {
        Iterator iterator = _validators.iterator();
        while (iterator.hasNext()) {
            ValidatorDescriptor descriptor = (ValidatorDescriptor) iterator.next();
            migrateDescriptor(descriptor);
        }
    }

    protected void migrateRestrictionDescriptor(RestrictionDescriptor _restrictionDescriptor) {
        // Actions without a restriction have no conditions to migrate.
        if (_restrictionDescriptor != null) {
            ConditionsDescriptor conditionsDescriptor = _restrictionDescriptor.getConditionsDescriptor();

            migrateDescriptor(conditionsDescriptor);
        }
    }

    /**
     * Migrate workflow metaAttributes to new names.
     *
     * This is done by modifying the given map in place.
     */
    protected void migrateMetaAttributes(Map<String, String> _metaAttributes) {
        // Renames are staged in two maps and applied after the scan, since changing
        // _metaAttributes while walking its entry set would break the iterator; with mapping {old
        // -> new}, {old=x, other=y} becomes {other=y, new=x}.
        Map<String, String> removedMetaAttributes = new HashMap<>();
        Map<String, String> addedMetaAttributes = new HashMap<>();

        Iterator<Map.Entry<String, String>> iterator = _metaAttributes.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String metaAttributeKey = entry.getKey();
            String newMetaAttributeKey = getMetatAttributeMappings().get(metaAttributeKey);
            if (newMetaAttributeKey != null) {
                addedMetaAttributes.put(newMetaAttributeKey, entry.getValue());
                removedMetaAttributes.put(metaAttributeKey, metaAttributeKey);
            }
        }

        //remove old values
        Iterator<String> removedKeyIterator = removedMetaAttributes.keySet().iterator();
        // All old keys are removed before any new one is added, so renames can swap: with mappings
        // {a -> b, b -> a}, {a=1, b=2} becomes {b=1, a=2} instead of losing a value.
        while (removedKeyIterator.hasNext()) {
            String updatedKey = removedKeyIterator.next();
            _metaAttributes.remove(updatedKey);
        }
        //add new values
        _metaAttributes.putAll(addedMetaAttributes);
    }

    protected void saveWorkflow(JiraWorkflow _jiraWorkflow) {
        workflowManager.saveWorkflowWithoutAudit(_jiraWorkflow);
    }

    /**
     * Map of className/newClassName for migration
     */
    public Map<String, String> getConditionsMappings() {
        if (conditionsMappings == null) {
            conditionsMappings = new HashMap<>();
        }
        return conditionsMappings;
    }

    /**
     * Post-functions whose class.name appears here are deleted; conditions and validators are
     * never checked against this list.
     */
    public Collection<String> getFunctionsToRemove() {
        if (functionsToRemove == null) {
            functionsToRemove = new ArrayList<>();
        }
        return functionsToRemove;
    }

    /**
     * Applied only to post-function class names.
     */
    public Map<String, String> getFunctionsMappings() {
        if (functionsMappings == null) {
            functionsMappings = new HashMap<>();
        }
        return functionsMappings;
    }

    /**
     * Map of className/newClassName for migration
     */
    public Map<String, String> getValidatorsMappings() {
        if (validatorsMappings == null) {
            validatorsMappings = new HashMap<>();
        }
        return validatorsMappings;
    }

    /**
     * Map of metaAttributeId/newMetaAttributeId for migration
     */
    public Map<String, String> getMetatAttributeMappings() {
        if (metatAttributeMappings == null) {
            metatAttributeMappings = new HashMap<>();
        }
        return metatAttributeMappings;
    }
}
