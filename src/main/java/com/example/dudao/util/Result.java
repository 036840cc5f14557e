package com.example.dudao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Alipay result string, e.g. {@code resultStatus={9000};memo={};result={...}}, split into its
 * status.
 */
public class Result {
	public String resultStatus;

	public Result(String raw) {
		Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(String.valueOf(raw));
		resultStatus = m.find() ? m.group(1) : "";
	}
}
