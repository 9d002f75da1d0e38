/*
 * Holds fixed descriptors for app entries shown on several screens, one block of fourteen to
 * sixteen string constants per entry, grouped under headed sections, plus one block before the
 * first heading. Within a block, APP_ID, ID and SN always carry the same value, and PAGE_ID is
 * shared by every block of a section. These values are 6 for the first headed section, 1 for the
 * second, 2 for the third, and 3 for the last. Each non-blank APP_CODE equals one of the four code
 * constants. Several entries in different sections point at the same package and install file, so
 * one change to a package usually has to be repeated in every block that names it.
 */
package com.iflytek.smartzone.util;

/**
 * Every field here is implicitly public static final, so the values are compile-time constants and
 * get inlined into callers. Changing one means recompiling the classes that read it, not just this
 * interface. All values, numeric ones included, are Strings, so compare them with equals or parse
 * them first.
 */
public interface APP_CONFIG {

	/**
	 * Sits outside any headed section, but its PAGE_ID of 2 matches the third section's blocks.
	 * Its id 5001 falls outside that section's 300x range. It shares package, install file, app
	 * code and version with MINE_BHYBK and differs only in id, image and activity.
	 */
	String MINE_TDGY_APP_ID = "5001";
	String MINE_TDGY_APP_NAME = "我的公益";
	String MINE_TDGY_APP_IMG = "../images/home/TDGY-icon.png";
	String MINE_TDGY_APP_TYPE = "1";
	/**
	 * ID and SN repeat APP_ID in this block and in every other block. If an id is changed, all
	 * three must change together.
	 */
	String MINE_TDGY_ID = "5001";
	String MINE_TDGY_SN = "5001";
	/**
	 * Value 2 is the PAGE_ID used by every block of the third headed section. An entry is matched
	 * to a page only through this string.
	 */
	String MINE_TDGY_PAGE_ID = "2";
	/**
	 * Equals PUBLIC_SERVICE below. Entries whose APP_TYPE is "1" reuse one of the four code
	 * constants, with MINE_JF the only one that does not.
	 */
	String MINE_TDGY_APP_CODE = "Z002001";
	String MINE_TDGY_PACKAGE = "com.iflytek.publicservice";
	/**
	 * Install type "2" appears only together with an .apk file name in INSTALL_PACKAGE and a
	 * package that differs from the one shared by the APP_TYPE "2" entries.
	 */
	String MINE_TDGY_INSTALL_TYPE = "2";
	String MINE_TDGY_INSTALL_PACKAGE = "PublicService.apk";
	/**
	 * This string is the full name of the class to start inside PACKAGE and must match it exactly,
	 * trailing underscore included. The same package also has VolunteerInfoActivity_,
	 * HomeActivity_ and PersonerActivity_ entry points across the blocks.
	 */
	String MINE_TDGY_ACTIVITY = "com.iflytek.publicservice.activity.VolunteerInfoActivity_";
	String MINE_TDGY_VERSION_CODE = "0";
	String MINE_TDGY_VERSION_NAME = "1.1";

	/**
	 * These four constants are the only app codes declared. Each one is reused by several blocks
	 * in different sections, so an APP_CODE alone never identifies a single entry; use APP_ID for
	 * that.
	 */
	String PUBLIC_SERVICE = "Z002001";
	String NEIGHBORHOOD_CIRCLE = "Z002002";
	String HOUSEKEEPING = "Z002003";
	String SOCIAL_DY = "Z002005";

