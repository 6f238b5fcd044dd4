/*
 * Serializable bean carrying one ad entry's settings in seven integer fields and eight string
 * fields for URLs, package, path, icon, title, an extra parameter string and a checksum. Each
 * getter returns its field unchanged and each setter stores its argument without validation. Unset
 * ints therefore read as 0 and unset strings as null.
 */
package com.telleria.library_plugins.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class PlayerDataInfo implements Serializable {
    private int _adPlatform;
    /**
     * _adParam is an int and is separate from the String _adParams below, so setAdParam and
     * setAdParams write different fields.
     */
    private int _adParam;
    private int _adUnitID;
    private int _adEvent;
    private int _adSource;
    private int _adID;
    private int _adLinkType;
    /**
     * URL fields are plain strings, with no parsing or format check when set.
     */
    private String _adURL;
    private String _adLinkURL;
    private String _packageName;
    private String _mainPath;
    private String _appIcon;
    private String _appTitle;
    private String _adParams;
    private String _md5sum;

    public int getAdPlatform() {

        return _adPlatform;
    }

    public void setAdPlatform(int platform) {

        _adPlatform = platform;
    }

    public int getAdParam() {

        return _adParam;
    }

    public void setAdParam(int param) {

        _adParam = param;
    }

    public int getAdUnitID() {

        return _adUnitID;
    }

    public void setAdUnitID(int unitID) {

        _adUnitID = unitID;
    }

    public int getAdEvent() {

        return _adEvent;
    }

    public void setAdEvent(int event) {

        _adEvent = event;
    }

    public int getAdSource() {

        return _adSource;
    }

    public void setAdSource(int source) {

        _adSource = source;
    }

    public int getAdID() {

        return _adID;
    }

    public void setAdID(int ID) {

        _adID = ID;
    }

    public int getAdLinkType() {

        return _adLinkType;
    }

    public void setAdLinkType(int type) {

        _adLinkType = type;
    }

    public String getAdURL() {

        return _adURL;
    }

    public void setAdURL(String url) {

        _adURL = url;
    }

    public String getAdLinkURL() {

        return _adLinkURL;
    }

    public void setAdLinkURL(String url) {

        _adLinkURL = url;
    }

    public String getPackageName() {

        return _packageName;
    }

    public void setPackageName(String name) {

        _packageName = name;
    }

    public String getMainPath() {

        return _mainPath;
    }

    public void setMainPath(String path) {

        _mainPath = path;
    }

    public String getAppIcon() {

        return _appIcon;
    }

    public void setAppIcon(String icon) {

        _appIcon = icon;
    }

    public String getAppTitle() {

        return _appTitle;
    }

    public void setAppTitle(String title) {

        _appTitle = title;
    }

    public String getAdParams() {

        return _adParams;
    }

    public void setAdParams(String params) {

        _adParams = params;
    }

    public String getMd5sum() {

        return _md5sum;
    }

    public void setMd5sum(String md5sum) {

        _md5sum = md5sum;
    }
}
