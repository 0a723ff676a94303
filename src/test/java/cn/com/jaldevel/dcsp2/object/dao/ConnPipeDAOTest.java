/*
 * Checks the DAO's reload flags and its sleeping-row query on three rows: one active and two
 * inactive.
 */
package cn.com.jaldevel.dcsp2.object.dao;

import static org.junit.Assert.assertEquals;

import cn.com.jaldevel.dcsp2.TestPipes;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

public class ConnPipeDAOTest {

	@AfterClass
	public static void emptyTable() {
		TestPipes.emptyTable();
	}

	@Test
	public void reloadFlagsAndSleepingPipes() {
		ConnPipeDAO dao = TestPipes.emptyTable();
		String running = dao.save(TestPipes.row("m", 9101, 2, 2));
		ConnPipe z = TestPipes.row("z", 9102, 2, 2);
		z.setActive(0);
		String sleepingZ = dao.save(z);
		ConnPipe a = TestPipes.row("a", 9103, 2, 2);
		a.setActive(0);
		String sleepingA = dao.save(a);
		// Rows are saved without a reload flag.
		assertEquals(0, dao.getPipesToReload().size());

		dao.setAllPipeToReloaded();
		assertEquals(3, dao.getPipesToReload().size());
		// Clearing the flag for one id leaves the other two, and the expected list is sorted
		// because the flagged rows come back ordered by id.
		dao.finishPipeReloaed(running);
		List<String> flagged = new ArrayList<String>();
		for (ConnPipe row : dao.getPipesToReload()) {
			flagged.add(row.getId());
		}
		List<String> expected = new ArrayList<String>(List.of(sleepingZ, sleepingA));
		expected.sort(null);
		assertEquals(expected, flagged);

		List<String> sleeping = new ArrayList<String>();
		for (ConnPipe row : dao.getAllDeactivePipes()) {
			sleeping.add(row.getUniqueCode());
		}
		// Z was saved before a, but the sleeping rows come back ordered by unique code.
		assertEquals(List.of("a", "z"), sleeping);
		// The saved row reads back with the desc "-".
		assertEquals("-", dao.get(running).getDesc());
	}
}
