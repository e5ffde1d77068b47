/*
 * Carries three strings (union id, third-party type and third-party nickname) with plain accessors
 * and no annotations, so any JSON mapping uses the field names themselves as keys.
 */
package com.telnovan.netlib.beans.login;

import java.io.Serializable;

/**
 * Implements Serializable, so every field must stay serializable; all three are String today.
 */
public class ThirdBindInfoBean implements Serializable {
    private String unionId;
    private String thirdType;
    private String thirdNickname;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }
}
