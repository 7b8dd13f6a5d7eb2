/*
 * Implements the 7-Zip-JBinding callback for opening an archive. Each call receives a pair of file
 * and byte counts, the total work or the work completed so far, and formats the pair into a
 * progress line.
 */
package cn.zalmevex.zip.allround;

import net.sf.sevenzipjbinding.IArchiveOpenCallback;

// Progress messages are built but not output anywhere
public class ArchiveOpenLogger implements IArchiveOpenCallback {

	public static final String TAG = "ArchiveOpenCallback";

	@Override
	public void setCompleted(Long files, Long bytes) {
		new StringBuilder("Archive open, completed: ").
		append(files).
		append(" files, ").
		append(bytes).
		append(" bytes");
	}

	@Override
	public void setTotal(Long files, Long bytes) {
		new StringBuilder("Archive open, total work: ").
		append(files).
		append(" files, ").
		append(bytes).
		append(" bytes");
	}
}
