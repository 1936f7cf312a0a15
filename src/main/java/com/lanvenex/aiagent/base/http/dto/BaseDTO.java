package com.lanvenex.aiagent.base.http.dto;

/**
 * Subclasses share result; compare result.ret with ResultDTO.RET_SUCCESS (0).
 */
public abstract class BaseDTO {

	public String jsonString;

	/**
	 * result code and message
	 */
	public ResultDTO result;

}
