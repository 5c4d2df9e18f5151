/*
 * Lets an implementer store one RemoteConf and return it later.
 */
package com.dravador.common;

public interface RemoteConfFactory {
	public void setRemoteConf(RemoteConf conf);
	public RemoteConf getRemoteConf();
}
