package fr.garbelia.myaa.service.export;

import com.atlassian.jira.bc.dataimport.ExportService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.ErrorCollection;

/**
 * Hands the backups of the roll-over export service on to Jira's export
 *
 */
public class ExportServiceProxyImpl implements ExportServiceProxy
{

	// Jira's export
	private final ExportService exportService;

	// Who asks for the backup
	private final JiraAuthenticationContext authenticationContext;

	/**
	 * Constructor
	 *
	 * @param _exportService Jira's export
	 * @param _authenticationContext Who is logged in
	 */
	public ExportServiceProxyImpl(ExportService _exportService, JiraAuthenticationContext _authenticationContext)
	{
		exportService = _exportService;
		authenticationContext = _authenticationContext;
	}

	/**
	 * Write a backup of Jira's data
	 * 
	 * @param _fileName The full pathname of the file
	 * @param _useZip Do we zip the backup, or write plain XML
	 * 
	 * @throws Exception If the backup failed
	 */
	@Override
	public void performBackup(String _fileName, Boolean _useZip) throws Exception
	{
		ErrorCollection errors = exportService.export(authenticationContext.getLoggedInUser(), _fileName, _useZip.booleanValue());
		if (errors.hasAnyErrors())
		{
			throw new Exception("Backup to " + _fileName + " failed: " + errors.getErrorMessages() + " " + errors.getErrors());
		}
	}
}
