/*
 * Template for transition validators: validate runs init to load the issue and action, then the
 * subclass's doValidate, then throwOnError, which throws only if errors were recorded.
 */
package com.garbelia.jira.workflow.function;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

public abstract class ATransitionValidator extends ATransitionFunction implements ITransitionValidator {

    public void validate ( final Map transientVars, final Map args, final PropertySet ps ) throws InvalidInputException,
            WorkflowException {
        init(transientVars, args, ps);
        doValidate(transientVars, args, ps);
        throwOnError();
    }

}
