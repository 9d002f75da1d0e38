package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's 微信好友 platform (cn.sharesdk.wechat.friends.Wechat): only its name, which OnekeyShare.setPlatform takes.
 */
public class Wechat {

	public static final String NAME = "Wechat";
}
