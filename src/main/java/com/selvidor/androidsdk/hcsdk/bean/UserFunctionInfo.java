/*
 * One float-ball menu entry assembled in code with setters: a label, a drawable resource id, a
 * type, a URL and a show/hide flag, of which only the label and image have getters.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One item of the float-ball menu (built locally, not JSON).
 */
public class UserFunctionInfo {

    private String functionName;
    // Drawable resource id.
    private int functionImg;
    private int functionType;
    private String url;
    /**
     * An int flag, 0 until set, as functionType is.
     */
    private int showHide;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionImg() {
        return functionImg;
    }

    public void setFunctionImg(int functionImg) {
        this.functionImg = functionImg;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowHide(int showHide) {
        this.showHide = showHide;
    }
}
