package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's 新浪微博 platform (cn.sharesdk.sina.weibo.SinaWeibo): only its name, which OnekeyShare.setPlatform takes.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
