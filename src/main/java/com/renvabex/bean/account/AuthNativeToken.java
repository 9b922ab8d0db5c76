/*
 * Holds the access token from the login reply, nested one level under authToken. Both levels are
 * Serializable, so the whole object can be serialized.
 */
package com.renvabex.bean.account;

import java.io.Serializable;

/**
 * The sign-in token the login reply carries; every request sends its access_token as Bearer.
 */
public class AuthNativeToken implements Serializable {
    private AuthToken authToken;

    public AuthToken getAuthToken() {
        return authToken;
    }

    public static class AuthToken implements Serializable {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
