/*
 * Checks that the model's user may reach the connection its data set reads from.
 */
package kd.bos.mservice.extreport.dataset.model.check.impl;

import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;

import java.sql.SQLException;

import kd.bos.mservice.extreport.dataset.exception.DataSetException;
import kd.bos.mservice.extreport.dataset.model.bo.DataSetModelBO;
import kd.bos.mservice.extreport.dataset.model.po.DBDataSetModel;
import kd.bos.mservice.extreport.designer.domain.DataSetDesignerDomain;

/**
 * Used with a DataSetModelBO from ExtReportDataSetDesignerDomain.initDataSetModelBO.
 */
public class DataSourceCheckerFactory {
	/** A refusal is thrown with the code that DataSetDesignerDomain.checkDataSourceTouchable gives. */
	public static void checkDataSource(QingContext qingContext, ITransactionManagement tx, IDBExcuter dbExcuter,
			DataSetModelBO modelBO) throws DataSetException {
		// Models from DataSetContentDaoImpl.loadContentRealTime are DBDataSetModel, so the cast
		// holds for them; dbName is null when the content had no dbName attribute or there was no
		// content.
		String dbName = ((DBDataSetModel) modelBO.getModel()).getDbName();
		// A fresh domain for each call, wired with the caller's context, transaction manager and
		// executor.
		DataSetDesignerDomain domain = new DataSetDesignerDomain();
		domain.setQingContext(qingContext);
		domain.setTx(tx);
		domain.setDbExcuter(dbExcuter);
		int code;
		try {
			code = domain.checkDataSourceTouchable(modelBO.getUserId(), dbName);
		} catch (AbstractQingIntegratedException | SQLException e) {
			throw new DataSetException(e.getMessage(), e);
		}
		// Zero means usable; any other code is kept in the exception, where getErrorCode returns
		// it.
		if (code != 0) {
			throw new DataSetException(code, "数据源“" + dbName + "”不可用，错误码：" + code);
		}
	}
}