	/************************************************************************************************************************************************/
	/****************************************** ********************************** 首页 ********************************* ***************************************/
	/************************************************************************************************************************************************/
	String HOME_BHYBK_APP_ID = "10001";
	/**
	 * Blocks in this section are the only ones with APP_ICON and APP_DESCRIPTION besides APP_IMG.
	 * Their ids run 10001 to 10005 and all use PAGE_ID 6.
	 */
	String HOME_BHYBK_APP_NAME = "滨湖有帮客";
	String HOME_BHYBK_APP_IMG = "../images/home-fx/helper-icon.png";
	/**
	 * A second image path next to APP_IMG, in the same image folder. Like every image value here
	 * it is a relative path starting with "..", so it resolves against whatever base location the
	 * reader uses.
	 */
	String HOME_BHYBK_APP_ICON = "../images/home-fx/icon-helper.png";
	String HOME_BHYBK_APP_DESCRIPTION = "爱心互助，公益随行";
	String HOME_BHYBK_APP_TYPE = "1";
	String HOME_BHYBK_ID = "10001";
	String HOME_BHYBK_SN = "10001";
	String HOME_BHYBK_PAGE_ID = "6";
	/**
	 * Same code, package, install file and version as TYPE_BHYBK, MINE_BHYBK and MINE_TDGY. A new
	 * release of that package means updating VERSION_CODE and VERSION_NAME in all four blocks.
	 */
	String HOME_BHYBK_APP_CODE = "Z002001";
	String HOME_BHYBK_PACKAGE = "com.iflytek.publicservice";
	String HOME_BHYBK_INSTALL_TYPE = "2";
	String HOME_BHYBK_INSTALL_PACKAGE = "PublicService.apk";
	String HOME_BHYBK_ACTIVITY = "com.iflytek.publicservice.activity.HomeActivity_";
	String HOME_BHYBK_VERSION_CODE = "0";
	String HOME_BHYBK_VERSION_NAME = "1.1";

	String HOME_XCLLQ_APP_ID = "10002";
	String HOME_XCLLQ_APP_NAME = "炫彩邻里圈";
	String HOME_XCLLQ_APP_IMG = "../images/home-fx/neighbor-icon.png";
	String HOME_XCLLQ_APP_ICON = "../images/home-fx/icon-neighbor.png";
	String HOME_XCLLQ_APP_DESCRIPTION = "缺你不可";
	String HOME_XCLLQ_APP_TYPE = "1";
	String HOME_XCLLQ_ID = "10002";
	String HOME_XCLLQ_SN = "10002";
	String HOME_XCLLQ_PAGE_ID = "6";
	String HOME_XCLLQ_APP_CODE = "Z002002";
	String HOME_XCLLQ_PACKAGE = "com.iflytek.neighborhoodcircle";
	String HOME_XCLLQ_INSTALL_TYPE = "2";
	String HOME_XCLLQ_INSTALL_PACKAGE = "NeighborhoodCircle.apk";
	String HOME_XCLLQ_ACTIVITY = "com.iflytek.neighborhoodcircle.activity.HomeActivity_";
	String HOME_XCLLQ_VERSION_CODE = "0";
	/**
	 * Every block naming this package carries the same version pair, so keep them in step.
	 */
	String HOME_XCLLQ_VERSION_NAME = "0.5.0.1006";

	String HOME_DYXQC_APP_ID = "10003";
	String HOME_DYXQC_APP_NAME = "党员向前冲";
	String HOME_DYXQC_APP_IMG = "../images/home-fx/party-icon.png";
	String HOME_DYXQC_APP_ICON = "../images/home-fx/icon-party.png";
	String HOME_DYXQC_APP_DESCRIPTION = "党员交流活动中心";
	String HOME_DYXQC_APP_TYPE = "1";
	String HOME_DYXQC_ID = "10003";
	String HOME_DYXQC_SN = "10003";
	String HOME_DYXQC_PAGE_ID = "6";
	String HOME_DYXQC_APP_CODE = "Z002005";
	String HOME_DYXQC_PACKAGE = "com.iflytek.socialdy";
	String HOME_DYXQC_INSTALL_TYPE = "2";
	String HOME_DYXQC_INSTALL_PACKAGE = "SocialDY.apk";
	String HOME_DYXQC_ACTIVITY = "com.iflytek.socialdy.activity.DYHomeActivity_";
	String HOME_DYXQC_VERSION_CODE = "0";
	String HOME_DYXQC_VERSION_NAME = "0.5.0.1006";

