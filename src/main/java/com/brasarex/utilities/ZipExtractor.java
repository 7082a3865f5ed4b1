package com.brasarex.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the files of a zip file into the folder that holds it.
 */
public class ZipExtractor
{
	private final String zipPath;

	public ZipExtractor(String zipPath)
	{
		this.zipPath = zipPath;
	}

	/* Returns the paths of the files written; a file that is no zip gives an empty list */
	public List<String> extract()
	{
		List<String> extracted = new ArrayList<String>();
		byte[] buffer = new byte[1024];
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath)))
		{
			File folder = new File(zipPath).getParentFile();
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null)
			{
				if (entry.isDirectory())
				{
					continue;
				}
				// Only the file name is kept, so every entry lands in the zip's own folder.
				File target = new File(folder, new File(entry.getName()).getName());
				try (FileOutputStream out = new FileOutputStream(target))
				{
					int count;
					while ((count = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, count);
					}
				}
				extracted.add(target.getAbsolutePath());
			}
			in.close();
		}
		catch (Exception e)
		{
		}
		return extracted;
	}
}
