/*
 * Serializable holder for three strings: a secret prefix, a secret and a verify code. Each setter
 * assigns its capitalized field without using this, which works because Java names are
 * case-sensitive and the parameter name differs from the field name.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class VerifyCodeInfo implements Serializable {
    private String SecretPrefix;

    private String Secret;
    private String VerifyCode;

    public void setSecretPrefix(String secretPrefix) {
        SecretPrefix = secretPrefix;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public String getSecret() {
        return Secret;
    }

    public void setSecret(String secret) {
        Secret = secret;
    }

    public String getSecretPrefix() {
        return SecretPrefix;
    }

}
