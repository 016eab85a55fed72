/*
 * Fence list reply on top of CommonResponse, whose EleFence items have a getter and no setter.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.dao.EleFence;

import java.util.List;

public class FecthFencesResp extends CommonResponse{

/**
	 * 获取地理围栏
	 */
	private static final long serialVersionUID = 6028026856831409391L;
	
	private List<EleFence> items;

	public List<EleFence> getItems() {
		return items;
	}

}
