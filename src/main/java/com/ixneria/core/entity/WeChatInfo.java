package com.ixneria.core.entity;

/**
 * 微信登录请求体（BaseService.wechatLogin）
 */
public class WeChatInfo {
}
