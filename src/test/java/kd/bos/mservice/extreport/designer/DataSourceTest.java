/*
 * Jobs on external databases, data centres and permissions, on the example host's data.
 */
package kd.bos.mservice.extreport.designer;

import static kd.bos.mservice.extreport.example.DesignerHostExample.*;
import static org.junit.Assert.*;

import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSourcePermException;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.util.Arrays;
import java.util.List;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.mservice.extreport.common.strategy.impl.SQLDesignerProxyImpl;
import kd.bos.mservice.extreport.designer.domain.DataSetDesignerDomain;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.Before;
import org.junit.Test;

/**
 * Checks external-database lookups, data-source touchability codes, data-set and data-centre
 * permissions and entity permission codes, mostly through both the service and the proxy. Each
 * test starts from setUp's host, including its crm connection c1, plus five more connections
 * inserted in setUpHost.
 */
public class DataSourceTest {
	private DataSetDesignerService service;
	private SQLDesignerProxyImpl proxy;

	@Before
	public void setUpHost() throws Exception {
		setUp();
		service = newService();
		proxy = newProxy();
		// Each added connection differs from a plain one in one way. c2 has no dbtype but a
		// trailing "bizmeta", c3 is HIVE, c4 has kind DBCenter, c5 has 2 in its fourth column, and
		// c6 is owned by "1002".
		insert("T_QING_DBCONNECTION", "c2", "sq", USER_ID, 1, "Database", null, "sqhost", null, null, "u", "bizmeta");
		insert("T_QING_DBCONNECTION", "c3", "hive", USER_ID, 0, "Database", "HIVE", "h", "1", "d", "u", null);
		insert("T_QING_DBCONNECTION", "c4", "center", USER_ID, 1, "DBCenter", "ORACLE", "o", "1", "d", "u", null);
		insert("T_QING_DBCONNECTION", "c5", "other", USER_ID, 2, "Database", "ORACLE", "o", "1", "d", "u", null);
		insert("T_QING_DBCONNECTION", "c6", "theirs", "1002", 0, "Database", "ORACLE", "o", "1", "d", "u", null);
	}

	@Test
	public void externalDatabasesOfTheUser() throws Exception {
		// Four of the six connections are listed. For c1 the address is host:port:database. c2,
		// whose port and database are null, gives only "sqhost" and is listed with dbtype
		// superQuery. The third entry's dbtype comes out lowercase.
		List<DesignerVO> dbs = service.getOutDBList();
		assertEquals(4, dbs.size());
		assertEquals(Arrays.asList("crm", "c1", USER_ID, "mysql", "dbhost:3306:crm", "sa"), Arrays.asList(dbs.get(0).getFieldContent("dbcentername"),
				dbs.get(0).getFieldContent("id"), dbs.get(0).getFieldContent("ownerId"), dbs.get(0).getFieldContent("dbtype"),
				dbs.get(0).getFieldContent("address"), dbs.get(0).getFieldContent("username")));
		assertEquals(Arrays.asList("superQuery", "sqhost"), Arrays.asList(dbs.get(1).getFieldContent("dbtype"), dbs.get(1).getFieldContent("address")));
		assertEquals("oracle", dbs.get(2).getFieldContent("dbtype"));
	}

	@Test
	public void oneExternalDatabaseByName() throws Exception {
		// By name, c2 reports "bizmeta" as its dbtype, not superQuery, while other, center, hive
		// and unknown names give null. The proxy gives a map for crm but null for sq.
		assertEquals("dbhost:3306:crm", service.getOutDBByDBName("crm").getFieldContent("address"));
		assertEquals("bizmeta", service.getOutDBByDBName("sq").getFieldContent("dbtype"));
		for (String refused : new String[] { "none", "other", "center", "hive" }) {
			assertNull(refused, service.getOutDBByDBName(refused));
		}
		assertEquals("mysql", proxy.getOutDBByDBName("crm").get("dbtype"));
		assertNull(proxy.getOutDBByDBName("sq"));
	}

