/*
 * Holds a message row's title and content as public fields that are written directly.
 */
package com.renvabex.bean;

/**
 * One row of the message list.
 */
public class MsgDataEntity {
    public String msgTitle;
    public String msgContent;
}
