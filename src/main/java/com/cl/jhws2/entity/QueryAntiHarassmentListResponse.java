/*
 * Response holding a list of AppConfigration.JsonWhiteList entries as items; the setter stores the
 * given list itself, not a copy.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryAntiHarassmentListResponse extends CommonResponse
		implements Serializable {

	private ArrayList<AppConfigration.JsonWhiteList> items;

	public ArrayList<AppConfigration.JsonWhiteList> getItems() {
		return items;
	}

	public void setItems(ArrayList<AppConfigration.JsonWhiteList> items) {
		this.items = items;
	}
}
