package com.norronex.http.response;

/**
 * Answer of registering: the new account is logged in with these tokens.
 */
public class RegisterResponse extends Response {
    private LoginResponse.Result result;

    public LoginResponse convertToLoginResponse() {
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setResult(result);
        return loginResponse;
    }
}
