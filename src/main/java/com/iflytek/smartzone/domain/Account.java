package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 用户信息参数类
 *
 * @ClassName: Account
 */
@Entity(table = "SMART_ZONE_ACCOUNT")
public class Account {
    @Column(auto = true, pk = true)
    private Long id;
    // 用户ID
    @Column
    private String userId = "";
    // 用户姓名
    @Column
    private String name = "";
    // uKEY
    @Column
    private String ukey = "";
    // 登录名称
    @Column
    private String loginName = "";

    // 身份证号
    @Column
    private String sfzh = "";
    // 用户密码
    @Column
    private String password = "";
    // 用户有效期截止时间
    @Column
    private String validityPeriodEnd = "";
    // 用户有效期开始时间
    @Column
    private String validityPeriodStart = "";
    // 用户是否有效
    @Column
    private String validState = "";
    // 创建时间
    @Column
    private String createTime = "";
    // 更新时间
    @Column
    private String updateTime = "";
    // 是否删除
    @Column
    private String deleteState = "";
    // 用户详细信息ID
    @Column
    private String userDetailId = "";
    // 用户机构ID
    @Column
    private String orgId = "";
    // 用户类型
    @Column
    private String userType = "";
    // 用户级别
    @Column
    private String userLevel = "";
    // 说明
    @Column
    private String description = "";
    // 用户电子邮箱
    @Column
    private String email = "";
    // 用户办公电话
    @Column
    private String officePhone = "";
    // 用户家庭电话
    @Column
    private String homePhone = "";
    // 用户移动电话
    @Column
    private String mobilePhone = "";
    // 用户地址
    @Column
    private String address = "";
    // 用户街道邮政编码
    @Column
    private String zipcode = "";
    // 用户性别
    @Column
    private String sex = "";
    // 用户生日
    @Column
    private String birthday = "";
    // 用户民族
    @Column
    private String nation = "";
    // 用户籍贯
    @Column
    private String country = "";
    // 用户学历
    @Column
    private String education = "";
    // 用户政治面貌
    @Column
    private String zzmm = "";
    // 用户职位
    @Column
    private String zw = "";
    // 用户证件
    @Column
    private String zj = "";
    // 用户警号
    @Column
    private String jh = "";
    // 备注
    @Column
    private String remark = "";
    // 排列序号
    @Column
    private String orderNum = "";
    // 用户安全密钥
    @Column
    private String securityPassword = "";
    // 用户认证级别
    @Column
    private String authenticateLevel = "";
    // 用户等级超时
    @Column
    private String authenticateOvertime = "";
    // 用户昵称
    @Column
    private String nickName = "";
    // 用户籍贯省份
    @Column
    private String birthplaceProvince = "";
    // 用户籍贯城市
    @Column
    private String birthplaceCity = "";
    // 用户籍贯区县
    @Column
    private String birthplaceCounty = "";
    // 用户籍贯详细地址
    @Column
    private String birthplaceDetail = "";
    // 用户籍贯完整地址
    @Column
    private String birthplaceFull = "";
    // 用户居住地省份
    @Column
    private String residenceProvince = "";
    // 用户居住地城市
    @Column
    private String residenceCity = "";
    // 用户居住地区县
    @Column
    private String residenceCounty = "";
    // 用户居住地乡镇
    @Column
    private String residenceTown = "";
    // 用户居住地社区
    @Column
    private String residenceCommunity = "";
    // 用户居住地详细地址
    @Column
    private String residenceDetail = "";
    // 用户居住地完整地址
    @Column
    private String residenceFull = "";
    //用户头像地址
    @Column
    private String headAddress = "";
    //用户居住地社区码
    @Column
    private String communityCode = "";
    //用户居住地区县名称
    @Column
    private String countryMc = "";
    //用户居住地乡镇名称
    @Column
    private String townMc = "";
    //用户居住地社区名称
    @Column
    private String communityMc = "";


    //当前用户位置信息
    private double positionX;
    private double positionY;

