/*
 * Plain holder for a single public int field, type, and nothing else.
 */
package com.renvabex.event;

public class DoUnlockEvent {
    public int type;
}
