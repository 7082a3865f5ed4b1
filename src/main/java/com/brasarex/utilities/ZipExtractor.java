package com.brasarex.utilities;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
		ZipInputStream in = null;
		FileOutputStream out = null;
		try
		{
			File folder = new File(zipPath).getParentFile();
			in = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null)
			{
				if (entry.isDirectory())
				{
					continue;
				}
				// Only the file name is kept, so every entry lands in the zip's own folder.
				File target = new File(folder, new File(entry.getName()).getName());
				out = new FileOutputStream(target);
				int count;
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
				out.close();
				out = null;
				extracted.add(target.getAbsolutePath());
			}
			in.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			closeQuietly(out);
			closeQuietly(in);
		}
		return extracted;
	}

	private static void closeQuietly(Closeable stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
