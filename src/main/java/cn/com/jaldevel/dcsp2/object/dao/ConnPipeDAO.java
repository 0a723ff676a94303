/*
 * Reads and updates the reload and active state of ConnPipe rows through Hibernate. Every method
 * gets a session from the base class, runs one statement in its own transaction and commits. On
 * any exception it rolls back and prints the stack trace, and it closes the session in finally.
 * setAllPipeToReloaded flags every row, getPipesToReload returns the flagged rows, and
 * finishPipeReloaed clears the flag for one id, so a pipe stays in the reload list until it is
 * finished.
 */
package cn.com.jaldevel.dcsp2.object.dao;

import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.base.BaseConnPipeDAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ConnPipeDAO extends BaseConnPipeDAO implements cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO {

	public ConnPipeDAO() {
		super();
	}

	public ConnPipeDAO(Session session) {
		super(session);
	}

	public void setAllPipeToReloaded() {
		Session sess = null;
		Transaction tx = null;
		try {
			sess = this.getSession();
			tx = sess.beginTransaction();
			// Native SQL, so it names the table and column rather than the entity and property;
			// with no where clause it flags every pipe.
			SQLQuery q = sess
					.createSQLQuery("update conn_pipe set need_reloaded= 'y'");
			q.executeUpdate();
			sess.flush();
			tx.commit();
		} catch (Exception e) {
			if (tx != null) {
				tx.rollback();
			}
			e.printStackTrace();
			return;
		} finally {
			this.closeSession(sess);
		}
	}
	
	public void finishPipeReloaed(String pipeId) {
		Session sess = null;
		Transaction tx = null;
		try {
			sess = this.getSession();
			tx = sess.beginTransaction();
			SQLQuery q = sess
					.createSQLQuery("update conn_pipe set need_reloaded = 'n' where conn_pipe_id=?");
			// Positional parameters start at 0 here, and an id matching no row updates nothing
			// without error.
			q.setString(0, pipeId);
			q.executeUpdate();
			sess.flush();
			tx.commit();
		} catch (Exception e) {
			if (tx != null) {
				tx.rollback();
			}
			e.printStackTrace();
			return;
		} finally {
			this.closeSession(sess);
		}
	}

	public List<ConnPipe> getPipesToReload() {
		List<ConnPipe> ret = null;
		Session sess = null;
		Transaction tx = null;
		try {
			sess = this.getSession();
			tx = sess.beginTransaction();
			Query q = sess
					.createQuery("from ConnPipe p where p.needReloaded = 'y' order by p.id ");
			ret = q.list();
			sess.flush();
			tx.commit();
		} catch (Exception e) {
			if (tx != null) {
				tx.rollback();
			}
			e.printStackTrace();
			// If list() itself failed, ret is still null and the caller gets null; if only flush
			// or commit failed, the rows already read are returned.
			return ret;
		} finally {
			this.closeSession(sess);
		}
		return ret;
	}

	public List<ConnPipe> getAllDeactivePipes() {
		List<ConnPipe> ret = null;
		Session sess = null;
		Transaction tx = null;
		try {
			sess = this.getSession();
			tx = sess.beginTransaction();
			Query q = sess
					.createQuery("from ConnPipe p where p.active = 0 order by p.uniqueCode ");
			ret = q.list();
			sess.flush();
			tx.commit();
		} catch (Exception e) {
			if (tx != null) {
				tx.rollback();
			}
			e.printStackTrace();
			return ret;
		} finally {
			this.closeSession(sess);
		}
		return ret;
	}
}
