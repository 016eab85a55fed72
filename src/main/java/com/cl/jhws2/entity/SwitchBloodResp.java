/*
 * Response exposing one int, batPat, through a getter; it has no setter here.
 */
package com.cl.jhws2.entity;

public class SwitchBloodResp extends CommonResponse{

	
	int batPat;

	public int getBatPat() {
		return batPat;
	}
}
