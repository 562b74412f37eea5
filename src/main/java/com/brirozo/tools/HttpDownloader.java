package com.brirozo.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader
{
	URL url;

	public HttpDownloader()
	{
	}

	/** Downloads the text at the given URL and returns it with line breaks removed.
	 **/
	public String download(String urlStr)
	{
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;

		// Any failure is only printed. The caller gets whatever text was read before it, possibly
		// "".
		try
		{			
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();

			buffer = new BufferedReader(new InputStreamReader(urlConn
					.getInputStream()));

			// readLine drops line terminators, so "a\nb" comes back as "ab".
			while ((line = buffer.readLine()) != null)
			{
				sb.append(line);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// buffer is still null if the connection failed. The exception this causes is
				// caught below.
				buffer.close();
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}

		return sb.toString();
	}

	/** Downloads the URL into path + fileName.
	 * Returns 1 if the file already exists, 0 if it could not be downloaded or written, -1 once
	 * it is written.
	 **/
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		int exists = 1;
		int downsuccess = -1;
		int downfaile = 0;
		try
		{
			FileUtils fileUtils = new FileUtils();
			// The existence check joins path and fileName directly, so path is expected to end
			// with a separator.
			if (fileUtils.isExist(path+fileName))
			{
				return exists;
			}
			else
			{
				inputStream = getFromUrl(urlStr);
				File resultFile = fileUtils.writeToSDPATHFromInput(path,
						fileName, inputStream);
				if (resultFile == null)
				{
					return downfaile;
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return downfaile;
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (Exception e)
			{
			}
		}
		return downsuccess;
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getFromUrl(String urlstr) throws IOException
	{

		url = new URL(urlstr);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();

		return httpUrlConnection.getInputStream();

	}

}
