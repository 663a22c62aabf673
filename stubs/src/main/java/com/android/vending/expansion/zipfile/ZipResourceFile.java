// Stand-in for the APK expansion library's zip reader, handing on to java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final ZipFile zipFile;

	public ZipResourceFile(String zipFileName) throws IOException {
		zipFile = new ZipFile(zipFileName);
	}

	/**
	 * Opens the named entry; a missing entry throws FileNotFoundException.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zipFile.getEntry(assetPath);
		// The expansion library's reader returns null for a missing entry, whereas this stub
		// throws.
		if (entry == null) {
			throw new FileNotFoundException(assetPath);
		}
		return zipFile.getInputStream(entry);
	}
}
