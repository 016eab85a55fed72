/*
 * Masks a byte array by passing it with its full length to SensitiveConstants.MaskData and
 * returning the result.
 */
package com.cl.jhws2.utils;

import com.quamevia.commons.SensitiveConstants;

import java.util.List;

public class DataMasker {
	public static List<String[]> rows = null;
	
	/***
	 * 数据脱敏
	 * @param inputData
	 */
	public static byte[] maskData(byte[] inputData){
		return SensitiveConstants.MaskData(inputData, inputData.length);
	}
}
