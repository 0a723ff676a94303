/*
 * Abstract DAO root whose constructors either use the base setup or bind a session the caller
 * supplies.
 */
package cn.com.jaldevel.dcsp2.object.dao;

import cn.com.jaldevel.dcsp2.object.base._BaseRootDAO;

import org.hibernate.Session;

public abstract class _RootDAO extends _BaseRootDAO
{
	public _RootDAO() {
		super();
	}

	public _RootDAO(Session session) {
		this.setSession(session);
	}
}
