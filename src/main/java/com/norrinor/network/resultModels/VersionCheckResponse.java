/*
 * Gson model of a version-check reply that carries a numeric status and a message, both read
 * through getters.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse {
	@SerializedName("status") @Expose int status;
	@SerializedName("message") @Expose String message;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
