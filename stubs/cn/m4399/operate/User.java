/*
 * Stand-in for the 4399 OperateCenter SDK, a sign-in and billing service that can't be had here:
 * the account that a 4399 login gives.
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    public User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    /** The login's state token, which the project's server checks with the uid. */
    public String getState() {
        return state;
    }
}
