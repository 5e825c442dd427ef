package com.hikvision.security.support.ui;

/**
 * 渠道地址
 */
public class ChannelLocationActivity extends BaseLocationActivity {
}
