/*
 * Jobs of the designer service and its proxy on stored data sets, folders, system variables and
 * organisations, on the example host's data.
 */
package kd.bos.mservice.extreport.designer;

import static kd.bos.mservice.extreport.example.DesignerHostExample.*;
import static org.junit.Assert.*;

import com.kingdee.bos.boslayer.bos.metadata.view.IBriefViewTreeNode;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.KSQLReportInfo;
import com.kingdee.bos.datawizard.edd.util.DesignerVOTranslator;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.mservice.extreport.common.strategy.impl.SQLDesignerProxyImpl;
import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;
import kd.bos.mservice.extreport.dataset.model.po.DBDataSetModel;
import kd.bos.mservice.extreport.designer.domain.DataSetDesignerDomain;
import kd.bos.mservice.extreport.runtime.domain.PageManager;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs DataSetDesignerService and SQLDesignerProxyImpl side by side on the same host data, and
 * most tests assert that both entry points answer a lookup alike, including null for an unknown
 * id. Rows such as ds1, g1, g2, pds1 and rpt1 are never inserted here and come from setUp. Tests
 * that switch the current user build a new service or proxy afterwards. The cache test clears the
 * thread-local flag in a finally block, because a ThreadLocal value would otherwise stay set for
 * later tests on the same thread.
 */
public class DataSetDesignerServiceTest {
	private DataSetDesignerService service;
	private SQLDesignerProxyImpl proxy;

	/**
	 * setUp runs before the service and proxy are built, so every test starts from the host it
	 * prepares, with new instances.
	 */
	@Before
	public void setUpHost() throws Exception {
		setUp();
		service = newService();
		proxy = newProxy();
	}

	/**
	 * Builds a five-column data-set row in folder g1 with type "2". An empty id makes saveOrUpdate
	 * insert and return a new id, while an existing id updates that row; content may be null.
	 */
	private static DesignerVO row(String id, String name, byte[] content) {
		DesignerVO row = new DesignerVO(5);
		row.addColumn("fid", id);
		row.addColumn("fname", name);
		row.addColumn("ffoldermetaid", "g1");
		row.addColumn("ftype", "2");
		row.addColumn("fdatasourcecontent", content);
		return row;
	}

	@Test
	public void saveNewThenUpdateKeepsDescription() throws Exception {
		// The new set is readable by its returned id and listed under g1 with the current user as
		// creator and a modify date filled in.
		String id = service.saveOrUpdate(row("", "回款", "<a/>".getBytes()), SPACE_ID);
		assertNotNull(id);
		assertArrayEquals("<a/>".getBytes(), (byte[]) service.findDataSource(id).getFieldContent("fdatasourcecontent"));
		Map<String, Object> stored = service.getDbSourceListByGroupId("g1").get(0);
		assertEquals(Arrays.asList(id, "回款", USER_ID), Arrays.asList(stored.get("fid"), stored.get("fname"), stored.get("fcreatorid")));
		assertNotNull(stored.get("fmodifydate"));
		assertEquals(USER_ID, service.loadSpaceCreatorIdByDataSetID(id));

		// Updating ds1 returns the same id. Null content is read back as an empty byte array, and
		// the description, which the row does not carry, keeps its earlier value.
		assertEquals("ds1", service.saveOrUpdate(row("ds1", "订单二", null), SPACE_ID));
		assertEquals("订单二", service.findDataSource("ds1").getFieldContent("fname"));
		assertEquals(0, ((byte[]) service.findDataSource("ds1").getFieldContent("fdatasourcecontent")).length);
		assertEquals("订单明细", service.getDataSetManageDomain().loadDataSet("ds1").getDescription());
	}

	@Test
	public void openByIdThroughServiceAndProxy() throws Exception {
		// groupName holds the full path of the set's folder, the same path that
		// loadExtReportGroupFullPathById("g2") gives, and systemID holds that folder id, g2.
		DesignerVO opened = service.findDataSource("ds1");
		assertEquals(Arrays.asList("ds1", "订单", "1", "销售/月报", "g2"), Arrays.asList(opened.getFieldContent("fid"),
				opened.getFieldContent("fname"), opened.getFieldContent("ftype"), opened.getFieldContent("groupName"),
				opened.getFieldContent("systemID")));
		// The proxy gives the same row decoded into KSQLReportInfo, with the content as raw bytes.
		KSQLReportInfo info = proxy.findDataSource("ds1");
		assertEquals("<dataset dbName=\"crm\"/>", new String((byte[]) info.getColumns().get("fdatasourcecontent")));
		assertNull(service.findDataSource("none"));
		assertNull(proxy.findDataSource("none"));
	}

