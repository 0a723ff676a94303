/*
 * Contract for ConnPipe persistence: lookup, save, update and delete by String id, plus the
 * reload-flag cycle and a query for inactive pipes.
 */
package cn.com.jaldevel.dcsp2.object.dao.iface;

import cn.com.jaldevel.dcsp2.object.ConnPipe;

import java.util.List;

public interface ConnPipeDAO {
	public ConnPipe get(String id);

	public ConnPipe load(String id);

	public List<ConnPipe> findAll();

	public java.lang.String save(ConnPipe connPipe);

	public void saveOrUpdate(ConnPipe connPipe);

	public void update(ConnPipe connPipe);

	public void delete(String id);

	public void delete(ConnPipe connPipe);

	public void setAllPipeToReloaded();

	public void finishPipeReloaed(String pipeId);
	
	public List<ConnPipe> getPipesToReload();

	public List<ConnPipe> getAllDeactivePipes();
}
