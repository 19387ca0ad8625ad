/*
 * Wrapper that CachePlugin's obtain serializes with Gson for its reply.
 */
package com.bririvio.main.common.plugin;

import java.util.LinkedList;

/**
 * 参数类
 *
 */

public class ParamsListBean {
	public LinkedList<ParamsBean> params;
}