	@Test
	public void contentCacheModes() throws Exception {
		try {
			// With the flag TRUE, this read stores ds1's content in PageManager's cache. The table
			// is then overwritten directly, so only the cache still holds the old bytes.
			PageManager.refreshDataSet.set(Boolean.TRUE);
			service.findDataSource("ds1");
			dbExcuter.execute("UPDATE T_QING_DATASET_CONTENT SET FCONTENT = ?", new Object[] { "<b/>".getBytes() });
			// FALSE serves the cached copy, so the proxy still sees the old content. Setting TRUE
			// again reads the table and returns the new bytes.
			PageManager.refreshDataSet.set(Boolean.FALSE);
			assertEquals("<dataset dbName=\"crm\"/>", new String((byte[]) proxy.findDataSource("ds1").getColumns().get("fdatasourcecontent")));
			PageManager.refreshDataSet.set(Boolean.TRUE);
			assertEquals("<b/>", new String((byte[]) service.findDataSource("ds1").getFieldContent("fdatasourcecontent")));
		} finally {
			PageManager.refreshDataSet.remove();
		}
	}

	@Test
	public void openByFolderAndName() throws Exception {
		assertEquals("ds1", service.findDataSource("g2", null, null, "订单", SPACE_ID).getFieldContent("fid"));
		assertEquals("订单", proxy.findDataSource(null, "月报", "ds1", null, SPACE_ID).getColumns().get("fname"));
		assertNull(service.findDataSource("g2", null, null, "订单", "1"));
		assertNull(proxy.findDataSource("g1", null, null, "订单", SPACE_ID));
	}

	@Test
	public void foldersAsTrees() throws Exception {
		// g9 points at a parent that does not exist and is expected to be missing from the tree.
		// g4, with a null parent, is expected at the root beside 销售, and g3 is expected under g2.
		insert("T_QING_EXTRPT_GROUP", "g3", "日报", "g2", SPACE_ID);
		insert("T_QING_EXTRPT_GROUP", "g9", "无上级", "gone", SPACE_ID);
		insert("T_QING_EXTRPT_GROUP", "g4", "采购", null, SPACE_ID);
		DesignerVO root = service.getSubSystemTree(SPACE_ID).get(0);
		// The expected string reads as name[children], with QingRpt as the root. The preset tree
		// has one folder, and a space with no folders gives a bare root.
		assertEquals("QingRpt[销售[月报[日报[]]], 采购[]]", describe((IBriefViewTreeNode) DesignerVOTranslator.decode(root)));
		assertEquals("QingRpt[销售[月报[日报[]]], 采购[]]", describe((IBriefViewTreeNode) proxy.getSubSystemTree(SPACE_ID)));
		assertEquals("QingRpt[预置报表[]]", describe((IBriefViewTreeNode) DesignerVOTranslator.decode(service.getSubSystemPresetTree().get(0))));
		assertEquals("QingRpt[]", describe((IBriefViewTreeNode) proxy.getSubSystemTree("empty")));
	}

	@Test
	public void folderFullPath() throws Exception {
		// The path joins folder names from the root down with '/'. An unknown id or a null id
		// gives null.
		assertEquals("销售/月报", service.loadExtReportGroupFullPathById("g2"));
		assertEquals("销售", proxy.loadExtReportGroupFullPathById("g1"));
		assertNull(service.loadExtReportGroupFullPathById("none"));
		assertNull(proxy.loadExtReportGroupFullPathById(null));
	}

	@Test
	public void dataSetsOfFolderNewestFirst() throws Exception {
		// ds2 is inserted with an explicit modify time and is expected first, before the fixture's
		// ds1. The keys come in a fixed order, and the first six values are compared.
		insert("T_QING_DATASET_INFO", "ds2", "库存", "g2", "a", null, SPACE_ID, "1002", Timestamp.valueOf("2026-12-02 10:00:00"));
		List<Map<String, Object>> rows = proxy.getDbSourceListByGroupId("g2");
		assertEquals(Arrays.asList("fid", "fgroupid", "fgroupname", "ftype", "fname", "fcreatorid", "fmodifydate"),
				Arrays.asList(rows.get(0).keySet().toArray()));
		assertEquals(Arrays.asList("ds2", "g2", "月报", "10", "库存", "1002"), Arrays.asList(rows.get(0).values().toArray()).subList(0, 6));
		assertEquals("ds1", rows.get(1).get("fid"));
		assertEquals(2, rows.size());
		// The fixture's g1 holds no data sets, since each test starts from setUp again.
		assertTrue(service.getDataSetDesignerDomain().getDbSourceListByGroupId("g1").isEmpty());
	}

