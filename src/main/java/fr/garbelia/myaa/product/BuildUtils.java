package fr.garbelia.myaa.product;

import fr.garbelia.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Utilities class for the build.
 *
 */
public final class BuildUtils 
{

	// Logger
	private static final Logger log = Logger.getLogger(BuildUtils.class);

	private static final Collection UNAVAILABLE_LOCALES = Collections.EMPTY_LIST;

	private static final String UNPARSED_DATE = "20260905-11:14:29";
	private static final String VERSION = "80700.1.32";
	private static final String USER_NAME = "builduser";

	private static final String OS_NAME = "Windows 10";
	private static final String OS_ARCH = "amd64";

	private static Date parsedDate = null;

	/**
	 * Get the version
	 * 
	 * @return The version
	 */
	public static String getVersion() 
	{
		return VERSION;
	}

	/**
	 * Return the date of the build as a Java Date object.
	 *
	 * @return The date of build (as a Java Date).
	 */
	public static Date getCurrentBuildDate() 
	{
		// Parsed once and then cached. The format and Locale.US keep parsing independent of the
		// default locale, and the format must match the layout of UNPARSED_DATE.
		if (parsedDate == null)
		{
			try
			{
				SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US);
				parsedDate = dateFormatter.parse(UNPARSED_DATE);
			}
			catch (ParseException e)
			{
				log.fatal("Cannot Parse date: " + UNPARSED_DATE + ".  Returning null for date");
			}
		}

		// A copy is returned so that callers cannot alter the cached date.
		return new Date(parsedDate.getTime());
	}


	/**
	 * Return information of the build as a string object.
	 *
	 * @return The build information.
	 */
	public static String getBuildInformation() 
	{			
		// Produces one line starting with a space, in the form " Minyaa Suite, Version: <version>,
		// built the <raw date>, by <user>, on <os>-<arch>".
		StringBuffer sb = new StringBuffer();

		sb.append(" Minyaa Suite, Version: ");
		sb.append(getVersion());

		sb.append(", built the ");
		sb.append(UNPARSED_DATE);
		sb.append(", by ");
		sb.append(USER_NAME);
		sb.append(", on ");
		sb.append(OS_NAME);
		sb.append("-");
		sb.append(OS_ARCH);

		return sb.toString();
	}
}
