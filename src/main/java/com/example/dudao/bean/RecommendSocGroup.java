/*
 * Carries one group record with the same field set as MyCreateGroup, as String fields read and
 * written through getter and setter pairs. The two types share no supertype, so moving data from
 * one to the other means copying each field. Flags, counts and dates stay as text, no method
 * checks or converts a value, and every field is null until set.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so every field must stay serializable; the String fields meet that.
 */
public class RecommendSocGroup  implements Serializable {


    /**
     * Kept at 1L so serialized instances stay readable after compatible field changes; changing it
     * makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**群组表id*/
    private String id;
    /**备用字段*/
    private String isNewRecord;
    /**备用字段*/
    private String remarks;
    /**创建时间*/
    private String createDate;
    /**修改时间*/
    private String updateDate;
    /**群组名称*/
    private String name;
    /**群组描述*/
    private String description;
    /**公开（所有用户都可以查询到）：1：公开*/
    private String publicstr;
    /**只允许组成员聊天：0：任何人都可以发言 1：组成员可以发言*/
    private String membersonly;
    /**允许成员邀请：0：不允许 1：允许*/
    private String allowinvites;
    /**最大人数*/
    private String maxusers;
    /**当前人数*/
    private String affiliationscount;
    /**邀请是否需要同意*/
    private String inviteneedconfirm;
    /**群组头像*/
    private String imgurl;
    /**添加群使用的模板类型*/
    private String grouptype;
    /**头像大图*/
    private String bigimgurl;
    /**被举报次数*/
    private String affiliations;
    /**主贴数量*/
    private String mainnum;
    /**回帖数量*/
    private String replynum;
    /**被加入记录*/
    private String isjoin;
    /**是否是自己创建*/
    private String iscreate;
    /**自由加入：0：不需要同意 1：需要同意*/
    private String jointype;
    /**创建人*/
    private String owneruserId;
    /**创建人账号*/
    private String ownerusername;
    /**创建人昵称*/
    private String ownernickname;
    /**创建人头像*/
    private String ownerimageurl;

    /**
     * Has no doc comment, and no method reads its content; it is stored and returned exactly as
     * given.
     */
    private String users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Dates are plain text, so sorting by this value matches time order only if the text has a
     * fixed, sortable format.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublicstr() {
        return publicstr;
    }

    public void setPublicstr(String publicstr) {
        this.publicstr = publicstr;
    }

    /**
     * Returns the raw flag text such as "0" or "1"; compare it with equals, since == on Strings
     * checks identity and can fail for equal text.
     */
    public String getMembersonly() {
        return membersonly;
    }

    public void setMembersonly(String membersonly) {
        this.membersonly = membersonly;
    }

    public String getAllowinvites() {
        return allowinvites;
    }

    public void setAllowinvites(String allowinvites) {
        this.allowinvites = allowinvites;
    }

    /**
     * Returns text, so a numeric check needs parsing: Integer.parseInt("500") gives 500, while
     * null or non-numeric text throws NumberFormatException.
     */
    public String getMaxusers() {
        return maxusers;
    }

    public void setMaxusers(String maxusers) {
        this.maxusers = maxusers;
    }

    /**
     * Kept independent of maxusers; nothing here stops the count passing the limit, for example
     * "501" stored against "500".
     */
    public String getAffiliationscount() {
        return affiliationscount;
    }

    public void setAffiliationscount(String affiliationscount) {
        this.affiliationscount = affiliationscount;
    }

    public String getInviteneedconfirm() {
        return inviteneedconfirm;
    }

    public void setInviteneedconfirm(String inviteneedconfirm) {
        this.inviteneedconfirm = inviteneedconfirm;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    /**
     * Independent of imgurl; setting one does not change the other.
     */
    public String getBigimgurl() {
        return bigimgurl;
    }

    public void setBigimgurl(String bigimgurl) {
        this.bigimgurl = bigimgurl;
    }

    public String getAffiliations() {
        return affiliations;
    }

    public void setAffiliations(String affiliations) {
        this.affiliations = affiliations;
    }

    public String getMainnum() {
        return mainnum;
    }

    public void setMainnum(String mainnum) {
        this.mainnum = mainnum;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    /**
     * Returns whatever text was set; nothing here works out the value for the current user, so it
     * must already be in the data.
     */
    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }

    public String getIscreate() {
        return iscreate;
    }

    public void setIscreate(String iscreate) {
        this.iscreate = iscreate;
    }

    /**
     * Returns the "0" or "1" text described on the field, or null if never set; no other value is
     * rejected.
     */
    public String getJointype() {
        return jointype;
    }

    public void setJointype(String jointype) {
        this.jointype = jointype;
    }

    /**
     * Returned as text, so matching it against another user's id needs equals.
     */
    public String getOwneruserId() {
        return owneruserId;
    }

    public void setOwneruserId(String owneruserId) {
        this.owneruserId = owneruserId;
    }

    public String getOwnerusername() {
        return ownerusername;
    }

    public void setOwnerusername(String ownerusername) {
        this.ownerusername = ownerusername;
    }

    public String getOwnernickname() {
        return ownernickname;
    }

    public void setOwnernickname(String ownernickname) {
        this.ownernickname = ownernickname;
    }

    public String getOwnerimageurl() {
        return ownerimageurl;
    }

    public void setOwnerimageurl(String ownerimageurl) {
        this.ownerimageurl = ownerimageurl;
    }

    public String getUsers() {
        return users;
    }

    /**
     * Replaces the stored value wholesale; there is no method to add or remove single entries.
     */
    public void setUsers(String users) {
        this.users = users;
    }
}
