package com.eltator.gamesdk.net.model;

/**
 * 头条下单的返回；LogReportUtils 只持有它，没有谁读写其中内容
 */
public class SyToutiaoGetOrderBean {
}
