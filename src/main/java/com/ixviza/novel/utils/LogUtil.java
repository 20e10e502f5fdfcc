/*
 * Logging facade with one method per level and argument type. Every method body is empty, so calls
 * produce no output, although the caller still builds any message string it passes in.
 */
package com.ixviza.novel.utils;

public class LogUtil {
	
	public static void v(String tag,String str){
	}
	
	public static void v(String tag,int value){
	}
	
	public static void d(String tag,String str){
	}
	
	public static void d(String tag,int value){
	}
	
	public static void d(String tag,Object object){
	}


	public static void i(String tag,String str){
	}
	
	public static void i(String tag,int value){
	}
	
	public static void w(String tag,String str){
	}
	public static void w(String tag,int value){
	}
	public static void e(String tag,String str){
	}

	public static void e(String tag,int value){
	}
}
