/*
 * Holds app-wide values that other code reads statically. These are a page size, a fixed code
 * string, local folder names and paths, a mobile-number regular expression, the request codes for
 * the server interfaces, and the keys for refresh events. Several constant names share one code
 * string, so a code's value, not its name, decides which interface a request reaches. The two
 * storage paths call Environment during class initialisation, so they hold the external storage
 * directory as it was when the class was first loaded.
 */
package com.iflytek.smartzone.util;

import android.os.Environment;

import java.io.File;

/**
 * Only static members and no instance state, so every caller reads the same value through the
 * class name.
 */
public class Constant
{

	/**
	 * 分页pageSize
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * 国标码
	 */
	public static final String AEAR_CODE = "340111030001";
	/**
	 * 本地缓存文件夹目录
	 */
	public static final String ROOT_FILE = "iFlytek_SmartZone";
	/**
	 * 验证手机号码格式
	 */
	public static final String V_MOBILE = "^(13|15|18|17)[0-9]{9}$";
	/**
	 * 系统相机保存路径
	 */
	public static final String CAMERA_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ Environment.DIRECTORY_DCIM + File.separator + "Camera";
	/**
	 * 剪裁、旋转等操作保存的临时目录
	 */
	public static final String PHOTO_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "iFlyPhoto_TMP";

	// ==========接口==========

	/** 获取按下载次数排序（在第一个栏目“热门知识展示”） */
	public static final String PATH_FOR_LOOP_IMAGE_BEAN = "NAFC0101";
	/** 获取所有图片集子目录 */
	public static final String PATH_FOR_NEWCONTENT_IMAGE = "SQ0001";
	/** 获取所有标签(新闻资讯栏目标) */
	public static final String PATH_FOR_IMAGELABLE_BEAN = "SQ0026";
	/** 获取所有图片内容(图片库) */
	public static final String PATH_PATH_FOR_HOME = "SQ0012";
	/** 获取应用栏目 */
	public static final String PATH_FOR_LABLE_BEAN = "SQ0013";
	/** 获取所有社区 */
	public static final String PATH_FOR_CIRCLE = "SQ0015";
	/** 获取最新照片 */
	public static final String PATH_FOR_CAMERABEAN = "SQ0025";
	/** 发表帖子 */
	public static final String PATH_FOR_FOR_POST = "SQ0016";
	/** 获取通知 */
	public static final String PATH_FOR_SEND_MSG = "SQ0009";
	/** 获取微贴详情 */
	public static final String PATH_FOR_TOPIC_DETAIL = "SQ0017";
	/** 发布活动 */
	public static final String PATH_FOR_POST_ACTIVITY = "SQ0019";
	/** 商圈首页 */
	public static final String PATH_FOR_STROLL_CLASS = "SQ0009";
	/** 发布照片信息接口 */
	public static final String PATH_FOR_PHOTO_FALL = "SQ0023";
	/** 获取社区列表 */
	public static final String PATH_FOR_FOR_HOME_CIRCLE_WATCH = "NAFC0701";
	/** 获取我的社区 */
	public static final String PATH_FOR_FOR_HOME_CIRCLE_MINE = "NAFC0702";
	/** 微帖列表 */
	public static final String PATH_FOR_TOPIC_ROW = "NAFC0703";
	/** 商圈分类并获取LOGO */
	public static final String PATH_FOR_STROLL_MAIN = "NAFC0705";
	/** 商圈分类信息列表 */
	public static final String PATH_FOR_CLASSIFY_INFO = "NAFC0706";
	/** 商圈分类标签列表 */
	public static final String PATH_FOR_CLASSIFY_CIRCLE_LIST = "NAFC0707";
	/** 商圈详细信息 */
	public static final String PATH_FOR_CIRCLE_DETAIL = "NAFC0708";
	/** 商圈加入 */
	public static final String PATH_FOR_STROLL_JOIN = "NAFC0711";
	/** 绑定关系邀请 */
	public static final String PATH_FOR_INVITE = "NAFC0713";
	/** 退出商圈 */
	public static final String PATH_FOR_EXIT_CIRCLE = "NAFC0714";

	/** 商圈分类信息列表 */
	public static final String PATH_FOR_CLASSIFY_LIST = "NAFC0715";
	/** 获取商圈图片列表 */
	public static final String PATH_FOR_CIRCLE_IMG = "NAFC0716";
	/** 修改商圈名称 */
	public static final String PATH_FOR_RENAME = "NAFC0717";
	/** 修改商圈名称列表 */
	public static final String PATH_FOR_RENAME_CIRCLE_LIST = "NAFC0718";
	/**
	 * 解散商圈
	 */
	public static final String PATH_FOR_DISSOLVE_CIRCLE = "NAFC0719";
	/**
	 * 发起新社区
	 */
	public static final String PATH_FOR_NEW_CIRCLE = "NAFC0720";
	/**
	 * 查看社区/加入了不同的身份 ，被社区人员查看列表
	 */
	public static final String PATH_FOR_CHECK_CIRCLE = "NAFC0721";
	/**
	 * 转让社区
	 */
	public static final String PATH_FOR_TRANSFER_CIECLE = "NAFC0722";
	/**
	 * 解散社区
	 */
	public static final String PATH_FOR_REMOVE_CIECLE = "NAFC0723";
	/**
	 * 社区成员列表
	 */
	public static final String PATH_FOR_MEMBER_LIST = "NAFC0724";

