/*
 * File names for recorded and downloaded voice audio, kept as mutable statics.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.config;

public class CommonConfig {
	public  static String voiceRecordFilePath = "grecord.dat";
	
	public static String voicedownFilePath = "gdownload.dat";

}
