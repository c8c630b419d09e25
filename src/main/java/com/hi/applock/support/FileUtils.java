/*
 * Deletes a file or a whole directory tree and ignores every failure. deletePath and
 * deleteChildren call each other: a directory is emptied first, because File.delete fails on a
 * directory that still has entries.
 */
package com.hi.applock.support;

import java.io.File;

public final class FileUtils {
	
	/** 删除路径 */
	public static void deletePath(String filePath)
	{
		try {
			File file = new File(filePath);
			if (file.exists())
			{
				deleteChildren(filePath);
				file.delete();
			}
		} catch (Exception e) {
		}
	}
	
	/** 删除孩子 */
	private static void deleteChildren(String filePath)
	{
		try {

			File file = new File(filePath);

			// listFiles gives null for a plain file, so nothing is done for it here.
			File[] list = file.listFiles();
			if (list!=null)
			{
				for (File subFile : list)
				{
					if (subFile.isFile())
					{
						subFile.delete();
					} else 
					{
						deletePath(subFile.getAbsolutePath());
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
}
