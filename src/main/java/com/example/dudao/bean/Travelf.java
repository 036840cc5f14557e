/*
 * Holds one walk record as text fields that each start as empty text, so no getter returns null
 * unless a setter was given null; it has no logic and is not Serializable.
 */
package com.example.dudao.bean;

public class Travelf {
    /**
     * Fields are package-private, so same-package classes can bypass the accessors.
     */
    String walkDate="";
    String donorName="";
    String walkPaces = "";
    String walkType = "";
    String walkBookCoin = "";

    public String getWalkBookCoin() {
        return walkBookCoin;
    }

    public void setWalkBookCoin(String walkBookCoin) {
        this.walkBookCoin = walkBookCoin;
    }

    public String getWalkDate() {
        return walkDate;
    }

    public void setWalkDate(String walkDate) {
        this.walkDate = walkDate;
    }

    public String getDonorName() {
        return donorName;
    }

    public void setDonorName(String donorName) {
        this.donorName = donorName;
    }

    public String getWalkPaces() {
        return walkPaces;
    }

    public void setWalkPaces(String walkPaces) {
        this.walkPaces = walkPaces;
    }

    public String getWalkType() {
        return walkType;
    }

    public void setWalkType(String walkType) {
        this.walkType = walkType;
    }


}
