package fr.garbelia.myaa;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;

import standin.JiraHost;

/**
 * Base of the tests: the one stand-in Jira host of the JVM, with this plugin loaded from its descriptor,
 * its data emptied before each test, and what is logged kept.
 */
public abstract class PluginTestCase
{

	/**
	 * Static so that one host lasts the whole JVM. Booting and loading the plugin happen once, and
	 * reset gives each test empty data.
	 */
	protected static JiraHost host;

	// What the test logged
	protected final List<String> logged = new ArrayList<String>();

	private final AppenderSkeleton appender = new AppenderSkeleton()
	{
		@Override
		protected void append(LoggingEvent _event)
		{
			logged.add(_event.getRenderedMessage());
		}

		public void close()
		{
		}

		public boolean requiresLayout()
		{
			return false;
		}
	};

	@Before
	public void setUpHost() throws Exception
	{
		if (host == null)
		{
			JiraHost booted = JiraHost.boot();
			booted.loadPlugin();
			// Assigned only after loadPlugin returns, so a failed load is tried again by the next
			// test instead of leaving a half-loaded host.
			host = booted;
		}
		host.reset();
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void tearDownLog()
	{
		// The root logger outlives this test instance, so without removal earlier appenders would
		// keep collecting.
		Logger.getRootLogger().removeAppender(appender);
	}
}
