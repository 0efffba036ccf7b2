/*
 * Runs data sets on DPP; nothing uses it yet.
 */
package kd.bos.mservice.extreport.dataset.domain;

import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;

public class DppExecuteDomain {
	public DppExecuteDomain(QingContext qingContext, IDBExcuter dbExcuter, ITransactionManagement tx) {
	}
}
