/*
 * Immutable holder for one access point's proxy, port, user and password as ApnManager reads them.
 * The port stays text, and any value may be null when its column is NULL.
 */
package com.iflytek.mobileXCorebusiness.base.system;

/**
 * 接入点信息
 */
public class APNEntity {
	private String proxy;
	private String port;
	private String user;
	private String password;

	public APNEntity(String proxy, String port, String user, String password) {
		this.proxy = proxy;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public String getProxy() {
		return proxy;
	}

	public String getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
