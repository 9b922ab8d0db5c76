/*
 * Serializable, read-only profile summary holding an avatar URL and a nickname, filled by
 * reflection-based mapping since no setters exist.
 */
package com.renvabex.bean.account;

import java.io.Serializable;

public class BasicInfo implements Serializable {
    private String avatarUrl;
    private String nickName;

    /**
     * A null field prints as the text null inside the quotes instead of throwing.
     */
    @Override
    public String toString() {
        return "BasicInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