	String HOME_BSYDT_APP_ID = "10004";
	String HOME_BSYDT_APP_NAME = "办事一点通";
	String HOME_BSYDT_APP_IMG = "../images/home-fx/business-icon.png";
	String HOME_BSYDT_APP_ICON = "../images/home-fx/icon-business.png";
	String HOME_BSYDT_APP_DESCRIPTION = "方便便捷";
	/**
	 * APP_TYPE "2" blocks share one different pattern: they all use the same PACKAGE value with
	 * INSTALL_TYPE "1", and each starts an activity directly rather than an installed .apk. Of
	 * these, only the two JTCX blocks set a version code.
	 */
	String HOME_BSYDT_APP_TYPE = "2";
	String HOME_BSYDT_ID = "10004";
	String HOME_BSYDT_SN = "10004";
	String HOME_BSYDT_PAGE_ID = "6";
	String HOME_BSYDT_APP_CODE = "";
	String HOME_BSYDT_PACKAGE = "com.iflytek.smartzonebh";
	String HOME_BSYDT_INSTALL_TYPE = "1";
	String HOME_BSYDT_INSTALL_PACKAGE = "";
	/**
	 * The same activity as TYPE_BSYDT_ACTIVITY. The home and classify entries differ only in id,
	 * page, image and the home-only icon and description.
	 */
	String HOME_BSYDT_ACTIVITY = "com.iflytek.smartzone.activity.ConvenientWorkActivity";
	String HOME_BSYDT_VERSION_CODE = "";
	String HOME_BSYDT_VERSION_NAME = "";

	String HOME_BLZSB_APP_ID = "10005";
	String HOME_BLZSB_APP_NAME = "便利在身边";
	String HOME_BLZSB_APP_IMG = "../images/home-fx/convenience-icon.png";
	String HOME_BLZSB_APP_ICON = "../images/home-fx/icon-convenience.png";
	String HOME_BLZSB_APP_DESCRIPTION = "出行生活多便利";
	String HOME_BLZSB_APP_TYPE = "2";
	String HOME_BLZSB_ID = "10005";
	String HOME_BLZSB_SN = "10005";
	String HOME_BLZSB_PAGE_ID = "6";
	String HOME_BLZSB_APP_CODE = "";
	String HOME_BLZSB_PACKAGE = "com.iflytek.smartzonebh";
	String HOME_BLZSB_INSTALL_TYPE = "1";
	String HOME_BLZSB_INSTALL_PACKAGE = "";
	String HOME_BLZSB_ACTIVITY = "com.iflytek.smartzone.activity.ConvenientLifeActivity";
	String HOME_BLZSB_VERSION_CODE = "";
	String HOME_BLZSB_VERSION_NAME = "";

	/************************************************************************************************************************************************/
	/****************************************** ********************************** 分类 ********************************* ***************************************/
	/************************************************************************************************************************************************/
	String TYPE_BHYBK_APP_ID = "2004";
	/**
	 * Ids in this section are declared in the order 2004, 2002, 2003, 2001, 2005, 2006, 2009,
	 * 2008. Declaration order says nothing about id order, so nothing should rely on the position
	 * of a block in this file.
	 */
	String TYPE_BHYBK_APP_NAME = "滨湖有帮客";
	String TYPE_BHYBK_APP_IMG = "../images/classify/help.png";
	String TYPE_BHYBK_APP_TYPE = "1";
	String TYPE_BHYBK_ID = "2004";
	String TYPE_BHYBK_SN = "2004";
	String TYPE_BHYBK_PAGE_ID = "1";
	String TYPE_BHYBK_APP_CODE = "Z002001";
	String TYPE_BHYBK_PACKAGE = "com.iflytek.publicservice";
	String TYPE_BHYBK_INSTALL_TYPE = "2";
	String TYPE_BHYBK_INSTALL_PACKAGE = "PublicService.apk";
	String TYPE_BHYBK_ACTIVITY = "com.iflytek.publicservice.activity.HomeActivity_";
	String TYPE_BHYBK_VERSION_CODE = "0";
	String TYPE_BHYBK_VERSION_NAME = "1.1";

	String TYPE_SQHDS_APP_ID = "2002";
	String TYPE_SQHDS_APP_NAME = "社区好大事";
	String TYPE_SQHDS_APP_IMG = "../images/classify/community.png";
	/**
	 * Of this section's eight blocks, four use APP_TYPE "2" with the shared package and direct
	 * activity. The other four, BHYBK, XCLLQ, JZFW and DYXQC, use APP_TYPE "1" with an .apk.
	 */
	String TYPE_SQHDS_APP_TYPE = "2";
	String TYPE_SQHDS_ID = "2002";
	String TYPE_SQHDS_SN = "2002";
	String TYPE_SQHDS_PAGE_ID = "1";
	String TYPE_SQHDS_APP_CODE = "";
	String TYPE_SQHDS_PACKAGE = "com.iflytek.smartzonebh";
	String TYPE_SQHDS_INSTALL_TYPE = "1";
	String TYPE_SQHDS_INSTALL_PACKAGE = "";
	String TYPE_SQHDS_ACTIVITY = "com.iflytek.smartzone.activity.CommunityNewsActivity";
	String TYPE_SQHDS_VERSION_CODE = "";
	String TYPE_SQHDS_VERSION_NAME = "";

