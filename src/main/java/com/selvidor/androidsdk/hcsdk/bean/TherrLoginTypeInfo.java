/*
 * Holds one login type as three strings (id, image and name), with the getters listed before the
 * setters. All are null until set and are stored exactly as given, with no trimming or checks.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class TherrLoginTypeInfo {

     private String login_type_id;
     private String login_type_img;
     private String login_type_name;

    public String getLogin_type_id() {
        return login_type_id;
    }

    public String getLogin_type_img() {
        return login_type_img;
    }

    public String getLogin_type_name() {
        return login_type_name;
    }

    public void setLogin_type_id(String login_type_id) {
        this.login_type_id = login_type_id;
    }

    public void setLogin_type_img(String login_type_img) {
        this.login_type_img = login_type_img;
    }

    public void setLogin_type_name(String login_type_name) {
        this.login_type_name = login_type_name;
    }
}
