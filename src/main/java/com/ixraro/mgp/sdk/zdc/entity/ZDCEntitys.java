/*
 * Serializable bundle of a project id, fixed at construction and with no setter, and a
 * string-to-string parameter map created the first time it is read or written.
 */
package com.ixraro.mgp.sdk.zdc.entity;

import java.io.Serializable;
import java.util.HashMap;

public class ZDCEntitys implements Serializable {

	private static final long serialVersionUID = -3078778950046220611L;

	private String project_id = "";
	private HashMap<String, String> zdcParam = null;

	public ZDCEntitys(String project_id) {
		this.project_id = project_id;
		zdcParam = null;
	}

	/**
	 * Never returns null: the first call creates the map, and callers may put into the returned
	 * map directly.
	 */
	public HashMap<String, String> getParam(){
		if(zdcParam == null)zdcParam = new HashMap<String, String>();
		return zdcParam;
	}

	public void setParam(String key, String value){
		if(zdcParam == null)zdcParam = new HashMap<String, String>();
		zdcParam.put(key, value);
	}

	public String getProject_id() {
		return project_id;
	}
}