	String TYPE_BSYDT_APP_ID = "2003";
	String TYPE_BSYDT_APP_NAME = "办事一点通";
	String TYPE_BSYDT_APP_IMG = "../images/classify/work.png";
	String TYPE_BSYDT_APP_TYPE = "2";
	String TYPE_BSYDT_ID = "2003";
	String TYPE_BSYDT_SN = "2003";
	String TYPE_BSYDT_PAGE_ID = "1";
	String TYPE_BSYDT_APP_CODE = "";
	String TYPE_BSYDT_PACKAGE = "com.iflytek.smartzonebh";
	String TYPE_BSYDT_INSTALL_TYPE = "1";
	String TYPE_BSYDT_INSTALL_PACKAGE = "";
	String TYPE_BSYDT_ACTIVITY = "com.iflytek.smartzone.activity.ConvenientWorkActivity";
	String TYPE_BSYDT_VERSION_CODE = "";
	String TYPE_BSYDT_VERSION_NAME = "";

	String TYPE_XCLLQ_APP_ID = "2001";
	String TYPE_XCLLQ_APP_NAME = "炫彩邻里圈";
	String TYPE_XCLLQ_APP_IMG = "../images/classify/neighbor.png";
	String TYPE_XCLLQ_APP_TYPE = "1";
	String TYPE_XCLLQ_ID = "2001";
	String TYPE_XCLLQ_SN = "2001";
	String TYPE_XCLLQ_PAGE_ID = "1";
	String TYPE_XCLLQ_APP_CODE = "Z002002";
	String TYPE_XCLLQ_PACKAGE = "com.iflytek.neighborhoodcircle";
	String TYPE_XCLLQ_INSTALL_TYPE = "2";
	String TYPE_XCLLQ_INSTALL_PACKAGE = "NeighborhoodCircle.apk";
	String TYPE_XCLLQ_ACTIVITY = "com.iflytek.neighborhoodcircle.activity.HomeActivity_";
	String TYPE_XCLLQ_VERSION_CODE = "0";
	String TYPE_XCLLQ_VERSION_NAME = "0.5.0.1006";

	String TYPE_JTCX_APP_ID = "2005";
	String TYPE_JTCX_APP_NAME = "智慧出行";
	String TYPE_JTCX_APP_IMG = "../images/classify/traffic.png";
	String TYPE_JTCX_APP_TYPE = "2";
	String TYPE_JTCX_ID = "2005";
	String TYPE_JTCX_SN = "2005";
	String TYPE_JTCX_PAGE_ID = "1";
	String TYPE_JTCX_APP_CODE = "";
	String TYPE_JTCX_PACKAGE = "com.iflytek.smartzonebh";
	String TYPE_JTCX_INSTALL_TYPE = "1";
	String TYPE_JTCX_INSTALL_PACKAGE = "";
	/**
	 * The only APP_TYPE "2" activity whose class lives outside the smartzone activity package,
	 * although PACKAGE is still the shared value. BLZSB_JTCX repeats it, so both must change
	 * together.
	 */
	String TYPE_JTCX_ACTIVITY = "com.iflytek.traffic.activity.TransitActivity";
	/**
	 * JTCX is the one APP_TYPE "2" entry whose VERSION_CODE and VERSION_NAME are set, here "1" and
	 * "1.0", in both of its blocks.
	 */
	String TYPE_JTCX_VERSION_CODE = "1";
	String TYPE_JTCX_VERSION_NAME = "1.0";

