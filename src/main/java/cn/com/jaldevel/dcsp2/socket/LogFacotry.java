package cn.com.jaldevel.dcsp2.socket;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogFacotry {
	/**
	 * Builds log4j properties for a logger and appender both named by the pipe code, writing to
	 * <code>.log relative to the working directory. The date pattern rolls the file every hour.
	 * The level is INFO, so debug calls on this logger are dropped. Every call applies the
	 * configuration again.
	 */
	public static Logger getLog(String pipeUnique){
		Properties pro = new Properties();
		pro.put(new StringBuilder("log4j.logger.").append(pipeUnique).toString(), new StringBuilder("INFO,").append(pipeUnique).toString());
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).toString(), "org.apache.log4j.DailyRollingFileAppender");
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".File").toString(), new StringBuilder(String.valueOf(pipeUnique)).append(".log").toString());
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".Append").toString(), "true");
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".DatePattern").toString(), "'.'yyyy-MM-dd-HH");
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".layout").toString(), "org.apache.log4j.PatternLayout");
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".layout.ConversionPattern").toString(), "%d{MM-dd@HH:mm:ss} %-5p (%13F:%L) %3x - %m%n");
		pro.put(new StringBuilder("log4j.appender.").append(pipeUnique).append(".BufferSize").toString(), "8192");
		PropertyConfigurator.configure(pro);
		
		return Logger.getLogger(pipeUnique);
	}
}
