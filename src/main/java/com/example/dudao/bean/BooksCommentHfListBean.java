/*
 * Holds one reply record as plain String fields, each read and written through a getter and setter
 * pair, and is Serializable so a whole instance can be passed where Java serialization is used; no
 * method checks, converts or defaults a value.
 */
package com.example.dudao.bean;

import java.io.Serializable;

public class BooksCommentHfListBean implements Serializable {


    /**
     * Kept at 1L so serialized instances stay readable after compatible field changes; changing it
     * makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**反馈id*/
    private String id;
    /**
     * Stored beside tonickname and, like every field here, null until its setter runs.
     */
    private String toimageurl;
    private String tonickname;
    /**内容*/
    private String content;
    /**回复时间*/
    private String createDate;
    /**谁回复的*/
    private String createbyId;
    /**
     * Stored apart from toimageurl and fromimageurl; no method links the three.
     */
    private String imgurl;
    private String fromnickname;
    private String fromimageurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToimageurl() {
        return toimageurl;
    }

    public void setToimageurl(String toimageurl) {
        this.toimageurl = toimageurl;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatebyId() {
        return createbyId;
    }

    public void setCreatebyId(String createbyId) {
        this.createbyId = createbyId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFromnickname() {
        return fromnickname;
    }

    public void setFromnickname(String fromnickname) {
        this.fromnickname = fromnickname;
    }

    public String getFromimageurl() {
        return fromimageurl;
    }

    public void setFromimageurl(String fromimageurl) {
        this.fromimageurl = fromimageurl;
    }
}
