/*
 * Stand-in for the host's interface through which it injects the executor and the transactions.
 */
package com.kingdee.bos.qing.common.dao;

public interface IDBAccessable {
	void setDbExcuter(IDBExcuter dbExcuter);

	void setTx(ITransactionManagement tx);
}