	@Test
	public void spaceLookups() throws Exception {
		assertEquals(USER_ID, proxy.loadSpaceCreatorIdByDataSetID("ds1"));
		assertNull(service.loadSpaceCreatorIdByDataSetID("none"));
		assertEquals(SPACE_ID, service.findSpaceIdByReportId("rpt1"));
		assertNull(proxy.findSpaceIdByReportId("none"));
	}

	@Test
	public void presetChecks() {
		// pds1 is preset and ds1 is not. The preset-manage check passes for the setUp user and for
		// user "1", but fails for "1002".
		assertTrue(service.checkDataSetIsPreset("pds1"));
		assertFalse(proxy.checkDataSetIsPreset("ds1"));
		assertTrue(service.checkPresetManagePermission());
		qingContext.setUserId("1");
		assertTrue(newProxy().checkPresetManagePermission());
		qingContext.setUserId("1002");
		assertFalse(newService().checkPresetManagePermission());
	}

	@Test
	public void loadModels() throws Exception {
		DataSetDesignerDomain domain = service.getDataSetDesignerDomain();
		// Two ids are asked for, and the one with no stored content is left out of the map.
		Map<String, AbstractDataSetModel> models = domain.loadBatchDatasetContent(new HashSet<String>(Arrays.asList("ds1", "none")));
		assertEquals(1, models.size());
		assertEquals("crm", ((DBDataSetModel) models.get("ds1")).getDbName());
		DBDataSetModel model = new DBDataSetModel();
		// The same model is reused, so the pds1 call is only checked to leave dbName at crm; it
		// cannot tell an overwrite from no change.
		domain.setModelContent(model, "ds1");
		assertEquals("crm", model.getDbName());
		domain.setModelContent(model, "pds1");
		assertEquals("crm", model.getDbName());
	}

	@Test
	public void systemVariables() {
		// Three variables are expected. The first carries key, alias and the current user id, and
		// the third carries name and the organisation range as comma-joined ids.
		List<DesignerVO> vars = service.findSystemParameters();
		assertEquals(3, vars.size());
		assertEquals(Arrays.asList("CURRENT_USER_ID", "当前用户", USER_ID), Arrays.asList(vars.get(0).getFieldContent("key"),
				vars.get(0).getFieldContent("alias"), vars.get(0).getFieldContent("value")));
		assertEquals(Arrays.asList("BIZ_UNIT_ORGRANG_ID", "100,101"), Arrays.asList(vars.get(2).getFieldContent("name"),
				vars.get(2).getFieldContent("value")));
	}

	@Test
	public void organisationsInRange() throws Exception {
		// The first row holds its own column names, as a header, followed by organisation rows:
		// 101 with parent 100. The proxy's ResultSet has the same header row, so three next()
		// calls succeed, and the fourth ends it.
		List<DesignerVO> orgs = service.findUserOrgScopeInfo();
		assertEquals(3, orgs.size());
		assertEquals("parentid", orgs.get(0).getFieldContent("parentid"));
		assertEquals(Arrays.asList("101", "SC", "华南", "100"), Arrays.asList(orgs.get(2).getFieldContent("id"),
				orgs.get(2).getFieldContent("number"), orgs.get(2).getFieldContent("name"), orgs.get(2).getFieldContent("parentid")));
		ResultSet rs = proxy.findUserOrgScopeInfo();
		assertTrue(rs.next());
		assertEquals("id", rs.getString("id"));
		assertTrue(rs.next());
		assertEquals("总部", rs.getString("name"));
		assertTrue(rs.next());
		assertFalse(rs.next());
	}

	@Test
	public void transferProcedureDateAndContext() throws Exception {
		DesignerVO tagged = new DesignerVO(1);
		tagged.addColumn("segmentTag", "t1");
		// A row with only segmentTag gives no segment, and callProcedure gives a non-null result.
		// The server date must be within 5000 ms of the local clock, and the proxy's getContext
		// throws.
		assertNull(service.fetchTransferSegment(tagged));
		assertNotNull(service.callProcedure(tagged, 10, null));
		assertTrue(Math.abs(service.getServerDate("x").getTime() - System.currentTimeMillis()) < 5000);
		try {
			proxy.getContext();
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
