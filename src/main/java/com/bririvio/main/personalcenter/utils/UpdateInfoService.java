package com.bririvio.main.personalcenter.utils;

/**
 * 版本更新信息服务：设置页只声明了它的字段，
 * 检查更新走 IssNetLib.getUpdateVerison，下载走 UpdateService
 */
public class UpdateInfoService {
}
