/*
 * Stand-in for the Qing connection manager's checked exception.
 */
package com.kingdee.bos.qing.dbmanage.exception;

public class DBManageException extends Exception {
}
