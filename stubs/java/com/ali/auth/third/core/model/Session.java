/*
 * Stand-in for com.ali.auth.third.core.model.Session of the Alibc (Taobao) login SDK, which can't be
 * had. The signed-in Taobao user as the login SDK reports it; LoginActivity reads the user id from
 * the query of avatarUrl.
 */
package com.ali.auth.third.core.model;

public class Session {
    public String avatarUrl;
}