	@Test
	public void dataSourceTouchable() throws Exception {
		DataSetDesignerDomain domain = service.getDataSetDesignerDomain();
		// The expected codes are 0 for c1, 8099001 for a null name, 8099002 for an unknown name
		// and 8099007 for c6, whose owner is not USER_ID.
		assertEquals(0, domain.checkDataSourceTouchable(USER_ID, "crm"));
		assertEquals(8099001, domain.checkDataSourceTouchable(USER_ID, null));
		assertEquals(8099002, domain.checkDataSourceTouchable(USER_ID, "none"));
		assertEquals(8099007, domain.checkDataSourceTouchable(USER_ID, "theirs"));
	}

	@Test
	public void dataSourcePermissionOfDataSet() throws Exception {
		// ds1 passes on both entry points without throwing.
		service.checkDataSourcePerm("ds1");
		proxy.checkDataSourcePerm("ds1");
		// ds2 sits in space2, owned by "1002", and its content names crm. Both ds2 and the unknown
		// id must be refused by both entry points.
		insert("T_QING_EXTRPT_SPACE", "space2", "1002");
		insert("T_QING_DATASET_INFO", "ds2", "他人", "g1", "1", null, "space2", USER_ID, null);
		insert("T_QING_DATASET_CONTENT", "ds2", "<dataset dbName=\"crm\"/>".getBytes());
		for (String refused : new String[] { "ds2", "none" }) {
			try {
				service.checkDataSourcePerm(refused);
				fail(refused);
			} catch (DataSourcePermException expected) {
			}
			try {
				proxy.checkDataSourcePerm(refused);
				fail(refused);
			} catch (DataSourcePermException expected) {
				// The proxy's message carries 8099007 for ds2 and the id itself for "none".
				assertTrue(expected.getMessage().contains(refused.equals("ds2") ? "8099007" : "none"));
			}
		}
	}

	@Test
	public void dataCentrePermission() {
		assertTrue(service.checkDBCenterPermission());
		assertTrue(proxy.checkDBCenterPermission());
		assertFalse(service.checkDBCenterPermissionByUserId("1002"));
	}

	@Test
	public void entityPermission() {
		// A grant is added for user 1001L on bd_customer, and bd_customer is marked false in
		// qingAnalysis. The expected codes are then 0, 1 for another user, 2 for an unknown
		// entity, and 3 for bd_customer.
		PermissionServiceHelper.grants.add(Arrays.<Object>asList(1001L, null, "bd_customer", DB_CENTER_ITEM));
		EntityMetadataCache.qingAnalysis.put("bd_customer", false);
		assertEquals(0, service.checkEntityPermissionByUserId(USER_ID, "bd_material"));
		assertEquals(1, service.checkEntityPermissionByUserId("1002", "bd_material"));
		assertEquals(2, service.checkEntityPermissionByUserId(USER_ID, "bd_unknown"));
		assertEquals(3, service.checkEntityPermissionByUserId(USER_ID, "bd_customer"));
	}

	@Test
	public void dataCentreApps() throws Exception {
		// null means the app may be used, while a refusal returns a message ending with the app
		// number. The proxy throws DataCenterNoPermissionException for an unknown data centre.
		assertNull(service.checkDBCenterAppPerm("fi"));
		assertEquals("应用不存在或无权使用：none", service.checkDBCenterAppPerm("none"));
		DesignerVO info = service.getBizMetaDBInfo("财务中心");
		assertEquals(Arrays.asList("postgresql", "财务中心"), Arrays.asList(info.getFieldContent("dbtype"), info.getFieldContent("datacentername")));
		assertEquals("postgresql", proxy.getBizMetaDBInfo("财务中心").get("dbtype"));
		try {
			proxy.getBizMetaDBInfo("none");
			fail();
		} catch (DataCenterNoPermissionException expected) {
		}
	}
}
