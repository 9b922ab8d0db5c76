/*
 * Holds the signed-in account in two parts, the balance and the real-name data, and both are read
 * only through getters.
 */
package com.renvabex.bean.account;

import java.io.Serializable;

/**
 * The account as the login reply gives it: its balance and its real-name information.
 */
public class AccountToken implements Serializable {
    private Account account;
    private RealInfo realInfo;

    public Account getAccount() {
        return account;
    }

    public RealInfo getRealInfo() {
        return realInfo;
    }

    /**
     * The nested types implement Serializable as well, because serializing an AccountToken writes
     * these fields and a non-serializable field would throw NotSerializableException.
     */
    public static class Account implements Serializable {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }

    /**
     * verifySpid: 1 overseas user, 2 domestic user.
     */
    public static class RealInfo implements Serializable {
        private String idno;
        private String realName;
        /**
         * Stays 0 when the reply omits it, and 0 matches neither 1 nor 2.
         */
        private int verifySpid;

        public String getIdno() {
            return idno;
        }

        public String getRealName() {
            return realName;
        }

        public int getVerifySpid() {
            return verifySpid;
        }
    }
}
