/*
 * Groups an interface name, its parameter list and the Cordova callback context for one request.
 * Values are set only in the constructor, with no setters; the list is stored as passed, not
 * copied.
 */
package com.bririvio.main.common.plugin;

import java.util.List;

import org.apache.cordova.api.CallbackContext;

public class InterfaceBean {
	private String interfacename;
	private List<ParamsBean> paramsBeans;
	private CallbackContext callbackContext;


	public InterfaceBean(String interfacename, List<ParamsBean> paramsBeans,
			CallbackContext callbackContext) {
		super();
		this.interfacename = interfacename;
		this.paramsBeans = paramsBeans;
		this.callbackContext = callbackContext;
	}


	public String getInterfacename() {
		return interfacename;
	}

	public List<ParamsBean> getParamsBeans() {
		return paramsBeans;
	}


	public CallbackContext getCallbackContext() {
		return callbackContext;
	}

	
}
