// Stand-in implementation of Jira's I18nHelper.BeanFactory: gives PropertiesI18nHelpers.
package standin;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

public class PropertiesI18nBeanFactory implements I18nHelper.BeanFactory {

	/** Users have no locale of their own in the stand-in: the default locale. */
	public I18nHelper getInstance(ApplicationUser _user) {
		return new PropertiesI18nHelper();
	}
}
