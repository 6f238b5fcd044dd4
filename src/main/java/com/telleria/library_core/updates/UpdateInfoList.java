/*
 * Parses the semicolon-separated key={value} command string into update settings, then holds the
 * version details that UpdateHandler stores after fetching the version file. getDownloadURL joins
 * whichever URL and file name pair belongs to the current command.
 */
package com.telleria.library_core.updates;

import android.text.TextUtils;

import com.telleria.library_core.utils.Utils;

public class UpdateInfoList {

    private String CmdName = "";       //命令名称
    private String URLPath = "";       //下载地址
    private String FileName = "";      //版本信息文件名称
    private int ForceUpdate = 0;       //强制更新标识：1：强制更新
    private String UpdateURL = "";      //更新链接
    private String UpdateName = "";    //更新文件名称
    private int VersionCode = 0;       //版本代码

    public UpdateInfoList(String rawResult) {
        // A null or empty string leaves every field at its default, so CmdName is "" and no
        // command matches. Entries are matched by prefix: unknown keys are ignored, and a repeated
        // key keeps its last value.
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("runName")) {
                    CmdName = getValue(resultParam, "runName");
                }
                if (resultParam.startsWith("urlPath")) {
                    URLPath = getValue(resultParam, "urlPath");
                }
                if (resultParam.startsWith("fileName")) {
                    FileName = getValue(resultParam, "fileName");
                }
                if (resultParam.startsWith("forceUpdate")) {
                    // A non-numeric value becomes 0, meaning not forced.
                    ForceUpdate = Utils.parseIntOrDefault(getValue(resultParam, "forceUpdate"), 0);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "runName={" + CmdName + "};urlPath={" + URLPath + "};fileName={" + FileName + "};forceUpdate={" + ForceUpdate + "}";
    }

    private String getValue(String content, String key) {
        // Takes everything between "key={" and the last "}" of the entry; e.g.
        // "fileName={ver.json}" gives "ver.json". An entry without a closing brace makes substring
        // throw.
        final String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getCmdName() {
        return CmdName;
    }

    public String getURLPath() {
        return URLPath;
    }

    public String getFileName() {
        return FileName;
    }

    public int getForceUpdate() {
        return ForceUpdate;
    }

    public String getUpdateURL() {
        return UpdateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.UpdateURL = updateURL;
    }

    public String getUpdateName() {
        return UpdateName;
    }

    public void setUpdateName(String updateName) {
        this.UpdateName = updateName;
    }

    public String getDownloadURL() {
        // Returns null for any other command. CmdName is never null here, because it starts as ""
        // and getValue returns a substring.
        if (getCmdName().equals("Update")) {
            return getUpdateURL() + getUpdateName();
        } else if (getCmdName().equals("Download")) {
            return getURLPath() + getFileName();
        } else {
            return null;
        }
    }

    public void setVersionCode(int verCode) {
        VersionCode = verCode;
    }

    public int getVersionCode() {
        return VersionCode;
    }

}
