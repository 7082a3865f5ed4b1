package com.brasarex.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the given files, each under its own file name, into one zip file.
 */
public class ZipArchiver
{
	private final String[] files;
	private final String zipPath;

	public ZipArchiver(String[] files, String zipPath)
	{
		this.files = files;
		this.zipPath = zipPath;
	}

	/* Returns false when any file cannot be read or the zip cannot be written */
	public boolean zip()
	{
		byte[] buffer = new byte[1024];
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath)))
		{
			for (String path : files)
			{
				try (FileInputStream in = new FileInputStream(path))
				{
					out.putNextEntry(new ZipEntry(new File(path).getName()));
					int count;
					while ((count = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, count);
					}
					out.closeEntry();
					in.close();
				}
			}
			out.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
