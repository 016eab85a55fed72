/*
 * Response wrapping a list of GuardianEntity records. The stored field is named items, while its
 * accessors are getGuardianList and setGuardianList.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryGuardianResponseInfo extends CommonResponse implements Serializable{

	private static final long serialVersionUID = -4649535025774670238L;
	
	private ArrayList<GuardianEntity> items;

	public ArrayList<GuardianEntity> getGuardianList() {
		return items;
	}

	public void setGuardianList(ArrayList<GuardianEntity> items) {
		this.items = items;
	}
	

}
