/*
 * Builds and parses the JCE-encoded messages exchanged over HTTP, with strings encoded as UTF-8 in
 * both directions. packageRequest wraps a request struct's bytes and a RequestHead into a
 * RequestCommand, and buildPostData encodes that command into bytes for sending. On the way back,
 * unpackageResponse decodes the reply envelope. unpageageJceResponse decodes a body into the
 * struct named like the request with "Request" replaced by "Response", and getCmdId maps the same
 * name stem to a command number. Failures print a stack trace and return null instead of throwing.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;
import com.tencent.qqsports.tvproj.projection.sdk.jce.RequestCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.RequestHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VideoProjectionJCECmd;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ProtocolPackage {
	public static final String ServerEncoding = "utf-8";

	/**
	 * Returns null when jceReq is null, so no command is built without a body; the body is the
	 * request already encoded to bytes, and strRequestId ends up in the head's appId field.
	 */
	public static RequestCommand packageRequest(int cmdId,int seqId, JceStruct jceReq, 
			String strRequestId, PhoneQUA stQUA, ArrayList<PhoneLoginToken> vecPhoneLoginToken, TVInfo stTVInfo)
	{
		if (jceReq == null)
			return null;
		RequestCommand reqCmd = new RequestCommand();
		reqCmd.head = createRepHead(cmdId,seqId, strRequestId, stQUA, vecPhoneLoginToken, stTVInfo);
		reqCmd.body = jceStructToUTF8Byte(jceReq);
		return reqCmd;
	}
	
	public static byte[] buildPostData(RequestCommand jcePkg)
	{
		if (jcePkg == null)
			return null;
		return jceStructToUTF8Byte(jcePkg);
	}

	/**
	 * Inputs shorter than 4 bytes are rejected before decoding, and decode exceptions are
	 * swallowed, so a null result covers both a too-short and a malformed input.
	 */
	public static ResponseCommand unpackageResponse(byte[] fileBytes)
	{
		if ((fileBytes == null) || (fileBytes.length < 4))
			return null;
		ResponseCommand rspCmd = new ResponseCommand();
		try
		{
			JceInputStream is = new JceInputStream(fileBytes);
			is.setServerEncoding("utf-8");
			rspCmd.readFrom(is);
			return rspCmd;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Cuts the seven characters of "Request" off the simple class name, e.g. GetTvListRequest
	 * gives GetTvList, and looks that up in VideoProjectionJCECmd; returns -1 when no command
	 * matches. request must be non-null and its name at least seven characters long, or the
	 * substring call throws.
	 */
	public static int getCmdId(JceStruct request)
	{
		String className = request.getClass().getSimpleName();
		String cmdName = className.substring(0, className.length() - "Request".length());

		VideoProjectionJCECmd subCmd = VideoProjectionJCECmd.convert(cmdName);
		if (subCmd!=null) {
			return subCmd.value();
		}
		
		return -1;
	}

	/**
	 * Returns null if either argument is null, if no response class can be created, or if decoding
	 * throws; e.g. a GetTvListRequest and its reply bytes yield a filled GetTvListResponse.
	 */
	public static JceStruct unpageageJceResponse(JceStruct request, byte[] fileBytes, ClassLoader classLoader)
	{
		if ((request==null) || (fileBytes==null)) {
			return null;
		}
		JceStruct response = createFromRequest(request, classLoader);
		if (response == null)
			return null;
		try
		{
			JceInputStream is = new JceInputStream(fileBytes);
			is.setServerEncoding("utf-8");
			response.readFrom(is);
			return response;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null in gives null out; otherwise the struct writes its tagged fields into a fresh stream
	 * whose bytes are returned.
	 */
	public static byte[] jceStructToUTF8Byte(JceStruct body)
	{
		if (body == null) {
			return null;
		}
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding("utf-8");
		body.writeTo(os);
		return os.toByteArray();
	}

	/**
	 * Copies the arguments straight into a new head; requestID becomes requestId and strRequestId
	 * becomes appId.
	 */
	private static RequestHead createRepHead(int cmdId, int requestID,
			String strRequestId, PhoneQUA stQUA, ArrayList<PhoneLoginToken> vecPhoneLoginToken, TVInfo stTVInfo)
	{
		RequestHead reqHead = new RequestHead();
		reqHead.requestId = requestID;
		reqHead.cmdId = cmdId;
		reqHead.appId = strRequestId;
		reqHead.phoneQua = stQUA;
		reqHead.vecPhoneLoginToken = vecPhoneLoginToken;
		reqHead.stTVInfo = stTVInfo;
		return reqHead;
	}
	

	/**
	 * Swaps the last seven characters of the fully qualified name for "Response", so
	 * ...jce.HeartBeatRequest becomes ...jce.HeartBeatResponse, and instantiates it through the
	 * given loader or Class.forName's default when the loader is null. The target needs a public
	 * no-arg constructor; reflection errors are printed and leave the result null.
	 */
	private static JceStruct createFromRequest(JceStruct request, ClassLoader classLoader)
	{
		if (request == null)
			return null;
		JceStruct response = null;
		String className = request.getClass().getName();
		String subClassName = className.substring(0, className.length() - 7);
		String latestClassName = subClassName + "Response";
		try
		{
			if (classLoader == null) {
				response = (JceStruct) Class.forName(latestClassName).newInstance();
			} else {
				response = (JceStruct) Class.forName(latestClassName,true,classLoader).newInstance();
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Looks only at fields declared on the object's own class, not inherited ones, for one named
	 * errCode typed int or Integer. It returns 0 for a null object, a missing field, or an access
	 * error, so 0 also means no code was found.
	 */
	public static int getErrCodeFromObject(Object o){
		if(o == null){
			return 0;
		}
	
		Field[] fields = o.getClass().getDeclaredFields();
		for(int i = 0;i < fields.length; i ++){
			// Needed so a private errCode field can be read as well as the public ones used by the
			// shown responses.
			fields[i].setAccessible(true);
			//找到名字为errCode的整型属性
			if(fields[i].getName().equals("errCode")){
					if(fields[i].getType().getName().equals(Integer.class.getName()) || fields[i].getType().getName().equals("int")){
						try {
							return fields[i].getInt(o);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
			}
		}
		
		return 0;
	}
}