	/**
	 * 社区首次接口
	 */
	public static final String PATH_FOR_FIRST_TIME = "NAFC0726";

	/**
	 * 最近联系人
	 */
	public static final String PATH_FOR_FRIEND_LIST = "NAFC0727";

	/** 获取点赞的人员列表 */
	public static final String PATH_FOR_PRIASE = "NAFC0401";
	/** 发表评论 */
	public static final String PATH_FOR_POST_COMMENT = "NAFC0301";
	/** 回复评论 */
	public static final String PATH_FOR_POST_REICVE_COMMENT = "NAFC0302";
	/** 删除评论 */
	public static final String PATH_FOR_POST_DELETE_COMMENT = "NAFC0303";
	/** 关注 */
	public static final String PATH_FOR_ATTENTION = "NAFC0501";
	/** 关注用户分类列表 */
	public static final String PATH_FOR_ATTENTION_CLASSIFY_LIST = "NAFC0907";
	/** 圈子首页查询所有圈子标题 */
	public static final String PATH_FOR_SELECT_CIRCLE = "SQ0012";
	/** 获取我的发布信息的相关参数 */
	public static final String PATH_FOR_PERSONG_RELEVANT = "NAFC0903";
	/** 获取个人的圈子(我的社区) */
	public static final String PATH_FOR_PERSONG_CIRCLE = "NAFC0901";
	/** 我的主页(第一个界面显示内容) */
	public static final String PATH_FOR_PERSON_CIRCLE = "NAFC0901";

	/**
	 * Same code string as PATH_FOR_IMAGELABLE_BEAN and PATH_FOR_CIRCLE_LABEL. These are separate
	 * constants, so changing one leaves the others unchanged, and any that must stay equal have to
	 * be edited together.
	 */
	public static final String PATH_FOR_PLATE = "SQ0026";
	public static final String PATH_FOR_PERSON_BEAN = "NAFC0904";
	public static final String PATH_FOR_STROLL_MY_MAIN = "NAFC0905";
	/**
	 * Same value as PATH_FOR_PERSONG_RELEVANT (NAFC0903), but the two are independent constants.
	 */
	public static final String PATH_FOR_MY_PUBLISH = "NAFC0903";
	/**
	 * The codes from here to PATH_FOR_TOPIC fall in the NAFC08xx range and are declared out of
	 * numeric order (0802, 0805, 0803, 0806, 0804, 0809, 0810), so look them up by value, not by
	 * position.
	 */
	public static final String PATH_FOR_ACTIVE = "NAFC0802";
	public static final String PATH_FOR_APPLY = "NAFC0805";
	public static final String PATH_FOR_APPLYER_LIST = "NAFC0803";
	public static final String PATH_FOR_CANCEL_APPLY = "NAFC0806";
	public static final String PATH_FOR_DELETE_ACTIVE = "NAFC0804";
	public static final String PATH_FOR_DELETE_TOPIC = "NAFC0809";
	public static final String PATH_FOR_TOPIC = "NAFC0810";
	/**
	 * The only SQ0027 code in the class.
	 */
	public static final String PATH_FOR_FOR_DETAIL = "SQ0027";
	/**
	 * A third name for SQ0026, alongside PATH_FOR_PLATE and PATH_FOR_IMAGELABLE_BEAN.
	 */
	public static final String PATH_FOR_CIRCLE_LABEL = "SQ0026";
	/**
	 * 首页-地址选择-标签
	 */
	public static final String PATH_FOR_PHOTO_TYPE = "SQ0012";

	/**
	 * A bare folder name, with CERTIFY_IMG as a bare file name below it. Neither holds a
	 * separator, so a full path must join them with File.separator, the way CAMERA_PATH and
	 * PHOTO_TEMP_PATH join their parts.
	 */
	public static final String CERTIFY_DIR = "certificateImg";
	public static final String CERTIFY_IMG = "certificate.jpg";

	/** 局部刷新(登录页面返回时刷新) */
	public static String BUS_EVENT_LOGFIN_AFTER_REFRESH = "login_after_refresh";
	/** 社区管理-自己所有认领的社区 */
	public static final String BUS_EVENT_CIRCLE_MANAGER = "bus_event_circle_manager";
	/** 社区管理-加入社区 */
	public static final String BUS_EVENT_CIRCLE_MANAGER_JOIN = "bus_event_circle_manager_join";
	/** 社区管理-转让社区 */
	public static final String BUS_EVENT_CIRCLE_MANAGER_TRANSFER = "bus_event_circle_manager_transfer";
	/** 社区管理-解散社区 */
	public static final String BUS_EVENT_CIRCLE_MANAGER_DISSOLVE = "bus_event_circle_manager_dissolve";

	/**
	 * Like BUS_EVENT_LOGFIN_AFTER_REFRESH, this key is static but not final, so it is not a
	 * compile-time constant. It cannot serve as a switch case label, and any code may reassign it,
	 * with every later reader seeing the new value.
	 */
	public static String BUS_EVENT_COMMENT_AFTER_REFRESH = "comment_after_refresh";
}
