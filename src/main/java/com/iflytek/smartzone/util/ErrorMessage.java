/*
 * Maps numeric result codes to Chinese message strings for display. The int constants name the
 * codes, and getMessage turns one code into its text through a single switch. Any code without a
 * case yields an empty string, never null.
 */
package com.iflytek.smartzone.util;

/**
 * The codes group by value: 1 and 1001, then 2001 to 2018, then 3001 to 3002, then 100000 to
 * 100004.
 */
public class ErrorMessage
{
	/**
	 * 新密码与原密码相同
	 */
	public static final int NEW_AND_OLD_ERROR = 2001;
	/**
	 * 原密码不正确
	 */
	public static final int OLDPWD_ERROR = 2002;
	/**
	 * 用户不存在
	 */
	public static final int USERNOTEXIST_ERROR = 2003;
	/**
	 * 密码错误
	 */
	public static final int PASSWORD_ERROR = 2004;
	/**
	 * 验证码错误
	 */
	public static final int VALIDATECODE_ERROR = 2005;
	/**
	 * 验证码失效
	 */
	public static final int VALIDATECODETIMEOUT_ERROR = 2006;
	/**
	 * 手机号码未注册
	 */
	public static final int PHONENOTREGISTER_ERROR = 2007;
	/**
	 * 手机号码已注册
	 */
	public static final int PHONEALREADYREGISTER_ERROR = 2008;
	/**
	 * 手机号码已绑定
	 */
	public static final int PHONEALREADY_ERROR = 2011;
	/**
	 * 登录次数超出限制
	 */
	public static final int LOGIN_LIMIT = 2012;
	/**
	 * 验证码申请次数超出限制
	 */
	public static final int CAPTCHA_LIMIT = 2013;
	/**
	 * 密码输入错误次数超出限制
	 */
	public static final int PSD_LIMIT = 2014;
	/**
	 * 将错误码和错误信息封装起来，供公用使用
	 * 
	 * @param result
	 * @return
	 */
	public static String getMessage(int result)
	{
		String message = "";
		// Two case labels with the same value would fail to compile, so a new code must not reuse
		// a number that already has a case.
		switch (result)
		{
			case PARAM_ERROR:
				message = "参数错误";
				break;
			case SERVER_ERROR:
				message = "服务端错误";
				break;
			case NEW_AND_OLD_ERROR:
				message = "新原密码不能相同";
				break;
			case OLDPWD_ERROR:
				message = "原密码错误，请重新输入";
				break;
			case USERNOTEXIST_ERROR:
				message = "该账号还未注册";
				break;
			case PASSWORD_ERROR:
				message = "密码错误";
				break;
			case VALIDATECODE_ERROR:
				message = "验证码错误";
				break;
			case VALIDATECODETIMEOUT_ERROR:
				message = "验证码已失效，请重新获取";
				break;
			case PHONENOTREGISTER_ERROR:
				message = "手机号未注册";
				break;
			case PHONEALREADYREGISTER_ERROR:
				message = "该手机号已被注册";
				break;
			case PHONEALREADY_ERROR:
				message = "该手机号已被绑定";
				break;
			case LOGIN_LIMIT:
				// The five-attempt and 15-minute figures are fixed text; nothing in this method
				// reads the actual limits.
				message = "您已连续五次输入错误密码，请15分钟后再登录";
				break;
			case PSD_LIMIT:
				message = "您已连续五次输入错误密码，请15分钟后再试";
				break;
			case CAPTCHA_LIMIT:
				message = "您发送验证码太频繁了，请15分钟后再试";
				break;
			// 2018 has no named constant, unlike its neighbours, and is matched by its literal
			// value.
			case 2018:
				message = "亲，对不起，您不是本社区居民";
				break;
			// APP_DISABLE (3002) has no case, so it falls through to default and yields an empty
			// message.
			case APP_NOT_SUCH:
				message = "未找到对应应用";
				break;
			case UNKNOWEN_ERROR:
				message = "未知的错误，请联系管理员！";
				break;
			case CONNECT_ERROR:
				message = "服务端连接错误！";
				break;
			case SOCKET_ERROR:
				message = "服务器地址无法访问！";
				break;
			case TIMEOUT_ERROR:
				message = "服务器连接超时，请检查网络！";
				break;
			case NET_NOT_CONNECT:
				message = "网络未连接，请先连接网络！";
				break;
			// Any unlisted code, including APP_DISABLE, returns "".
			default:
				message = "";
				break;
		}
		return message;
	}

	/**
	 * PARAM_ERROR and the constants after it are declared below getMessage, but they still work as
	 * case labels because the position of a static final int compile-time constant in the class
	 * does not matter.
	 */
	public static final int PARAM_ERROR = 1;
	// 应用已停用
	public static final int APP_DISABLE = 3002;
	// 未找到对应应用
	public static final int APP_NOT_SUCH = 3001;
	/**
	 * 未知的错误
	 */
	public static final int UNKNOWEN_ERROR = 100000;
	/**
	 * 连接失败
	 */
	public static final int CONNECT_ERROR = 100001;
	/**
	 * 服务器地址无法访问
	 */
	public static final int SOCKET_ERROR = 100002;
	/**
	 * 超时
	 */
	public static final int TIMEOUT_ERROR = 100003;
	/**
	 * 网络未连接
	 */
	public static final int NET_NOT_CONNECT = 100004;
	/**
	 * 服务器错误
	 */
	public static final int SERVER_ERROR = 1001;
}
