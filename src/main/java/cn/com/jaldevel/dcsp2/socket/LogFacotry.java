/*
 * Creates a log4j logger per pipe and configures it programmatically.
 */
package cn.com.jaldevel.dcsp2.socket;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogFacotry {
	public static Logger getLog(String pipeUnique){
		Properties pro = new Properties();
		// The logger is set to INFO, so LogEngine debug calls through it are dropped.
		pro.put("log4j.logger." + pipeUnique, "INFO," + pipeUnique);
		pro.put("log4j.appender." + pipeUnique, "org.apache.log4j.DailyRollingFileAppender");
		// The file is "<pipeUnique>.log" relative to the working directory. The date pattern ends
		// in hours, so the file rolls hourly to a name suffixed with '.' and the
		// year-month-day-hour.
		pro.put("log4j.appender." + pipeUnique + ".File", pipeUnique + ".log");
		pro.put("log4j.appender." + pipeUnique + ".Append", "true");
		pro.put("log4j.appender." + pipeUnique + ".DatePattern", "'.'yyyy-MM-dd-HH");
		pro.put("log4j.appender." + pipeUnique + ".layout", "org.apache.log4j.PatternLayout");
		pro.put("log4j.appender." + pipeUnique + ".layout.ConversionPattern", "%d{MM-dd@HH:mm:ss} %-5p (%13F:%L) %3x - %m%n");
		pro.put("log4j.appender." + pipeUnique + ".BufferSize", "8192");
		// Each call applies only these properties on top of the existing configuration, adding
		// this logger and appender.
		PropertyConfigurator.configure(pro);
		
		return Logger.getLogger(pipeUnique);
	}
}
