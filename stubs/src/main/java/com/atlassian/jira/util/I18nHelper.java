// Stand-in for Jira's I18nHelper: translated texts by key, with {0}-style parameters.
package com.atlassian.jira.util;

import com.atlassian.jira.user.ApplicationUser;

public interface I18nHelper {

	/**
	 * @param _parameters an Object[], a List, or one single value filling {0}, {1}, ...
	 * @return the text of that key (the key itself when unknown)
	 */
	String getText(String _key, Object _parameters);

	default String getText(String _key) {
		return getText(_key, new Object[0]);
	}

	default String getText(String _key, String _value1) {
		return getText(_key, new Object[] { _value1 });
	}

	default String getText(String _key, String _value1, String _value2) {
		return getText(_key, new Object[] { _value1, _value2 });
	}

	/** Stand-in for Jira's I18nHelper.BeanFactory: gives the I18nHelper of a user. */
	interface BeanFactory {

		I18nHelper getInstance(ApplicationUser _user);
	}
}
