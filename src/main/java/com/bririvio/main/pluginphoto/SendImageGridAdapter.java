/*
 * One static map from grid position to a selected flag, shared process-wide.
 */
package com.bririvio.main.pluginphoto;

import java.util.HashMap;
import java.util.Map;

/**
 * 发图网格的选中状态：位置到是否选中，发完图后清空
 */
public class SendImageGridAdapter {

    public static Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
}
