/*
 * Fence list reply on top of CommonResponse, holding EleFence items that can be both read and
 * replaced through the accessors.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.dao.EleFence;

import java.util.List;

public class FetchFencesResp extends CommonResponse {
	
	/**
	 * 获取地理围栏
	 */
	private static final long serialVersionUID = -6581832487119366459L;
	
	private List<EleFence> items;

	public List<EleFence> getItems() {
		return items;
	}

	public void setItems(List<EleFence> items) {
		this.items = items;
	}

}
