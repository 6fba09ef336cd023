// Stand-in for Garbelia's APM DefaultProduct: the plain product of a class's plugin.
package fr.garbelia.jira.apm.client.product;

import com.atlassian.event.api.EventPublisher;

public class DefaultProduct extends AbstractProduct
{
	public DefaultProduct(EventPublisher _eventPublisher, Class<?> _class)
	{
		super(_eventPublisher, _class);
	}
}
