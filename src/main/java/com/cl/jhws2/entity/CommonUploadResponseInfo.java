/*
 * Upload reply that adds one string, avatorUrl, to the fields inherited from ServerStatus, and is
 * Serializable.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.utils.ServerStatus;

import java.io.Serializable;

public class CommonUploadResponseInfo extends ServerStatus implements Serializable{

	private static final long serialVersionUID = 6792412978819120385L;
	
	private String avatorUrl;

	
	public String getAvatorUrl() {
		return avatorUrl;
	}

	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}

	
}
