/*
 * Mutable holder for a single database URL string, exposed both as a public field and through a
 * setter.
 */
package com.jalbenia.proxy.utils;

public class UserBaseUrl {
    public String databaseUrl;

    /**
     * databaseUrl remains null until it is set.
     */
    public UserBaseUrl(){

    }
    public void setStrBaseUrl(String databaseUrl){
        this.databaseUrl = databaseUrl;
    }
}
