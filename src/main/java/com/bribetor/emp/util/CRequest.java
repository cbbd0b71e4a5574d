/*
 * Splits a URL at its '?' characters into the text before the first one and a map of the query
 * parameters that follow it; SecurityNative uses both parts to rebuild a URL with encrypted
 * values.
 */
package com.bribetor.emp.util;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CRequest
{

	/**
	 * Returns null rather than "" when there is no '?' or nothing follows it: "a.com?" splits into
	 * one piece because String.split drops trailing empty strings.
	 */
	public static String UrlPage(String strURL)
	{
		if ((strURL == null) || (strURL.isEmpty()))
			return "";
		strURL = strURL.trim();
		String strPage = null;
		String tmpStrs[] = strURL.split("[?]");
		if (strURL.length() > 0 && tmpStrs.length > 1 && tmpStrs[0] != null)
			strPage = tmpStrs[0];
		return strPage;
	}

	/**
	 * Takes only the text between the first and second '?', so anything after a second '?' is
	 * lost.
	 */
	private static String TruncateUrlPage(String strURL)
	{
		if ((strURL == null) || (strURL.isEmpty()))
			return "";
		strURL = strURL.trim();
		String strAllParam = null;
		String[] arrSplit = strURL.split("[?]");
		if (strURL.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null)
			strAllParam = arrSplit[1];
		return strAllParam;
	}

	public static Map<String, String> URLRequest(String URL)
	{
		Map<String, String> mapRequest = new HashMap<String, String>();
		if ((URL == null) || (URL.isEmpty()))
			return mapRequest;
		String strUrlParam = TruncateUrlPage(URL);
		if ((strUrlParam == null) || (strUrlParam.isEmpty()))
			return mapRequest;
		String[] arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit)
		{
			// "a=b=c" keeps "b", "flag" maps to "", and a repeated key keeps its last value.
			String[] arrValue = strSplit.split("[=]");
			if (arrValue.length > 1)
				mapRequest.put(arrValue[0], arrValue[1]);
			else if (!arrValue[0].isEmpty())
				mapRequest.put(arrValue[0], "");
		}
		return mapRequest;
	}

}
