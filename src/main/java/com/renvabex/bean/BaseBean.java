package com.renvabex.bean;

import java.io.Serializable;

/**
 * Common parent of the app's beans.
 */
public class BaseBean implements Serializable {
}
