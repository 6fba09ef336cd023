/*
 * Checks that BuildUtils reports its version and build date, and that the build information string
 * begins with them. The date is parsed with the same yyyyMMdd-HH:mm:ss layout the string uses.
 */
package fr.garbelia.myaa.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class BuildUtilsTest
{

	@Test
	public void buildInformationNamesVersionAndDate() throws Exception
	{
		assertEquals("80700.1.32", BuildUtils.getVersion());
		assertEquals(new SimpleDateFormat("yyyyMMdd-HH:mm:ss").parse("20260905-11:14:29"), BuildUtils.getCurrentBuildDate());
		assertTrue(BuildUtils.getBuildInformation().startsWith(" Minyaa Suite, Version: 80700.1.32, built the 20260905-11:14:29"));
	}
}
