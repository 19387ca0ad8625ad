package com.bririvio.main.common.bean;

/**
 * 上报结果
 */
public class Report {
}
