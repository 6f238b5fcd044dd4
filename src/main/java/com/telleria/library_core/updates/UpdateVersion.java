/*
 * Data holder that JsonUtils.toObject fills from the version JSON. UpdateHandler copies its
 * version code, download URL and download name into UpdateInfoList.
 */
package com.telleria.library_core.updates;

public class UpdateVersion {

    private int VerCode;         //版本代码
    private String VerName;      //版本名称
    private String DownloadURL;  //更新链接
    private String DownloadName; //文件名称

    public int getVerCode() {
        return VerCode;
    }

    public void setVerCode(int verCode) {
        this.VerCode = verCode;
    }

    public String getVerName() {
        return VerName;
    }

    public void setVerName(String verName) {
        this.VerName = verName;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.DownloadURL = downloadURL;
    }

    public String getDownloadName() {
        return DownloadName;
    }

    public void setDownloadName(String downloadName) {
        this.DownloadName = downloadName;
    }

}
