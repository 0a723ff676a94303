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
	 * Null id or password returns false.
	 */
	public boolean checkUser(String id,String passWd){
		if("admin".equals(id) && "admin".equals(passWd)){
			return true;
		}
		return false;
	}
}
