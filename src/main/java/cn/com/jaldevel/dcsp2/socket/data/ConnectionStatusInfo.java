/*
 * Callback that receives an integer connection status; zero means disconnected.
 */
package cn.com.jaldevel.dcsp2.socket.data;

public interface ConnectionStatusInfo {
	int CONN_STATUS_DISCONN = 0;
	
	void info(int status);
}
