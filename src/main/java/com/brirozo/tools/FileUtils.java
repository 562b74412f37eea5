package com.brirozo.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers whose paths are all relative to the external storage root, which always ends with
 * "/".
 */
public class FileUtils
{
	
	private String SDPATH = null;

	public FileUtils()
	{
		//得到当前外部存储设备的目录
		//（SDCARD）
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}
	
	public String getSDPATH()
	{
		return SDPATH;
	}
	
	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createFile(String fileName) throws IOException
	{
	  
		File file = new File(SDPATH + fileName);
		// An existing file is kept as it is; the FileOutputStream opened later truncates it.
		file.createNewFile();
		return file;
	}
	
	/**
	 * 在SD卡上创建目录
	 * 
	 * @param fileName
	 */
	
	public File createDir(String fileName) throws IOException
	{
		File dir = new File(SDPATH + fileName);
		// mkdir creates only the last path segment, so the parent must already exist.
		dir.mkdir();
		return dir;
	}
	
	/**
	 * 判断SD卡上的文件或文件夹是否存在
	 */
	public boolean isExist(String fileName)
	{
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File writeToSDPATHFromInput(String path, String fileName,
			InputStream inputstream)
	{
		// Returns null if the file could not be created or copying stopped partway; a partial
		// file is deleted. The input stream is never closed here.
		File file = null;
		OutputStream outputstream = null;
		try
		{
			//如果文件路径不存在则创建目录
			createDir(path);
			//在已存在的目录下新建一个文件
			file = createFile(path + fileName);
			outputstream = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int temp;
			//读取inputstream里的数据转入到buffer里，直到流结束
			while ((temp = inputstream.read(buffer)) != -1)
			{
				//写入文件
				outputstream.write(buffer, 0, temp);
			}
			//刷新此输出流
			outputstream.flush();
			
		} catch (Exception e)
		{
			e.printStackTrace();
			if (file != null)
			{
				file.delete();
				file = null;
			}
		} finally
		{
			try
			{
				if (outputstream != null)
				{
					outputstream.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return file;
	
	}
}
