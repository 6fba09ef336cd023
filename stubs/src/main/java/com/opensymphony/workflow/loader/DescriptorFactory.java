// Stand-in for the DescriptorFactory of Jira's OSWorkflow fork (2.7.0 lacks it): makes new, empty workflow descriptors.
package com.opensymphony.workflow.loader;

public class DescriptorFactory {

	private static DescriptorFactory factory = new DescriptorFactory();

	/** @return the factory in use */
	public static DescriptorFactory getFactory() {
		return factory;
	}

	/** @return a new validator descriptor, with no type and empty args */
	public ValidatorDescriptor createValidatorDescriptor() {
		return new ValidatorDescriptor();
	}
}
