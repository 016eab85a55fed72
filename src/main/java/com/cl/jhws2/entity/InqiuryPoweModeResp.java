/*
 * Power mode reply whose getPowerMode returns the field batPat, so the stored name differs from
 * the getter name.
 */
package com.cl.jhws2.entity;

public class InqiuryPoweModeResp extends CommonResponse {

	public int getPowerMode() {
		return batPat;
	}

	int batPat;

}
