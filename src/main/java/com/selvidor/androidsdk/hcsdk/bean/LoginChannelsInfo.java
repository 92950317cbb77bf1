package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One login channel of the init reply's login_channels; no field of it is read yet.
 */
public class LoginChannelsInfo {
}
