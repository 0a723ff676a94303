/*
 * Gives typed ConnPipe access over the generic _RootDAO. Most methods pass ConnPipe.class, an
 * entity or a key, plus an optional Session, to the inherited method of the same name, and cast
 * the result back to ConnPipe, String or List<ConnPipe>. getReferenceClass and getDefaultOrder
 * supply the entity class and the ordering by name. Callers reach the shared object through
 * getInstance, which builds the concrete ConnPipeDAO.
 */
package cn.com.jaldevel.dcsp2.object.base;

import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao._RootDAO;
import cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseConnPipeDAO extends _RootDAO {

	public static ConnPipeDAO instance;

	public BaseConnPipeDAO () {}

	public BaseConnPipeDAO (Session session) {
		super(session);
	}

	/**
	 * Return a singleton of the DAO
	 */
	public static ConnPipeDAO getInstance () {
		// Created on the first call and reused afterwards; because the field is public, an object
		// assigned to it directly is what later calls return.
		if (null == instance) instance = new cn.com.jaldevel.dcsp2.object.dao.ConnPipeDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return cn.com.jaldevel.dcsp2.object.ConnPipe.class;
	}

	public Order getDefaultOrder () {
		// Ascending Criteria order on the name property of ConnPipe.
		return Order.asc("name");
	}

	public ConnPipe cast (Object object) {
		return (ConnPipe) object;
	}

	public ConnPipe get(String key) {
		return (ConnPipe) get(getReferenceClass(), key);
	}

	public ConnPipe get(String key, Session s) {
			return (ConnPipe) get(getReferenceClass(), key, s);
	}

	public ConnPipe load(String key) {
			return (ConnPipe) load(getReferenceClass(), key);
	}

	public ConnPipe load(String key, Session s) {
			return (ConnPipe) load(getReferenceClass(), key, s);
	}

	public ConnPipe loadInitialize (String key, Session s) {
		ConnPipe obj = load(key, s);
		// load may return an uninitialized Hibernate proxy; Hibernate.initialize fetches its
		// state, which needs session s to still be open, so the fields stay readable after the
		// session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public List<ConnPipe> findAll() {
		return (List<ConnPipe>) super.findAll();
	}

	@SuppressWarnings("unchecked")
	public List<ConnPipe> findAll(Order defaultOrder) {
		return (List<ConnPipe>) super.findAll(defaultOrder);
	}

	@SuppressWarnings("unchecked")
	public List<ConnPipe> findAll(Session s, Order defaultOrder) {
		return (List<ConnPipe>) super.findAll(s, defaultOrder);
	}

	public String save(ConnPipe connPipe) {
		// The cast requires the generated identifier to be a String, matching the type of the id
		// field.
		return (String) super.save(connPipe);
	}

	public String save(ConnPipe connPipe, Session s) {
		return (String) save((Object) connPipe, s);
	}

	public void saveOrUpdate(ConnPipe connPipe) {
		saveOrUpdate((Object) connPipe);
	}

	public void saveOrUpdate(ConnPipe connPipe, Session s) {
		saveOrUpdate((Object) connPipe, s);
	}

	public void update(ConnPipe connPipe) {
		update((Object) connPipe);
	}

	public void update(ConnPipe connPipe, Session s) {
		update((Object) connPipe, s);
	}

	public void delete(String id) {
		// The id is first resolved to an entity through load and only then deleted; the Session
		// overload below does the same within s.
		delete((Object) load(id));
	}

	public void delete(String id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ConnPipe connPipe) {
		delete((Object) connPipe);
	}

	public void delete(ConnPipe connPipe, Session s) {
		delete((Object) connPipe, s);
	}

	public void refresh(ConnPipe connPipe, Session s) {
		refresh((Object) connPipe, s);
	}

}
