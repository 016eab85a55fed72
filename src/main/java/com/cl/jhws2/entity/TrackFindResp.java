/*
 * Response carrying a list of dao Track records under datas, stored and returned as given.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.dao.Track;

import java.util.List;

public class TrackFindResp extends CommonResponse{
	
	private static final long serialVersionUID = 6574235942597125828L;
	
	private List<Track> datas;

	public List<Track> getDatas() {
		return datas;
	}

	public void setDatas(List<Track> datas) {
		this.datas = datas;
	}

}
