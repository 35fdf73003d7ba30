/*
 * Holds client_id, client_secret, grant_type, username and password as strings set one at a time;
 * these field names keep their underscores, unlike most classes in this package.
 */
package com.norronex.retrofit.param;

public class GetTokenParams {
    private String client_id;
    private String client_secret;
    private String grant_type;
    private String username;
    private String password;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
