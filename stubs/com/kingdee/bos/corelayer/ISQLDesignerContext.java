/*
 * Stand-in for the designer client library's designer context.
 */
package com.kingdee.bos.corelayer;

public interface ISQLDesignerContext {
}
