/*
 * Stand-in for the designer client library's proxy interface, which the server side implements.
 */
package com.kingdee.bos.corelayer.proxy;

import com.kingdee.bos.corelayer.IKBISubSystemTreeNode;
import com.kingdee.bos.corelayer.ISQLDesignerContext;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.KSQLReportInfo;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSetRejectExecException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSourcePermException;

import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public interface ISQLDesignerProxy {
	KSQLReportInfo findDataSource(String dataSourceID) throws Exception;

	KSQLReportInfo findDataSource(String groupID, String groupName, String dataSourceID, String dbsourcename,
			String spaceId) throws Exception;

	Map<String, String> getOutDBByDBName(String dbname) throws Exception;

	String loadSpaceCreatorIdByDataSetID(String dataSetID) throws Exception;

	String loadExtReportGroupFullPathById(String groupId) throws Exception;

	List<Map<String, Object>> getDbSourceListByGroupId(String groupId) throws Exception;

	IKBISubSystemTreeNode getSubSystemTree(String spaceId) throws Exception;

	ResultSet findUserOrgScopeInfo();

	ISQLDesignerContext getContext();

	boolean checkDBCenterPermission();

	boolean checkDataSetIsPreset(String dataSetId);

	boolean checkPresetManagePermission();

	Map<String, String> getBizMetaDBInfo(String dataCenterName) throws DataCenterNoPermissionException;

	void checkDataSourcePerm(String datasetId) throws DataSourcePermException, DataSetRejectExecException;

	String findSpaceIdByReportId(String reportId);
}
