/*
 * Downloads the body of a URL into a local file with a blocking HTTP GET, so it must not run on
 * the UI thread. On any I/O, missing-resource or bad-URL error the target file is deleted and the
 * exception is only printed, so callers learn of failure only because the file is absent.
 */
package com.miverex.mulyaankan.Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader 
{
	   private static final int MEGABYTE = 1024 * 1024;

	   public static void downloadFile(String fileUrl, File directory){
	       try {

	          URL url = new URL(fileUrl);
	          HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();    
	          urlConnection.connect();
	          // The directory argument is the destination file itself, opened for writing and
	          // truncated.
	          try (InputStream inputStream = urlConnection.getInputStream();
	               FileOutputStream fileOutputStream = new FileOutputStream(directory)) {

	          int totalSize = urlConnection.getContentLength();

	          byte[] buffer = new byte[MEGABYTE];
	          int bufferLength = 0;   
	         // read returns -1 at end of stream, which ends the loop; each chunk is at most one
	         // MEGABYTE.
	         while((bufferLength = inputStream.read(buffer))>0 ){             
	              fileOutputStream.write(buffer, 0, bufferLength);
	         }
	          } finally {
	              // Runs whether or not copying fails, before the outer catch blocks delete the
	              // file.
	              urlConnection.disconnect();
	          }
	      } catch (FileNotFoundException e) {
	          directory.delete(); // no partial or empty file is left to pass for the download
	          e.printStackTrace();    
	      } catch (MalformedURLException e) {
	          directory.delete();
	          e.printStackTrace();
	      } catch (IOException e) {
	          directory.delete();
	           e.printStackTrace();    
	      }
	}

	}
