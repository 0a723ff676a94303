/*
 * Static helpers that forward messages to a given log4j Logger at debug, info, warn or error
 * level. The boolean overloads log only when their flag is true, and debugPer lays a
 * colon-separated message out as numbered rows.
 */
package cn.com.jaldevel.dcsp2.socket;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LogEngine {
	public static void debug(Logger log,String errorMsg){
		log.debug(errorMsg);
	}
	
	public static void debugPer(Logger log,String errorMsg){
		// The formatting is built only when debug is enabled for this logger.
		if(log.isDebugEnabled()){
		// Empty tokens are preserved, so "a::b" yields three tokens and keeps column positions.
		String[] tokens = StringUtils.splitPreserveAllTokens(errorMsg, ":");
		StringBuilder sb = new StringBuilder();
		int count = 0;
		sb.append("\n");
		
		for(String s : tokens){
			// Each row holds 16 tokens and starts with its first token's index as five hex digits.
			// With 20 tokens, row "00000: " holds 16 and row "00010: " holds the last 4.
			if(count % 16 == 0){
				sb.append(String.format("%05x: ", count));
			}
			sb.append(String.format("%s ", s));
			count++;
			if(count % 16 == 0){
				sb.append("\n");
			}
		}
		log.debug(sb.toString());
		}
	}
	
	public static void debug(Logger log,String errorMsg,Throwable t){
		log.debug(errorMsg, t);
	}
	
	public static void debug(Logger log,boolean debug,String errorMsg){
		if(debug){
			log.debug(errorMsg);
		}
	}
	
	public static void debug(Logger log,boolean debug,String errorMsg,Throwable t){
		if(debug){
			log.debug(errorMsg, t);
		}
	}
	
	public static void info(Logger log,String errorMsg){
		log.info(errorMsg);
	}
	
	public static void info(Logger log,String errorMsg,Throwable t){
		log.info(errorMsg, t);
	}
	
	public static void error(Logger log,String errorMsg){
		log.error(errorMsg);
	}
	
	public static void error(Logger log,String errorMsg,Throwable t){
		log.error(errorMsg, t);
	}
	
	public static void warn(Logger log,String errorMsg){
		log.warn(errorMsg);
	}
	
	public static void warn(Logger log,String errorMsg,Throwable t){
		log.warn(errorMsg, t);
	}
}
