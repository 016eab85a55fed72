/*
 * Response exposing an int batPat through a getter, plus a package-visible msgId.
 */
package com.cl.jhws2.entity;

public class SwitchPedemoterResp extends CommonResponse{

	
	int batPat;
	int msgId;

	public int getBatPat() {
		return batPat;
	}
}
