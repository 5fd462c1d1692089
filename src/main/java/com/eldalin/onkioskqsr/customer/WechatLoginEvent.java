package com.eldalin.onkioskqsr.customer;

/**
 * 微信扫码登录会员的推送结果，内容原样转发给订阅者解析。
 */
public class WechatLoginEvent {

    private final String content;

    public WechatLoginEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
