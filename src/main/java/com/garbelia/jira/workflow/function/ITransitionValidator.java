/*
 * Adds a doValidate hook to the OSWorkflow Validator contract, where implementations check the
 * transition and record errors for validate to raise afterwards.
 */
package com.garbelia.jira.workflow.function;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.Validator;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * Jira Workflow Transition Function Abstraction Interface
 */
public interface ITransitionValidator extends Validator, ITransitionFunction {

    void doValidate ( Map transientVars, Map args, PropertySet ps ) throws InvalidInputException, WorkflowException;

}
