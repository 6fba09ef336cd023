// Stand-in for Garbelia's logger library: a thin wrapper that hands every call on to log4j 1.2.
package fr.garbelia.logger;

import org.apache.log4j.Level;

public class Logger
{
	private static final String FQCN = Logger.class.getName();

	private final org.apache.log4j.Logger delegate;

	private Logger(org.apache.log4j.Logger _delegate)
	{
		delegate = _delegate;
	}

	/** @return the logger named after the class */
	public static Logger getLogger(Class<?> _class)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(_class));
	}

	/** @return the logger of that name */
	public static Logger getLogger(String _name)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(_name));
	}

	public void debug(Object _message) { log(Level.DEBUG, _message, null); }

	public void info(Object _message) { log(Level.INFO, _message, null); }

	public void warn(Object _message) { log(Level.WARN, _message, null); }
	public void warn(Object _message, Throwable _t) { log(Level.WARN, _message, _t); }

	public void error(Object _message) { log(Level.ERROR, _message, null); }
	public void error(Object _message, Throwable _t) { log(Level.ERROR, _message, _t); }

	public void fatal(Object _message) { log(Level.FATAL, _message, null); }

	private void log(Level _level, Object _message, Throwable _t)
	{
		delegate.log(FQCN, _level, _message, _t);
	}
}
