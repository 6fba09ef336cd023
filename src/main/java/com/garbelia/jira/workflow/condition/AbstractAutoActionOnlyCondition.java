package com.garbelia.jira.workflow.condition;

import com.atlassian.jira.workflow.condition.AbstractJiraCondition;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.SimpleStep;
import com.opensymphony.workflow.spi.WorkflowEntry;

import java.util.ArrayList;
import java.util.Map;

/**
 * Condition passing only when the current step allows global automatic transitions
 *
 */
public abstract class AbstractAutoActionOnlyCondition extends AbstractJiraCondition {

  /* Meta Key used to know if step use default Automatic Transition from this plugins */
  public static final String ALLOW_GLOBAL_AUTO_TRANSITION = "allow.global.auto.transition";

  /**
   * Verify if the current step has the meta attribute allowing global automatic transitions set to true.
   * Returns false if the meta attribute is not set.
   */
  public boolean passesCondition(Map _transientVars, Map _args, PropertySet _ps) throws WorkflowException {

    // Stays false when the attribute is missing, so steps must opt in explicitly.
    boolean allowsAutoAction = false;

    WorkflowDescriptor workflowDescriptor = (WorkflowDescriptor) _transientVars.get("descriptor");
    WorkflowEntry workflowEntry = (WorkflowEntry) _transientVars.get("entry");
    // Expects a non-empty ArrayList; only the first current step is checked.
    ArrayList currentSteps = (ArrayList) _transientVars.get("currentSteps");
    SimpleStep currentStep = (SimpleStep) currentSteps.get(0);
    StepDescriptor stepDescriptor = workflowDescriptor.getStep(currentStep.getStepId());

    // Check if the Meta Key is set on the current Step
    if (stepDescriptor.getMetaAttributes().containsKey(ALLOW_GLOBAL_AUTO_TRANSITION)) {
      String value = (String) stepDescriptor.getMetaAttributes().get(ALLOW_GLOBAL_AUTO_TRANSITION);
      // Boolean.valueOf is true only for "true" in any case; any other value, or none, gives
      // false.
      allowsAutoAction = Boolean.valueOf(value).booleanValue();
    }
    return allowsAutoAction;
  }

}
