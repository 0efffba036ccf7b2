/*
 * Forwards the SQL designer proxy calls to the ext-report dataset designer service and domain
 * objects, and turns the DesignerVO results back into the report-side types through
 * DesignerVOTranslator. The three collaborators are built lazily on first use and then reused.
 * Each one is handed the same context, transaction manager and DB executor given to the
 * constructor, so every call through one proxy instance shares them. Data-source permission checks
 * turn DataSetException error codes into the designer's checked exceptions. The lookup of a space
 * by report id logs failures instead of throwing them.
 */
package kd.bos.mservice.extreport.common.strategy.impl;

import com.kingdee.bos.boslayer.bos.metadata.view.IBriefViewTreeNode;
import com.kingdee.bos.corelayer.IKBISubSystemTreeNode;
import com.kingdee.bos.corelayer.ISQLDesignerContext;
import com.kingdee.bos.corelayer.proxy.ISQLDesignerProxy;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.KSQLReportInfo;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSetRejectExecException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSourcePermException;
import com.kingdee.bos.datawizard.edd.util.DesignerVOTranslator;
import com.kingdee.bos.extreport.common.resultset.ResultSetFactory;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;
import com.kingdee.bos.qing.util.LogUtil;
import com.kingdee.bos.report.ds.vo.DesignerVO;
import com.kingdee.cosmic.ctrl.common.datacenter.DataCenterDBType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.mservice.extreport.dataset.domain.ExtReportDataSetDesignerDomain;
import kd.bos.mservice.extreport.dataset.exception.DataSetErrorCodeEnum;
import kd.bos.mservice.extreport.dataset.exception.DataSetException;
import kd.bos.mservice.extreport.dataset.model.bo.DataSetModelBO;
import kd.bos.mservice.extreport.dataset.model.check.impl.DataSourceCheckerFactory;
import kd.bos.mservice.extreport.designer.DataSetDesignerService;
import kd.bos.mservice.extreport.designer.domain.DataSetDesignerDomain;

 public class SQLDesignerProxyImpl implements ISQLDesignerProxy {
	

	 /**
	  * Passed to every collaborator, and used directly by the data source checker in
	  * checkDataSourcePerm.
	  */
	 private QingContext qingContext;
		
	 private ITransactionManagement tx;
	 
	 private IDBExcuter dbExcuter;
	 

    private DataSetDesignerService dataSetDesignerService;
    private DataSetDesignerDomain dataSetDesignerDomain;
	private ExtReportDataSetDesignerDomain extReportDataSetDesignerDomain;

	public SQLDesignerProxyImpl(QingContext qingContext,ITransactionManagement tx,IDBExcuter dbExcuter) {
		this.qingContext=qingContext;
		this.tx=tx;
		this.dbExcuter=dbExcuter;
	}


    /**
     * Builds the service on the first call, wiring in the shared context, transaction manager and
     * DB executor, then returns the cached instance on later calls.
     */
    public DataSetDesignerService getDataSetDesignerService() {
        if (dataSetDesignerService == null) {
             dataSetDesignerService = new DataSetDesignerService();
             dataSetDesignerService.setQingContext(qingContext);
             dataSetDesignerService.setTx(tx);
             dataSetDesignerService.setDbExcuter(dbExcuter);
        }
        return dataSetDesignerService;
    }

    public DataSetDesignerDomain getDataSetDesignerDomain() {
        if (dataSetDesignerDomain == null) {
        	dataSetDesignerDomain = new DataSetDesignerDomain();
        	dataSetDesignerDomain.setQingContext(qingContext);
        	dataSetDesignerDomain.setTx(tx);
        	dataSetDesignerDomain.setDbExcuter(dbExcuter);
        }
        return dataSetDesignerDomain;
    }
 
	/**
	 * Private counterpart of the other lazy getters; this domain takes its dependencies through
	 * its constructor rather than setters, with the executor before the transaction manager.
	 */
	private ExtReportDataSetDesignerDomain getExtReportDataSetDesignerDomain() {
		if (extReportDataSetDesignerDomain == null) {
			extReportDataSetDesignerDomain = new ExtReportDataSetDesignerDomain(qingContext,dbExcuter,tx);
		}
		return extReportDataSetDesignerDomain;
	}

	@Override
	public KSQLReportInfo findDataSource(String dataSourceID)
			throws Exception {
		
		DesignerVO designerVO = getDataSetDesignerService().findDataSource(dataSourceID);

		// The decoded object is cast to KSQLReportInfo, so a VO that decodes to another type fails
		// here with a ClassCastException.
		return (KSQLReportInfo) DesignerVOTranslator.decode(designerVO);
	}

	@Override
	public KSQLReportInfo findDataSource(String groupID, String groupName,
			 String dataSourceID, String dbsourcename,
			String spaceId) throws Exception {

		DesignerVO designerVO = getDataSetDesignerService().findDataSource(
				groupID, groupName, dataSourceID, dbsourcename, spaceId);
		return (KSQLReportInfo) DesignerVOTranslator.decode(designerVO);
	}

	@Override
	public Map<String, String> getOutDBByDBName(String dbname) throws Exception {
		
		DesignerVO outDB = getDataSetDesignerService().getOutDBByDBName(
				dbname);
		// The decoded VO is expected to be a string map holding a "dbtype" entry.
		HashMap<String, String> db = (HashMap<String, String>) DesignerVOTranslator.decode(outDB);
		String dbType = db.get("dbtype");
		// The map is returned only when DataCenterDBType recognises its dbtype; an unrecognised or
		// absent type yields null rather than the map.
		if (DataCenterDBType.getDBType(dbType)!=null) {
			return db;
		}else {
			return null;
		}

	}

    @Override
    public String loadSpaceCreatorIdByDataSetID(String dataSetID)
            throws Exception {

        return getDataSetDesignerService().loadSpaceCreatorIdByDataSetID(dataSetID);

    }

    @Override
    public String loadExtReportGroupFullPathById(String groupId)
            throws Exception {

        return getDataSetDesignerService().loadExtReportGroupFullPathById(groupId);

    }

    @Override
    public List<Map<String, Object>> getDbSourceListByGroupId(String groupId)
            throws Exception {

        return getDataSetDesignerService().getDbSourceListByGroupId(groupId);

    }


	@Override
	public IKBISubSystemTreeNode getSubSystemTree(String spaceId)
			throws Exception {

		List<DesignerVO>  designerVOs=getDataSetDesignerService().getSubSystemTree(spaceId);
		// Only the first VO of the returned list is decoded into the tree root, so an empty list
		// makes get(0) throw IndexOutOfBoundsException.
		return (IBriefViewTreeNode) DesignerVOTranslator.decode(designerVOs.get(0));

	}

	@Override
	public ResultSet findUserOrgScopeInfo() {
		
		List<DesignerVO> queryList = getDataSetDesignerService().findUserOrgScopeInfo();
		// Wraps the list of VOs as a JDBC ResultSet so callers can read the org scope rows through
		// the standard cursor interface.
		return ResultSetFactory.createResultSet(queryList);
    }


	@Override
	public ISQLDesignerContext getContext() {
		// Always throws; no designer context is available through this proxy.
		throw new UnsupportedOperationException();
	}


	@Override
	public boolean checkDBCenterPermission() {
		return getDataSetDesignerDomain().checkDBCenterPermission();
	}

	@Override
	public boolean checkDataSetIsPreset(String dataSetId) {
		return getDataSetDesignerDomain().checkDataSetIsPreset(dataSetId);
	}

	@Override
	public boolean checkPresetManagePermission() {
		return getDataSetDesignerDomain().checkPresetManagePermission() ;
	}

	@Override
	public Map<String, String> getBizMetaDBInfo(String dataCenterName)
			throws DataCenterNoPermissionException {
		DesignerVO bizMetaDBInfo = getDataSetDesignerDomain().getBizMetaDBInfo(dataCenterName);
		// Raw cast: the decoded value is assumed to be a HashMap of strings without any element
		// type check.
		return (HashMap) DesignerVOTranslator.decode(bizMetaDBInfo);
	}

	@Override
	public void checkDataSourcePerm(String datasetId)
			throws DataSourcePermException, DataSetRejectExecException {
		
		try {
			// Loads the data set's model, which also supplies the space creator id used in the
			// next step.
			DataSetModelBO modelBO = getExtReportDataSetDesignerDomain().initDataSetModelBO(datasetId);
			// check the data source as the creator of the data set's space
			modelBO.setUserId(modelBO.getSpaceCreatorId());
			// Passes the shared context, transaction manager and executor to the checker;
			// returning normally means the check passed.
			DataSourceCheckerFactory.checkDataSource(qingContext,tx, dbExcuter, modelBO);
			return;
		} catch (DataSetException e) {
			// A reject-exec code becomes DataSetRejectExecException; every other DataSetException
			// is reported as DataSourcePermException.
			if (e.getErrorCode() == DataSetErrorCodeEnum.DATA_SET_REJECT_EXEC_EXCEPTION.getCode()) {
				throw new DataSetRejectExecException(e.getMessage(),e);
			}else if (e.getErrorCode() == DataSetErrorCodeEnum.DPP_NOT_DEPLOYED_EXCEPTION.getCode()) {
				// Only the DPP-not-deployed case forwards the original error code, so callers can
				// tell it apart from a plain permission failure.
				throw new DataSourcePermException(e.getMessage(),e.getErrorCode(),e);
			}else {
				throw new DataSourcePermException(e.getMessage(),e);
			}
		}

	}

	@Override
	public String findSpaceIdByReportId(String reportId) {
		// Stays null when the lookup fails, so callers get null both for a missing space and for a
		// logged error.
		String spaceId = null;
		try {
			spaceId= getDataSetDesignerService().findSpaceIdByReportId(reportId);
		} catch (AbstractQingIntegratedException e) {
			// Both checked exceptions are logged with the same message and swallowed rather than
			// rethrown.
			LogUtil.error("findSpaceIdByReportId error:", e);
		} catch (SQLException e) {
			LogUtil.error("findSpaceIdByReportId error:", e);
		}

		return spaceId;
	}
}
