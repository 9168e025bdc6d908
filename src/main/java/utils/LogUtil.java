/*
 * Sends tagged messages to logcat and, once setParent has chosen a folder, appends each line to a
 * log file, with event lines kept in a separate file. While logenable is false, nothing is written
 * anywhere.
 */
package utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtil {
	
	static public boolean logenable = true;
	
	public static void i(String tag, String msg){
		if(logenable){
			Log.i(tag, msg); 
			saveNative(tag+":"+msg);
		}
	}
	public static void e(String tag, String msg){
		if(logenable){
			Log.e(tag, msg);  
			saveNative(tag+":"+msg);
		}
	}
	
	public static void d(String tag, String msg){
		if(logenable){
			Log.d(tag, msg); 
			saveNative(tag+":"+msg);
		}
	}
	public static void setDebug(boolean debug){
		logenable = debug;
	}
	static String parentName;
	static String fileName;
	static String eventfileName;
	/**
	 * Until this runs on a device with external storage, fileName stays null and save drops every
	 * line. Each call also deletes the previous session's files, so the logs cover one run.
	 */
	public static void setParent(String pkgname){
		if(!FileHandler.isSDCard()) return;
		parentName = Environment.getExternalStorageDirectory().getPath()+"/"+pkgname+"/log";
		fileName = parentName+"/log.txt";
		eventfileName = parentName+"/event.txt";
		File logfile = new File(fileName);
		if(logfile.exists()){
			logfile.delete();
		}
		File eventlogfile = new File(eventfileName);
		if(eventlogfile.exists()){
			eventlogfile.delete();
		}
	}
	public static void saveNative(String log){
		if(!TextUtils.isEmpty(log)){
			// Lines containing the event marker go to event.txt, and all other lines go to
			// log.txt.
			if(log.contains("umeng-->eventId-->")){
				save(eventfileName,log);
			}else{
				save(fileName,log);
			}
		}
	}
	
	/**
	 * Opens, appends to and closes the file on every call, creating the folder first if the file
	 * is missing. Errors are printed and never passed to the caller.
	 */
	public static void save(String file,String log){
		if(TextUtils.isEmpty(file)) return;
		log = log+"\n";
		try{
			File fil = new File(file);
			if(!fil.exists()){
				new File(parentName).mkdirs();
				fil.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file,true);
			try {
				byte[] bts = log.getBytes("UTF-8");
				fos.write(bts);
			} finally {
				fos.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
