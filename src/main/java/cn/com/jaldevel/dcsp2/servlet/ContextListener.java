/*
 * Starts the DCSPEngine server when the web application context initializes. An IOException is
 * printed and swallowed, so initialization still completes, and shutdown does nothing.
 */
package cn.com.jaldevel.dcsp2.servlet;

import cn.com.jaldevel.dcsp2.DCSPEngine;

import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContextListener implements ServletContextListener {

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			DCSPEngine.getInstance().startServer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