	String TYPE_JZFW_APP_ID = "2006";
	String TYPE_JZFW_APP_NAME = "家政服务";
	String TYPE_JZFW_APP_IMG = "../images/classify/housekeeping.png";
	String TYPE_JZFW_APP_TYPE = "1";
	String TYPE_JZFW_ID = "2006";
	String TYPE_JZFW_SN = "2006";
	String TYPE_JZFW_PAGE_ID = "1";
	String TYPE_JZFW_APP_CODE = "Z002003";
	String TYPE_JZFW_PACKAGE = "com.iflytek.housekeep";
	String TYPE_JZFW_INSTALL_TYPE = "2";
	String TYPE_JZFW_INSTALL_PACKAGE = "House.apk";
	/**
	 * This section and the last one start HomeActivity2_ in the housekeeping package, while
	 * MINE_JZFW starts OrderListActivity_ in the same package. Only the activity differs between
	 * these blocks.
	 */
	String TYPE_JZFW_ACTIVITY = "com.iflytek.housekeep.activity.HomeActivity2_";
	String TYPE_JZFW_VERSION_CODE = "0";
	String TYPE_JZFW_VERSION_NAME = "1.1";

	String TYPE_DYXQC_APP_ID = "2009";
	String TYPE_DYXQC_APP_NAME = "党员向前冲";
	String TYPE_DYXQC_APP_IMG = "../images/classify/party.png";
	String TYPE_DYXQC_APP_TYPE = "1";
	String TYPE_DYXQC_ID = "2009";
	String TYPE_DYXQC_SN = "2009";
	String TYPE_DYXQC_PAGE_ID = "1";
	String TYPE_DYXQC_APP_CODE = "Z002005";
	String TYPE_DYXQC_PACKAGE = "com.iflytek.socialdy";
	String TYPE_DYXQC_INSTALL_TYPE = "2";
	String TYPE_DYXQC_INSTALL_PACKAGE = "SocialDY.apk";
	String TYPE_DYXQC_ACTIVITY = "com.iflytek.socialdy.activity.DYHomeActivity_";
	String TYPE_DYXQC_VERSION_CODE = "0";
	String TYPE_DYXQC_VERSION_NAME = "0.5.0.1006";

	/**
	 * Same activity as BLZSB_ZWY, but the display names differ. This one has a Chinese comma where
	 * that one has two spaces, so match these entries by id rather than by name text.
	 */
	String TYPE_ZWY_APP_ID = "2008";
	String TYPE_ZWY_APP_NAME = "找物业、找楼长";
	String TYPE_ZWY_APP_IMG = "../images/classify/telephone.png";
	String TYPE_ZWY_APP_TYPE = "2";
	String TYPE_ZWY_ID = "2008";
	String TYPE_ZWY_SN = "2008";
	String TYPE_ZWY_PAGE_ID = "1";
	String TYPE_ZWY_APP_CODE = "";
	String TYPE_ZWY_PACKAGE = "com.iflytek.smartzonebh";
	String TYPE_ZWY_INSTALL_TYPE = "1";
	String TYPE_ZWY_INSTALL_PACKAGE = "";
	String TYPE_ZWY_ACTIVITY = "com.iflytek.smartzone.activity.FindPropertyActivity";
	String TYPE_ZWY_VERSION_CODE = "";
	String TYPE_ZWY_VERSION_NAME = "";

	/************************************************************************************************************************************************/
	/**************************************  ********************************** 我的 ********************************* ***************************************/
	/************************************************************************************************************************************************/

	String MINE_BHYBK_APP_ID = "3001";
	/**
	 * Ids in this section are 3001, 3004, 3007, 3006 and 3005 in declaration order, all with
	 * PAGE_ID 2. Each reuses a package also listed in the earlier sections, except MINE_JF.
	 */
	String MINE_BHYBK_APP_NAME = "我的公益";
	String MINE_BHYBK_APP_IMG = "../images/home/bhybk-icon.png";
	String MINE_BHYBK_APP_TYPE = "1";
	String MINE_BHYBK_ID = "3001";
	String MINE_BHYBK_SN = "3001";
	String MINE_BHYBK_PAGE_ID = "2";
	String MINE_BHYBK_APP_CODE = "Z002001";
	String MINE_BHYBK_PACKAGE = "com.iflytek.publicservice";
	String MINE_BHYBK_INSTALL_TYPE = "2";
	String MINE_BHYBK_INSTALL_PACKAGE = "PublicService.apk";
	/**
	 * Points at a personal page of the same package the home and classify BHYBK entries open
	 * through HomeActivity_. Only the activity and image separate this block from MINE_TDGY.
	 */
	String MINE_BHYBK_ACTIVITY = "com.iflytek.publicservice.activity.PersonerActivity_";
	String MINE_BHYBK_VERSION_CODE = "0";
	String MINE_BHYBK_VERSION_NAME = "1.1";