    /**
     * Like the columns above, these start as empty strings, so an object that was never filled
     * reads back "" rather than null.
     */
    @Column
    private String isAuthority = "";
    @Column
    private String certifyType = "";
    /**
     * sfzhFront and sfzhOpposite are separate text columns; nothing in this class ties their
     * values to sfzh or keeps them consistent with it.
     */
    @Column
    private String sfzhFront = "";
    @Column
    private String sfzhOpposite = "";
    /**
     * Stored as a plain string; no format or reachability check happens here.
     */
    @Column
    private String certifyImgUrl = "";
    /**
     * The three count fields are text with a default of "0" instead of "", so a caller that parses
     * them gets 0 on a fresh object; a value later set to "" or null would make Integer.parseInt
     * throw.
     */
    @Column
    private String fansNum = "0";
    @Column
    private String attentionNum = "0";
    @Column
    private String communityNum = "0";
    //邀请码
    @Column
    private String inviteCode = "";

    /**
     * Getters return the stored reference directly; for text fields that is "" unless a setter
     * replaced it.
     */
    public String getAddress() {
        return address;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getAuthenticateLevel() {
        return authenticateLevel;
    }

    public String getAuthenticateOvertime() {
        return authenticateOvertime;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthplaceCity() {
        return birthplaceCity;
    }

    public String getBirthplaceCounty() {
        return birthplaceCounty;
    }

    public String getBirthplaceDetail() {
        return birthplaceDetail;
    }

    public String getBirthplaceFull() {
        return birthplaceFull;
    }

    public String getBirthplaceProvince() {
        return birthplaceProvince;
    }

    public String getCertifyImgUrl() {
        return certifyImgUrl;
    }

    public String getCertifyType() {
        return certifyType;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityMc() {
        return communityMc;
    }

    /**
     * Returns text, e.g. "0" by default or "12" after setCommunityNum("12"); any arithmetic needs
     * parsing by the caller.
     */
    public String getCommunityNum() {
        return communityNum;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryMc() {
        return countryMc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeleteState() {
        return deleteState;
    }

    public String getDescription() {
        return description;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public String getHomePhone() {
        return homePhone;
    }

    /**
     * Long rather than long, so null means the object has not been saved or loaded; unboxing it to
     * a primitive before a save throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getIsAuthority() {
        return isAuthority;
    }

    public String getJh() {
        return jh;
    }

    /**
     * AccountDao.getAccountByLoginName binds this column's value exactly, so a lookup must use the
     * same spelling and case as stored.
     */
    public String getLoginName() {
        return loginName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    /**
     * AccountDao.getAccountList sorts rows by this column, so the value set here decides list
     * position.
     */
    public String getOrderNum() {
        return orderNum;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 0.0 is returned both when no position was set and when the position really is zero; the two
     * cases cannot be told apart here.
     */
    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public String getRemark() {
        return remark;
    }

    public String getResidenceCity() {
        return residenceCity;
    }

    public String getResidenceCommunity() {
        return residenceCommunity;
    }

    public String getResidenceCounty() {
        return residenceCounty;
    }

    public String getResidenceDetail() {
        return residenceDetail;
    }

    public String getResidenceFull() {
        return residenceFull;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public String getResidenceTown() {
        return residenceTown;
    }

    public String getSecurityPassword() {
        return securityPassword;
    }

    public String getSex() {
        return sex;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getSfzhFront() {
        return sfzhFront;
    }

    public String getSfzhOpposite() {
        return sfzhOpposite;
    }

    public String getTownMc() {
        return townMc;
    }

    public String getUkey() {
        return ukey;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    /**
     * This value is the match key for AccountDao.saveOrUpdateAccount: two Account objects with the
     * same userId write to one row. With the default "", saving an account never given a userId
     * matches any stored row whose userId is also "" and overwrites it.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserType() {
        return userType;
    }

    public String getValidState() {
        return validState;
    }

    public String getValidityPeriodEnd() {
        return validityPeriodEnd;
    }

    public String getValidityPeriodStart() {
        return validityPeriodStart;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getZj() {
        return zj;
    }

    public String getZw() {
        return zw;
    }

    public String getZzmm() {
        return zzmm;
    }

    /**
     * Setters store the argument unchanged, null included; after setAddress(null) the getter
     * returns null instead of the "" default.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setAuthenticateLevel(String authenticateLevel) {
        this.authenticateLevel = authenticateLevel;
    }

    public void setAuthenticateOvertime(String authenticateOvertime) {
        this.authenticateOvertime = authenticateOvertime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthplaceCity(String birthplaceCity) {
        this.birthplaceCity = birthplaceCity;
    }

    public void setBirthplaceCounty(String birthplaceCounty) {
        this.birthplaceCounty = birthplaceCounty;
    }

    public void setBirthplaceDetail(String birthplaceDetail) {
        this.birthplaceDetail = birthplaceDetail;
    }

    public void setBirthplaceFull(String birthplaceFull) {
        this.birthplaceFull = birthplaceFull;
    }

    public void setBirthplaceProvince(String birthplaceProvince) {
        this.birthplaceProvince = birthplaceProvince;
    }

    public void setCertifyImgUrl(String certifyImgUrl) {
        this.certifyImgUrl = certifyImgUrl;
    }

    public void setCertifyType(String certifyType) {
        this.certifyType = certifyType;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setCommunityMc(String communityMc) {
        this.communityMc = communityMc;
    }

    public void setCommunityNum(String communityNum) {
        this.communityNum = communityNum;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryMc(String countryMc) {
        this.countryMc = countryMc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleteState(String deleteState) {
        this.deleteState = deleteState;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Accepts any string, including non-numeric text, since the count is kept as text.
     */
    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    /**
     * Setting this to an existing row's key makes db.update in AccountDao target that row; the DAO
     * also overwrites it on every save, so a value set by a caller only matters outside that
     * method.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsAuthority(String isAuthority) {
        this.isAuthority = isAuthority;
    }

    public void setJh(String jh) {
        this.jh = jh;
    }

    /**
     * Changing the login name on a loaded object and saving through AccountDao updates the row
     * found by userId, not by the old login name.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPositionX(double positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(double positionY) {
        this.positionY = positionY;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResidenceCity(String residenceCity) {
        this.residenceCity = residenceCity;
    }

    public void setResidenceCommunity(String residenceCommunity) {
        this.residenceCommunity = residenceCommunity;
    }

    public void setResidenceCounty(String residenceCounty) {
        this.residenceCounty = residenceCounty;
    }

    public void setResidenceDetail(String residenceDetail) {
        this.residenceDetail = residenceDetail;
    }

    public void setResidenceFull(String residenceFull) {
        this.residenceFull = residenceFull;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public void setResidenceTown(String residenceTown) {
        this.residenceTown = residenceTown;
    }

    public void setSecurityPassword(String securityPassword) {
        this.securityPassword = securityPassword;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public void setSfzhFront(String sfzhFront) {
        this.sfzhFront = sfzhFront;
    }

    public void setSfzhOpposite(String sfzhOpposite) {
        this.sfzhOpposite = sfzhOpposite;
    }

    public void setTownMc(String townMc) {
        this.townMc = townMc;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    /**
     * Changing userId before saveOrUpdateAccount changes which row is matched: a userId with no
     * stored row leads to an insert of a new row even if the object already had an id, because the
     * DAO clears id in that branch.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Validity and time fields are plain strings; no date parsing or range check happens, so any
     * comparison is left to the caller.
     */
    public void setValidState(String validState) {
        this.validState = validState;
    }

    public void setValidityPeriodEnd(String validityPeriodEnd) {
        this.validityPeriodEnd = validityPeriodEnd;
    }

    public void setValidityPeriodStart(String validityPeriodStart) {
        this.validityPeriodStart = validityPeriodStart;
    }

    /**
     * Kept as a String, so leading zeros survive, e.g. "010000" stays six characters where a
     * numeric type would drop the first zero.
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }

    /**
     * Like every setter in this class it does no trimming, so surrounding spaces are stored and
     * read back as given.
     */
    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }
}
