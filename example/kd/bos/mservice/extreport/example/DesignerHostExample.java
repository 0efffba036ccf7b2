/*
 * Does the host's part, and no more: an H2 database in PostgreSQL mode with the product's schema
 * and the stand-ins' table, the host's data, a context and the JDBC executor. main() creates the
 * service, the proxy and the hyperlink service as the host does and prints what a few jobs return.
 */
package kd.bos.mservice.extreport.example;

import com.kingdee.bos.boslayer.bos.metadata.view.IBriefViewTreeNode;
import com.kingdee.bos.datawizard.edd.ctrlreport.app.CtrlDBUtil;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.KSQLReportInfo;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.JdbcDBExcuter;
import com.kingdee.bos.qing.common.session.QingSessionUtil;
import com.kingdee.bos.qing.common.systemvar.SystemVarType;
import com.kingdee.bos.qing.data.model.designtime.source.DBSource;
import com.kingdee.bos.qing.util.IntegratedHelper;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.mservice.extreport.common.strategy.impl.SQLDesignerProxyImpl;
import kd.bos.mservice.extreport.designer.DataSetDesignerService;
import kd.bos.mservice.extreport.designer.HyperLinkService;
import kd.bos.mservice.qingshared.integration.bizstrategyimpl.BizSourceConversionStrategyImpl;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Holds the shared host state as static fields, so setUp must run before insert, newService,
 * newProxy or main's jobs, or they meet a null executor and context.
 */
public class DesignerHostExample {
	/**
	 * The context user; the grants below use the same number as a long (1001L), so permission
	 * checks for the context user match them.
	 */
	public static final String USER_ID = "1001";
	public static final String SPACE_ID = "space1";
	/**
	 * Same text as EntityHelper.QUERY_PERM_ITEM, so the bd_material grant below is the one
	 * EntityHelper.hasPermission looks up.
	 */
	public static final String DB_CENTER_ITEM = "47150e89000000ac";

	/**
	 * Both fields are replaced on each setUp call and read by every helper below.
	 */
	public static QingContext qingContext;
	public static JdbcDBExcuter dbExcuter;

	/** A new database with the host's data; the stand-ins' collections are filled afresh. */
	public static void setUp() throws SQLException {
		// An unnamed in-memory H2 URL gives this one connection its own private database, so each
		// setUp starts empty; the connection is kept open by the executor for the rest of the run.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:;MODE=PostgreSQL");
		try (Statement statement = connection.createStatement()) {
			// The schema scripts must run before any insert, since insert names tables they
			// create.
			statement.execute("RUNSCRIPT FROM 'classpath:extreport.sql'");
			statement.execute("RUNSCRIPT FROM 'classpath:com/kingdee/bos/qing/dbmanage/dao/dbconnection.sql'");
		}
		// One executor over the single connection serves as both data access and transaction
		// manager in newService and newProxy.
		dbExcuter = new JdbcDBExcuter(connection);
		// Space rows are (id, creator id); DataSetDaoImpl reads the creator through FSPACEID, so
		// ds1 gets creator 1001.
		insert("T_QING_EXTRPT_SPACE", SPACE_ID, USER_ID);
		// The preset space: its id "1" equals the preset user id set below, which is how
		// listPresetExtReportGroup finds folder p1.
		insert("T_QING_EXTRPT_SPACE", "1", "1");
		insert("T_QING_EXTRPT_GROUP", "g1", "销售", null, SPACE_ID);
		// g2 sits under g1, so loadExtReportGroupFullPathById("g2") walks g2 then g1 and returns
		// "销售/月报".
		insert("T_QING_EXTRPT_GROUP", "g2", "月报", "g1", SPACE_ID);
		insert("T_QING_EXTRPT_GROUP", "p1", "预置报表", null, "1");
		// Values follow the table's column order, since insert lists no columns; ds1 lies in
		// folder g2 of space1.
		insert("T_QING_DATASET_INFO", "ds1", "订单", "g2", "1", "订单明细", SPACE_ID, USER_ID, Timestamp.valueOf("2026-12-01 10:00:00"));
		// Parsed by DataSetContentDaoImpl into a DBDataSetModel whose dbName is crm, the name of
		// connection c1 below.
		insert("T_QING_DATASET_CONTENT", "ds1", "<dataset dbName=\"crm\"/>".getBytes());
		insert("T_QING_DATASET_INFO", "pds1", "预置订单", "p1", "1", null, "1", "1", Timestamp.valueOf("2026-12-01 10:00:00"));
		// findSpaceIdByReportId("rpt1") returns space1 from this row.
		insert("T_QING_EXTRPT", "rpt1", SPACE_ID);
		insert("T_QING_DBCONNECTION", "c1", "crm", USER_ID, 0, "Database", "MYSQL", "dbhost", "3306", "crm", "sa", null);

		qingContext = new QingContext();
		qingContext.setUserId(USER_ID);
		qingContext.setSystemVar(SystemVarType.CURRENT_USER_ID, USER_ID);
		qingContext.setSystemVar(SystemVarType.CURRENT_ORG_ID, 100L);
		qingContext.setSystemVar(SystemVarType.BIZ_UNIT_ORGRANG_ID, Arrays.asList(100L, 101L));
		IntegratedHelper.presetUserId = "1";
		IntegratedHelper.userNames.put(USER_ID, "张三");
		// Cleared first so a second setUp does not add the same grants again.
		PermissionServiceHelper.grants.clear();
		// Grant tuples are (user id, app id, entity, permission item).
		PermissionServiceHelper.grants.add(Arrays.<Object>asList(1001L, "sys", "db_center_permission", DB_CENTER_ITEM));
		PermissionServiceHelper.grants.add(Arrays.<Object>asList(1001L, "qingapp", "qing_rpt_apphome", "37=775XZ9K5N"));
		// The null app id is what EntityHelper.hasPermission passes, so hasPermission(1001,
		// "bd_material") finds this grant.
		PermissionServiceHelper.grants.add(Arrays.<Object>asList(1001L, null, "bd_material", DB_CENTER_ITEM));
		// Without this entry isSupportQingAnalysis("bd_material") would get null and throw a
		// DataSetException.
		EntityMetadataCache.qingAnalysis.put("bd_material", true);
		AppMetadataCache.apps.put("qing_rpt", new AppInfo("qingapp", "sys"));
		AppMetadataCache.apps.put("fi", new AppInfo("fiapp", "fi"));
		CtrlDBUtil.appNumbers.put("财务中心", "fi");
		BizSourceConversionStrategyImpl.routeDbTypes.put("fi", DBSource.DBType.POSTGRESQL);
		// Org 100 is the parent of 101 and 102; the context's org range above holds 100 and 101
		// only.
		DynamicObject head = new DynamicObject().set("id", 100L).set("number", "HQ").set("name", "总部");
		BusinessDataServiceHelper.records.put("bos_org", Arrays.asList(head,
				new DynamicObject().set("id", 101L).set("number", "SC").set("name", "华南").set("parent", head),
				new DynamicObject().set("id", 102L).set("number", "NC").set("name", "华北").set("parent", head)));
	}