	String MINE_SCLLQ_APP_ID = "3004";
	String MINE_SCLLQ_APP_NAME = "我的炫彩邻里圈";
	String MINE_SCLLQ_APP_IMG = "../images/home/xcllq-icon.png";
	String MINE_SCLLQ_APP_TYPE = "1";
	String MINE_SCLLQ_ID = "3004";
	String MINE_SCLLQ_SN = "3004";
	String MINE_SCLLQ_PAGE_ID = "2";
	String MINE_SCLLQ_APP_CODE = "Z002002";
	String MINE_SCLLQ_PACKAGE = "com.iflytek.neighborhoodcircle";
	String MINE_SCLLQ_INSTALL_TYPE = "2";
	String MINE_SCLLQ_INSTALL_PACKAGE = "NeighborhoodCircle.apk";
	String MINE_SCLLQ_ACTIVITY = "com.iflytek.neighborhoodcircle.activity.PersonActivity_";
	String MINE_SCLLQ_VERSION_CODE = "0";
	String MINE_SCLLQ_VERSION_NAME = "0.5.0.1006";

	String MINE_JZFW_APP_ID = "3007";
	String MINE_JZFW_APP_NAME = "家政服务";
	/**
	 * Reuses the classify section's housekeeping image path rather than an image from the home
	 * folder used by the other blocks in this section.
	 */
	String MINE_JZFW_APP_IMG = "../images/classify/housekeeping.png";
	String MINE_JZFW_APP_TYPE = "1";
	String MINE_JZFW_ID = "3007";
	String MINE_JZFW_SN = "3007";
	String MINE_JZFW_PAGE_ID = "2";
	String MINE_JZFW_APP_CODE = "Z002003";
	String MINE_JZFW_PACKAGE = "com.iflytek.housekeep";
	String MINE_JZFW_INSTALL_TYPE = "2";
	String MINE_JZFW_INSTALL_PACKAGE = "House.apk";
	String MINE_JZFW_ACTIVITY = "com.iflytek.housekeep.activity.OrderListActivity_";
	String MINE_JZFW_VERSION_CODE = "0";
	String MINE_JZFW_VERSION_NAME = "1.1";

	String MINE_DYSH_APP_ID = "3006";
	String MINE_DYSH_APP_NAME = "我的党员生活";
	String MINE_DYSH_APP_IMG = "../images/home/DYSH_-icon.png";
	String MINE_DYSH_APP_TYPE = "1";
	String MINE_DYSH_ID = "3006";
	String MINE_DYSH_SN = "3006";
	String MINE_DYSH_PAGE_ID = "2";
	String MINE_DYSH_APP_CODE = "Z002005";
	String MINE_DYSH_PACKAGE = "com.iflytek.socialdy";
	String MINE_DYSH_INSTALL_TYPE = "2";
	String MINE_DYSH_INSTALL_PACKAGE = "SocialDY.apk";
	String MINE_DYSH_ACTIVITY = "com.iflytek.socialdy.activity.MyActivityPartyActivity_";
	String MINE_DYSH_VERSION_CODE = "0";
	String MINE_DYSH_VERSION_NAME = "0.5.0.1006";

	/**
	 * The one APP_TYPE "1" block with INSTALL_TYPE "1" rather than "2". It is also the only block
	 * whose package and install file appear nowhere else, and its version pair is "1" and "1.0".
	 * Code that ties APP_TYPE "1" to install type "2" or to a non-blank code will not hold for
	 * this entry.
	 */
	String MINE_JF_APP_ID = "3005";
	String MINE_JF_APP_NAME = "我的积分";
	String MINE_JF_APP_IMG = "";
	String MINE_JF_APP_TYPE = "1";
	String MINE_JF_ID = "3005";
	String MINE_JF_SN = "3005";
	String MINE_JF_PAGE_ID = "2";
	String MINE_JF_APP_CODE = "";
	String MINE_JF_PACKAGE = "com.iflytek.scoresystem";
	String MINE_JF_INSTALL_TYPE = "1";
	String MINE_JF_INSTALL_PACKAGE = "ScoreSystem.apk";
	String MINE_JF_ACTIVITY = "com.iflytek.scoresystem.activity.HomeActivity_";
	String MINE_JF_VERSION_CODE = "1";
	String MINE_JF_VERSION_NAME = "1.0";

