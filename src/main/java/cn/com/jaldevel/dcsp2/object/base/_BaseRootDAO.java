package cn.com.jaldevel.dcsp2.object.base;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;

/**
 * Base of the DAOs. The SessionFactory is built from hibernate.cfg.xml on first use. A DAO given a
 * session works in it; otherwise every call opens its own session and closes it when done.
 */
public abstract class _BaseRootDAO {

	private static SessionFactory sessionFactory;

	private Session session;

	public _BaseRootDAO() {}

	public abstract Class getReferenceClass();

	public abstract Order getDefaultOrder();

	protected static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure().buildSessionFactory();
		}
		return sessionFactory;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * The session given to this DAO, or a new one that the caller closes with closeSession.
	 */
	public Session getSession() {
		return null != session ? session : getSessionFactory().openSession();
	}

	/**
	 * Closes a session opened by getSession; the session given to this DAO stays open.
	 */
	public void closeSession(Session s) {
		if (null != s && s != session && s.isOpen()) {
			s.close();
		}
	}

	protected Object get(Class refClass, Serializable key) {
		Session s = getSession();
		try {
			return get(refClass, key, s);
		} finally {
			closeSession(s);
		}
	}

	protected Object get(Class refClass, Serializable key, Session s) {
		return s.get(refClass, key);
	}

	/**
	 * The object is initialized before its session closes, so it stays readable.
	 */
	protected Object load(Class refClass, Serializable key) {
		Session s = getSession();
		try {
			Object obj = load(refClass, key, s);
			Hibernate.initialize(obj);
			return obj;
		} finally {
			closeSession(s);
		}
	}

	protected Object load(Class refClass, Serializable key, Session s) {
		return s.load(refClass, key);
	}

	public List findAll() {
		return findAll(getDefaultOrder());
	}

	public List findAll(Order defaultOrder) {
		Session s = getSession();
		try {
			return findAll(s, defaultOrder);
		} finally {
			closeSession(s);
		}
	}

	public List findAll(Session s, Order defaultOrder) {
		return s.createCriteria(getReferenceClass()).addOrder(defaultOrder).list();
	}

	/**
	 * Runs the work in a new session and transaction, committed when the work returns and rolled back
	 * when it throws.
	 */
	private Object inTransaction(Function<Session, Object> work) {
		Session s = getSession();
		Transaction tx = s.beginTransaction();
		try {
			Object ret = work.apply(s);
			tx.commit();
			return ret;
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			closeSession(s);
		}
	}

	protected Serializable save(Object obj) {
		return (Serializable) inTransaction(s -> save(obj, s));
	}

	protected Serializable save(Object obj, Session s) {
		return s.save(obj);
	}

	protected void saveOrUpdate(Object obj) {
		inTransaction(s -> { saveOrUpdate(obj, s); return null; });
	}

	protected void saveOrUpdate(Object obj, Session s) {
		s.saveOrUpdate(obj);
	}

	protected void update(Object obj) {
		inTransaction(s -> { update(obj, s); return null; });
	}

	protected void update(Object obj, Session s) {
		s.update(obj);
	}

	protected void delete(Object obj) {
		inTransaction(s -> { delete(obj, s); return null; });
	}

	protected void delete(Object obj, Session s) {
		s.delete(obj);
	}

	protected void refresh(Object obj, Session s) {
		s.refresh(obj);
	}
}
