package com.w.android.csl.common;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class StrUtil {

	/**
	 * 读取响应内容，按UTF-8转成字符串
	 */
	public static String getResJsonStr(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}
}
