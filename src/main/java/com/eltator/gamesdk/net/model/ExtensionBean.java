package com.eltator.gamesdk.net.model;

/**
 * 扩展结果，经 TwSDKCallBack.onExtension 交给游戏。
 */
public class ExtensionBean extends BaseData {
}
