/*
 * Models one topic or activity as strings, most defaulting to "" or "0". The comma-separated img
 * field feeds both getImageList and getImageUrl, and the ShareBean getters are overridden to give
 * content, linkUrl and the first image, each falling back to "". Praise state lives in isPrise and
 * praiseCount; getPath gives "NAFC0809" only for the delete selector (2), and getClassType returns
 * null.
 */
package com.iflytek.smartzone.domain.bean;

import android.text.TextUtils;

import com.iflytek.android.framework.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 首页新鲜事、热门话题、关注页面列表bean对象
 */
public class TopicBean extends ShareBean {
	/** 表示话题状态，赞过了 */
	public static final String STATUS_FOR_PRAISED = "1";
	/** 表示话题状态，未赞过 */
	public static final String STATUS_FOR_UNPRAISE = "0";
	/** 话题 */
	public static final String TYPE_FOR_TOPOC = "1";
	/** 活动 */
	public static final String TYPE_FOR_ACTIVITY = "2";
	/** 话题详情接口路径 */
	public static final int WHITCH_PATH_FOR_DETAIL = 1;
	/** 删除话题路径 */
	public static final int WHITCH_PATH_FOR_DELETE_TOPIC = 2;
	
	/** 话题、活动主键ID号 */
	public String id = "";
	/** 话题类型  1：话题 2：活动 */
	public String type = "";
	/** 内容 */
	public String content = "";
	/** 话题下的讯答数 */
	public String signCount = "";
	/** 话题图片，多张以,分隔 */
	public String img = "";
	/** 发帖人ID */
	public String createUserId = "";
	/** 发帖人昵称 */
	public String createUserName = "";
	/** 发帖人头像 */
	public String createUserImg = "";
	/** 是否点赞 */
	public String isPrise = STATUS_FOR_UNPRAISE;
	/** 是否本人的帖子 1是，0否*/
	public String isSelf = "0";
	/** 点赞数 */
	public String praiseCount = "0";
	/**
	 * Holds the first image found by getImageUrl; stays "" until img is non-empty.
	 */
	private String imageUrl = "";
	/** 最后修改时间 */
	public String modifyTime = "";
	/** 创建时间 */
	public String createTime = "";

	
	/**
	 * Filled once from img by getImageList and reused after that.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	
	public String linkUrl = "";

	public boolean isDelFromDetail = false; //是否已从详情页面删除

	public TopicBean() {
	}

	public int getPraseCount() {
		// Integer.parseInt throws NumberFormatException if praiseCount is not a plain integer,
		// including "".
		return Integer.parseInt(praiseCount);
	}

	/**
	 * 获取话题图片，如果下面多张，则以数组形式返回
	 */
	public ArrayList<String> getImageList() {
		// The list is built only while it is empty, so a later change to img is not reflected;
		// e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg].
		if (!TextUtils.isEmpty(img) && imageList.size() == 0) {
			String[] imageArray = img.split(",");
			imageList.addAll(Arrays.asList(imageArray));
		}
		return imageList;
	}

	/**
	 * 获取话题图片，如果下面多张，则以单张形式返回
	 */
	public String getImageUrl() {
		// For "a.jpg,b.jpg" the field becomes "a.jpg"; with empty img the last stored value is
		// returned.
		if (!TextUtils.isEmpty(img)) {
			String[] imageArray = img.split(",");
			imageUrl = imageArray[0];
		}
		return imageUrl;
	}

	/**
	 * 更新赞数和赞状态
	 * 
	 * @return  更新后的赞数
	 */
	public int updatePraiseNumAndStatus(boolean isPrised) {
		
		// Only the returned count changes: praiseCount itself is not written, so the caller must
		// store it. E.g. "5" with isPrised true returns 6 and sets isPrise to "1".
		int mPrisedNum = Integer.parseInt(praiseCount);
		if (isPrised) {
			mPrisedNum++;
		} else {
			mPrisedNum--;
		}
		isPrise = isPrised ? STATUS_FOR_PRAISED : STATUS_FOR_UNPRAISE;
		return mPrisedNum;
	}

	@Override
	public Type getClassType() {
		return null;
	}

	@Override
	public String getPath() {
		if (getWhitchPath() == WHITCH_PATH_FOR_DELETE_TOPIC) {
			return "NAFC0809";
		}
		return null;
	}

	public boolean isPraised() {
		return STATUS_FOR_PRAISED.equals(isPrise);
	}

	@Override
	public String toString() {
		return "TopicBean{" +
				"id='" + id + '\'' +
				", type='" + type + '\'' +
				", content='" + content + '\'' +
				", signCount='" + signCount + '\'' +
				", isPrise='" + isPrise + '\'' +
				", linkUrl=" + linkUrl +
				", priseCount=" + praiseCount +
				'}';
	}


	@Override
	public String getTitle() {
		return StringUtils.isNotBlank(content) ? content : "";
	}

	@Override
	public String getLinkUrl() {
		return StringUtils.isNotBlank(linkUrl) ? linkUrl : "";
	}

	@Override
	public String getImgUrl() {
		String imageUrl = getImageUrl();
		return StringUtils.isNotBlank(imageUrl) ? imageUrl : "";
	}

	@Override
	public String getDesc() {
		return StringUtils.isNotBlank(content) ? content : "";
	}

}
