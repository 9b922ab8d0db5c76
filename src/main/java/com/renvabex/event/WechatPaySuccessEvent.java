package com.renvabex.event;

/**
 * Empty class with no fields or methods, so only its type distinguishes it.
 */
public class WechatPaySuccessEvent {
}
