// Stand-in for the camera account SDK's login answer.
package com.libhttp.entity;

/**
 * Holds the four login-answer values given at construction; the getters only read them back.
 */
public class LoginResult {
    private final String error_code;
    private final String userID;
    private final String p2pVerifyCode1;
    private final String p2pVerifyCode2;

    public LoginResult(String error_code, String userID, String p2pVerifyCode1, String p2pVerifyCode2) {
        this.error_code = error_code;
        this.userID = userID;
        this.p2pVerifyCode1 = p2pVerifyCode1;
        this.p2pVerifyCode2 = p2pVerifyCode2;
    }

    public String getError_code() {
        return error_code;
    }

    public String getUserID() {
        return userID;
    }

    public String getP2PVerifyCode1() {
        return p2pVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return p2pVerifyCode2;
    }
}
