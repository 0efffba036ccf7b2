/*
 * Keeps track of the data sources that reports refer to; nothing uses it yet.
 */
package kd.bos.mservice.extreport.manage.domain.dbref;

import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;

public class DBRefHandler {
	public DBRefHandler(IDBExcuter dbExcuter, ITransactionManagement tx, QingContext qingContext) {
	}
}