	/**
	 * Builds one placeholder per value, for example three values give "VALUES (?, ?, ?)"; the
	 * count and order must match the table's columns, and the table name is pasted into the SQL,
	 * so only fixed names belong here.
	 */
	public static void insert(String table, Object... values) throws SQLException {
		dbExcuter.execute("INSERT INTO " + table + " VALUES ("
				+ String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
	}

	/**
	 * The one executor is given both as the executor and as the transaction manager.
	 */
	public static DataSetDesignerService newService() {
		DataSetDesignerService service = new DataSetDesignerService();
		service.setQingContext(qingContext);
		service.setDbExcuter(dbExcuter);
		service.setTx(dbExcuter);
		return service;
	}

	public static SQLDesignerProxyImpl newProxy() {
		return new SQLDesignerProxyImpl(qingContext, dbExcuter, dbExcuter);
	}

	/** A tree as name[children], for example QingRpt[销售[月报[]]]. */
	public static String describe(IBriefViewTreeNode node) {
		return node.getName() + node.getChildren().stream().map(DesignerHostExample::describe)
				.collect(Collectors.joining(", ", "[", "]"));
	}

	public static void main(String[] args) throws Exception {
		// Must come first: every later step reads the state it sets up.
		setUp();
		DataSetDesignerService service = newService();
		SQLDesignerProxyImpl proxy = newProxy();
		HyperLinkService hyperLinkService = new HyperLinkService(qingContext);

		DesignerVO row = new DesignerVO(5);
		// fid is left null, so the row carries no id; the id printed next is the one saveOrUpdate
		// returns.
		row.addColumn("fid", null);
		row.addColumn("fname", "回款");
		// Folder g2 exists in space1, the space passed to saveOrUpdate.
		row.addColumn("ffoldermetaid", "g2");
		row.addColumn("ftype", "1");
		// The same content as ds1, so the new data set also reads from connection crm.
		row.addColumn("fdatasourcecontent", "<dataset dbName=\"crm\"/>".getBytes());
		String id = service.saveOrUpdate(row, SPACE_ID);
		System.out.println("saved data set: " + id);
		// The proxy reads back by the returned id.
		KSQLReportInfo info = proxy.findDataSource(id);
		System.out.println("opened through the proxy: " + info.getColumns().get("fname") + " in "
				+ info.getColumns().get("groupName") + ", content " + new String((byte[]) info.getColumns().get("fdatasourcecontent")));
		System.out.println("folder tree: " + describe((IBriefViewTreeNode) proxy.getSubSystemTree(SPACE_ID)));
		for (DesignerVO db : service.getOutDBList()) {
			System.out.println("external database: " + db.getFieldContent("dbcentername") + " ("
					+ db.getFieldContent("dbtype") + ") at " + db.getFieldContent("address"));
		}
		// The line after it prints only when this call returns without throwing.
		proxy.checkDataSourcePerm(id);
		System.out.println("data source of " + id + ": permitted");
		// The returned key is then used to read the ids back from the session.
		String key = hyperLinkService.cacheBillIds(Arrays.asList("b1", "b2"));
		System.out.println("bill ids in the session: " + QingSessionUtil.get(key));
	}
}
