package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's 微信朋友圈 platform (cn.sharesdk.wechat.moments.WechatMoments): only its name, which OnekeyShare.setPlatform takes.
 */
public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
