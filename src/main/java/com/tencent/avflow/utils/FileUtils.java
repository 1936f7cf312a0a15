/*
 * Static helpers for checking whether a path exists, creating directories, reading files and
 * assets, and writing bytes. Most methods catch their own exceptions. On failure, reads return an
 * empty string or null, the int WriteFile returns -1, and the void WriteFile prints the stack
 * trace.
 */
package com.tencent.avflow.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	
	public static boolean isExist(String filename)
	{
		File oFile = new File(filename);
		return oFile.exists();
	}	
	
	public static void mkdirs(String path)
	{
     	File oFile = new File(path);
		if(!oFile.exists()){
			// A path that contains a dot is treated as a file path, so only its parent directories
			// are created. For example, "/a/b/c.txt" creates /a/b, while "/a/b" creates /a/b
			// itself.
			if(path.contains(".")) {
				oFile.getParentFile().mkdirs();
			}else {
				oFile.mkdirs();
			}
		}    		
	}

	public static void  mkAndResetFile(String filePath)
	{
		File file = new File(filePath);
		// An existing regular file is deleted. Any other path, including a missing one, goes to
		// mkdirs, which decides between file and directory by whether the path contains a dot.
		if (file.isFile())
		{
			if (file.exists())
				file.delete();
			else
				file.getParentFile().mkdirs();
		}else
		{
			//按照文件夹处理
             mkdirs(file.getAbsolutePath());
        }
	}
	/**
	 * readLine strips line separators, so the lines are joined with no newline between them. If an
	 * error occurs, whatever was read so far is returned, which may be an empty string.
	 */
	public static String readFileFromAsset(Context context, String fileName) {

		StringBuffer strBuffer = new StringBuffer();

		String data = "";

		try {

			InputStream is = context.getAssets().open(fileName);

			BufferedReader in = new BufferedReader(new InputStreamReader(is));

			while ((data = in.readLine()) != null) {

				strBuffer.append(data);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strBuffer.toString();
	}
	
	public static void deleteFile(String filename) {
		File f = new File(filename);
		if(f.exists())
			f.delete();
	}
	
	/**
	 * Returns 0 on success and -1 on any exception. When append is false, the file is truncated
	 * before writing.
	 */
	public static int WriteFile(String FileName, byte[] value,boolean append){
		try{
			
    		File f = new File(FileName);		
			FileOutputStream os = new FileOutputStream(f,append);
    		
            os.write(value);

            os.close();	   
			
			return 0;
		}catch(Exception ex){
			return -1;
		}
	}
	
	public static void WriteFile(String FileName,byte[] value,int offset,int length,boolean append){
		try{
			
    		File f = new File(FileName);		
			FileOutputStream os = new FileOutputStream(f,append);
    		
            os.write(value,offset,length);

            os.close();	   
           
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
		
    /**
     * Sizes the buffer from available() and fills it with a single read call. Returns null when
     * the file cannot be opened.
     */
    public static byte[] ReadFileEx(String FileName){
    	FileInputStream fis = null;
		byte[] data = null;
    	
    	try{    		
    		File f = new File(FileName);		
			fis = new FileInputStream(f);
			
			data = new byte[fis.available()];				
			
			fis.read(data);
    	}catch(Exception ex){
		}
		finally {
			try {
				fis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
       
    	return data;
    }

    /**
     * Decodes the bytes with the platform default charset. Returns an empty string when ReadFileEx
     * gives null, because the NullPointerException that follows is caught.
     */
    public static String ReadFile(String FileName){
		String  obj = "";
		try {
			byte[] data = ReadFileEx(FileName);
    		obj = new String(data);			
		}catch(Exception ex){
			ex.printStackTrace();
		}
    	return obj;
    }
}
