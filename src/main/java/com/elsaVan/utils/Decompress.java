/*
 * Streams the archive one entry at a time into files under the target folder, creating parent
 * folders as needed. Call unzip after the constructor has stored the two paths.
 */
package com.elsaVan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Unzips every entry of a zip file into a folder.
public class Decompress {
	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry ze;
			byte[] buffer = new byte[1024 * 4];
			while ((ze = zin.getNextEntry()) != null) {
				File out = new File(location, ze.getName());
				// Each entry's resolved path must lie inside the folder. A name such as ../x
				// resolves outside it and stops the extraction with an IOException, leaving
				// earlier entries already written.
				if (!out.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator))
					throw new IOException("Zip entry outside the folder: " + ze.getName());
				if (ze.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(out);
				try {
					int len;
					// Copies in 4 KB chunks to the end of the entry; the output file is closed
					// even if a write throws.
					while ((len = zin.read(buffer)) > 0)
						fout.write(buffer, 0, len);
				} finally {
					fout.close();
				}
				zin.closeEntry();
			}
		} finally {
			zin.close();
		}
	}
}
