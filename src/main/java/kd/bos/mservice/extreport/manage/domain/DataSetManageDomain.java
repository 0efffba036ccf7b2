/*
 * Manages stored data sets: loads them by id or by folder and name, saves a data set with its
 * content in one transaction, and finds the space of a report. Its DAOs are built lazily from the
 * executor given to the constructor.
 */
package kd.bos.mservice.extreport.manage.domain;

import com.kingdee.bos.extreport.manage.model.ExtReportVO;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.dao.ResultHandler;
import com.kingdee.bos.qing.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import kd.bos.mservice.extreport.manage.dao.impl.DataSetContentDaoImpl;
import kd.bos.mservice.extreport.manage.dao.impl.DataSetDaoImpl;
import kd.bos.mservice.extreport.manage.exception.ExtReportManagementException;
import kd.bos.mservice.extreport.manage.model.DataSetVO;

public class DataSetManageDomain {
	private QingContext qingContext;
	private ITransactionManagement tx;
	private IDBExcuter dbExcuter;
	private DataSetDaoImpl dataSetDao;
	private DataSetContentDaoImpl dataSetContentDao;

	public DataSetManageDomain(QingContext qingContext, ITransactionManagement tx, IDBExcuter dbExcuter) {
		this.qingContext = qingContext;
		this.tx = tx;
		this.dbExcuter = dbExcuter;
	}

	private DataSetDaoImpl getDataSetDao() {
		if (dataSetDao == null) {
			dataSetDao = new DataSetDaoImpl(dbExcuter);
		}
		return dataSetDao;
	}

	private DataSetContentDaoImpl getDataSetContentDao() {
		if (dataSetContentDao == null) {
			dataSetContentDao = new DataSetContentDaoImpl(dbExcuter);
		}
		return dataSetContentDao;
	}

	/** null when no data set has that id */
	public DataSetVO loadDataSet(String id) throws SQLException {
		return getDataSetDao().loadDataSetByID(id);
	}

	/** The data set of that space in the folder of that id or name, with that id or name; null when none. */
	public DataSetVO loadDataSet(String groupID, String groupName, String dataSourceID, String dbsourcename,
			String spaceId) throws SQLException {
		return getDataSetDao().loadDataSetByNames(groupID, groupName, dataSourceID, dbsourcename, spaceId);
	}

	/** A blank id is a new data set: it gets a new id, set on the VO. */
	public void saveOrUpdateOld(ExtReportVO vo, byte[] content, String userId, String spaceId)
			throws ExtReportManagementException {
		boolean isNew = StringUtils.isEmpty(vo.getExtReportID());
		if (isNew) {
			vo.setExtReportID(UUID.randomUUID().toString());
		}
		try {
			tx.begin();
			try {
				getDataSetDao().saveDataSet(vo, userId, spaceId, isNew);
				getDataSetContentDao().saveDataSetContent(vo.getExtReportID(), content);
				tx.commit();
			} catch (SQLException e) {
				tx.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new ExtReportManagementException(e);
		}
	}

	/** null for an unknown report */
	public String findSpaceIdByReportId(String reportId) throws SQLException {
		return dbExcuter.query("SELECT FSPACEID FROM T_QING_EXTRPT WHERE FID = ?", new Object[] { reportId },
				new ResultHandler<String>() {
					public String handle(ResultSet rs) throws SQLException {
						return rs.next() ? rs.getString(1) : null;
					}
				});
	}
}
