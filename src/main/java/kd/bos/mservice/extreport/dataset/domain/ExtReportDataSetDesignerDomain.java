/*
 * Loads a data set with its model and the creator of its space, for the data-source checks.
 */
package kd.bos.mservice.extreport.dataset.domain;

import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.mservice.extreport.dataset.exception.DataSetException;
import kd.bos.mservice.extreport.dataset.model.bo.DataSetModelBO;
import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;
import kd.bos.mservice.extreport.manage.dao.impl.DataSetContentDaoImpl;
import kd.bos.mservice.extreport.manage.dao.impl.DataSetDaoImpl;
import kd.bos.mservice.extreport.manage.model.DataSetVO;

/**
 * Builds the DataSetModelBO that DataSourceCheckerFactory.checkDataSource checks, from the data
 * set's stored row and content.
 */
public class ExtReportDataSetDesignerDomain {
	private QingContext qingContext;
	private IDBExcuter dbExcuter;
	private DataSetDaoImpl dataSetDao;
	private DataSetContentDaoImpl dataSetContentDao;

	public ExtReportDataSetDesignerDomain(QingContext qingContext, IDBExcuter dbExcuter, ITransactionManagement tx) {
		this.qingContext = qingContext;
		this.dbExcuter = dbExcuter;
	}

	/**
	 * The DAO is created on first use from the executor given to the constructor and reused
	 * afterwards.
	 */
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

	/** The model's user is the context user. */
	public DataSetModelBO initDataSetModelBO(String dataSetId) throws DataSetException {
		try {
			DataSetVO dataSetVO = getDataSetDao().loadDataSetByID(dataSetId);
			// An unknown id fails with no cause and error code 0.
			if (dataSetVO == null) {
				throw new DataSetException("数据集不存在：" + dataSetId, null);
			}
			// Holds at most this one data set's model.
			Map<String, AbstractDataSetModel> models = new HashMap<String, AbstractDataSetModel>(1);
			// loadContentRealTime puts a model under the data set's id even when no content is
			// stored, so the get below finds one.
			getDataSetContentDao().loadContentRealTime(models, Collections.singletonList(dataSetVO));
			// The space creator comes from a left join and is null when the data set's space row
			// is missing.
			return new DataSetModelBO(qingContext.getUserId(), dataSetVO.getSpaceCreatorId(), models.get(dataSetId));
		} catch (AbstractQingIntegratedException | SQLException e) {
			throw new DataSetException(e.getMessage(), e);
		}
	}
}
