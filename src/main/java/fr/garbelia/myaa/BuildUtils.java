/*
 * Reports fixed build metadata: a version string, a build timestamp parsed on first request into a
 * Date and cached in a static field, and a one-line summary built from the version, timestamp,
 * user and platform constants.
 */
package fr.garbelia.myaa;

import fr.garbelia.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public final class BuildUtils {
    private static final Logger log = Logger.getLogger(BuildUtils.class);
    private static final Collection UNAVAILABLE_LOCALES = Collections.EMPTY_LIST;
    /**
     * Must keep the yyyyMMdd-HH:mm:ss layout that getCurrentBuildDate parses with.
     */
    private static final String UNPARSED_DATE = "20250423-08:28:02";
    private static final String VERSION = "80700.1.27";
    private static final String USER_NAME = "builduser";
    private static final String OS_NAME = "Windows 10";
    private static final String OS_ARCH = "amd64";
    private static Date parsedDate = null;

    public static String getVersion() {
        return VERSION;
    }

    public static Date getCurrentBuildDate() {
        // Parsing happens on the first call only; later calls reuse the cached parsedDate.
        if (parsedDate == null) {
            try {
                // A fixed US locale keeps parsing independent of the JVM default locale.
                parsedDate = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US).parse(UNPARSED_DATE);
            } catch (ParseException e) {
                log.fatal("Cannot Parse date: " + UNPARSED_DATE + ".  Returning null for date");
            }
        }

        // Returns a copy, so callers that mutate the Date leave the cached value unchanged.
        return new Date(parsedDate.getTime());
    }

    public static String getBuildInformation() {
        StringBuffer sb = new StringBuffer();
        sb.append(" Minyaa Suite, Version: ");
        sb.append(getVersion());
        sb.append(", built the ");
        // Appends the raw timestamp string, so no date parsing happens here.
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