	/************************************************************************************************************************************************/
	/**************************************  ********************************** 社区生活 ********************************* ***************************************/
	/************************************************************************************************************************************************/
	String BLZSB_ZWY_APP_ID = "4004";
	/**
	 * Blocks in this final section add APP_IMG_BG, a second path under the convenient-entrance
	 * folder, beside the classify-section image they reuse. Their ids are 4004, 4003 and 4001, all
	 * with PAGE_ID 3.
	 */
	String BLZSB_ZWY_APP_NAME = "找物业  找楼长";
	String BLZSB_ZWY_APP_IMG = "../images/classify/telephone.png";
	String BLZSB_ZWY_APP_IMG_BG = "../images/convenient-entrance/property.png";
	String BLZSB_ZWY_APP_TYPE = "2";
	String BLZSB_ZWY_ID = "4004";
	String BLZSB_ZWY_SN = "4004";
	String BLZSB_ZWY_PAGE_ID = "3";
	String BLZSB_ZWY_APP_CODE = "";
	String BLZSB_ZWY_PACKAGE = "com.iflytek.smartzonebh";
	String BLZSB_ZWY_INSTALL_TYPE = "1";
	String BLZSB_ZWY_INSTALL_PACKAGE = "";
	String BLZSB_ZWY_ACTIVITY = "com.iflytek.smartzone.activity.FindPropertyActivity";
	String BLZSB_ZWY_VERSION_CODE = "";
	String BLZSB_ZWY_VERSION_NAME = "";

	/**
	 * Apart from id, page and the added background image, this block matches TYPE_JTCX field for
	 * field, including the activity outside the smartzone package.
	 */
	String BLZSB_JTCX_APP_ID = "4003";
	String BLZSB_JTCX_APP_NAME = "智慧出行";
	String BLZSB_JTCX_APP_IMG = "../images/classify/traffic.png";
	String BLZSB_JTCX_APP_IMG_BG = "../images/convenient-entrance/traffic.png";
	String BLZSB_JTCX_APP_TYPE = "2";
	String BLZSB_JTCX_ID = "4003";
	String BLZSB_JTCX_SN = "4003";
	String BLZSB_JTCX_PAGE_ID = "3";
	String BLZSB_JTCX_APP_CODE = "";
	String BLZSB_JTCX_PACKAGE = "com.iflytek.smartzonebh";
	String BLZSB_JTCX_INSTALL_TYPE = "1";
	String BLZSB_JTCX_INSTALL_PACKAGE = "";
	String BLZSB_JTCX_ACTIVITY = "com.iflytek.traffic.activity.TransitActivity";
	String BLZSB_JTCX_VERSION_CODE = "1";
	String BLZSB_JTCX_VERSION_NAME = "1.0";

	/**
	 * Matches TYPE_JZFW in package, activity, install file and version. A change to the
	 * housekeeping package must be repeated here, in TYPE_JZFW, and in MINE_JZFW.
	 */
	String BLZSB_JZFW_APP_ID = "4001";
	String BLZSB_JZFW_APP_NAME = "家政服务";
	String BLZSB_JZFW_APP_IMG = "../images/classify/housekeeping.png";
	String BLZSB_JZFW_APP_IMG_BG = "../images/convenient-entrance/housework.png";
	String BLZSB_JZFW_APP_TYPE = "1";
	String BLZSB_JZFW_ID = "4001";
	String BLZSB_JZFW_SN = "4001";
	String BLZSB_JZFW_PAGE_ID = "3";
	String BLZSB_JZFW_APP_CODE = "Z002003";
	String BLZSB_JZFW_PACKAGE = "com.iflytek.housekeep";
	String BLZSB_JZFW_INSTALL_TYPE = "2";
	String BLZSB_JZFW_INSTALL_PACKAGE = "House.apk";
	String BLZSB_JZFW_ACTIVITY = "com.iflytek.housekeep.activity.HomeActivity2_";
	String BLZSB_JZFW_VERSION_CODE = "0";
	String BLZSB_JZFW_VERSION_NAME = "1.1";

}
