package cn.com.jaldevel.dcsp2.servlet;

/**
 * Single shared instance, created on the first getInstance call.
 */
public class Service {
	private static Service instance = null;
	public static Service getInstance(){
		if(instance == null){
			synchronized(Service.class){
				if(instance == null){
					instance = new Service();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The account is set by the system properties dcsp2.console.id and dcsp2.console.passWd,
	 * admin and admin when unset. Null id or password returns false.
	 */
	public boolean checkUser(String id,String passWd){
		if(System.getProperty("dcsp2.console.id", "admin").equals(id)
				&& System.getProperty("dcsp2.console.passWd", "admin").equals(passWd)){
			return true;
		}
		return false;
	}
}
