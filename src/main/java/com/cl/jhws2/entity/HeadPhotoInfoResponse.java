/*
 * Head photo reply on top of CommonResponse that adds a single readable and writable URL string.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class HeadPhotoInfoResponse extends CommonResponse implements Serializable{
	private static final long serialVersionUID = 6512377302329430705L;

	private String headPhotoURL;

	public String getHeadPhotoURL() {
		return headPhotoURL;
	}

	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}
	 
}
