/*
 * Accepts only files whose last-modified time, in epoch milliseconds, is strictly earlier than the
 * cutoff given at construction.
 */
package fr.garbelia.myaa.util;

import java.io.File;
import java.io.FileFilter;

public class DateBeforeFileFilter implements FileFilter {
	
	private final long m_date;
	
	public DateBeforeFileFilter(long date) {
		this.m_date = date;
	}
	
	@Override
	public boolean accept(File _file) {
		if (_file.lastModified() < this.m_date) {
			return true;
		} else {
			return false;
		}
	}
}
