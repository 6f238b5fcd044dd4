/*
 * Static helpers shared by the library: random numbers and timestamps, storage paths, saved login
 * fields, MIME lookup, lenient int parsing and typed preference access. Paths come from
 * Get_SavePath, which CheckDirExists and the login methods build on. SaveLoginInfo writes three
 * Base64 lines to one file, and the three GetLogin methods each reopen that file and read their
 * own line, so write and read must agree on the line order. SaveValue, GetValue and ClearValue all
 * use the one "APPSHARE" preferences file and pick the typed accessor from the value's runtime
 * class.
 */
package com.telleria.library_core.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.telleria.library_core.LibraryCoreAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public final class Utils {


    private Utils() {
    }

    /**
     * 生成随机数带上下限
     * @param startNum  下限
     * @param endNum    上限
     * @return          生成的数字
     */
    public static int getRandomNum(int startNum,int endNum){
        // The result lies in [startNum, endNum), with the upper bound exclusive; it is 0 whenever
        // endNum <= startNum. A range wider than Integer.MAX_VALUE makes the difference overflow
        // to a non-positive bound, and nextInt then throws.
        int retnum = 0;
        if (endNum > startNum) {
            Random random = new Random();
            retnum  = random.nextInt(endNum - startNum) + startNum;
        }
        return retnum;
    }

    public static String getFormatDate(String sformat){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(sformat, new Locale("CHINA"));
        return formatter.format(currentTime);
    }

    // The query value is two 7-digit randoms followed by a 14-digit timestamp, so the url always
    // gains "?p=" plus 28 digits, and a repeated call almost never yields the same string.
    public static String URLAntiCacheRandomizer(String url){
        String ret = "";
        ret += getRandomNum(1000000, 8000000);
        ret += getRandomNum(1000000, 8000000);
        ret += getFormatDate("yyyyMMddHHmmss");
        return url + "?p=" + ret;
    }

    /**
     * 获取保存文件的路径
     * @param type 0: 内存 其它: SDCard(不存在时用内存)
     * @return 保存文件的路径
     */
    public static String Get_SavePath(int type){
        String savePath;
        // Any non-zero type prefers the external storage root, and falls back to the app's
        // internal files directory when no external storage is mounted; type 0 always gives the
        // internal directory.
        if(type!=0) {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
            if (sdCardExist) {
                File sdDir;
                sdDir = Environment.getExternalStorageDirectory();//获取根目录
                savePath = sdDir.toString();
            } else {
                savePath = LibraryCoreAPI.getContext().getFilesDir().getAbsolutePath();
            }
        } else {
            savePath = LibraryCoreAPI.getContext().getFilesDir().getAbsolutePath();
        }
        return savePath;
    }

    /**
     * 检查目录是否存在
     * @param filepath 相对于 Get_SavePath(1)后的路径
     * @return true 目录已存在
     */
    public static boolean CheckDirExists(boolean automk,String filepath){
        boolean ret = false;
        try {

            // Without write-storage permission, or if the check throws, the method returns false
            // before touching the file system.
            int permission = ActivityCompat.checkSelfPermission(
                    LibraryCoreAPI.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            return ret;
        }

        String sdpath = Get_SavePath(1) + "/" + filepath;
        File file = new File(sdpath);
        // When automk creates the directory, this call still returns false; only a directory that
        // already existed yields true, and the mkdirs result is not checked.
        if (!file.exists()) {
            if (automk)
                file.mkdirs();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 保存登录信息
     */
    public static boolean SaveLoginInfo(String mDirPath,int mRemember,String mUser, String mPassword){
        boolean succ = false;
        // Always stored under internal storage (type 0), so this data does not move to external
        // storage.
        String dirname = Get_SavePath(0) + "/" + mDirPath +"/autoregist";
        LogUtils.d( "Dir Name:" + dirname );
        File dfile = new File(dirname);
        if(!dfile.exists()) {
            dfile.mkdirs();
        }

        String filename = Get_SavePath(0) +"/" + mDirPath + "/autoregist/data1.txt";
        File file = new File(filename);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return succ;
            }
        }
        try
        {
            // FileWriter truncates the file, so each save replaces the previous three records.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            //记住密码
            String sflag = String.valueOf(mRemember);
            // Base64.DEFAULT ends its output with a newline, which puts each value on its own
            // line: flag first, user second, password third. A value over 57 bytes is wrapped onto
            // more than one line and shifts the lines that follow.
            String sflag_w = Base64.encodeToString(sflag.getBytes(), Base64.DEFAULT);//Base64编码
            //登录用户名
            String sname_w = Base64.encodeToString(mUser.getBytes(), Base64.DEFAULT);//Base64编码
            //登录密码
            String spwd_w = Base64.encodeToString(mPassword.getBytes(), Base64.DEFAULT);//Base64编码
            writer.write(sflag_w);
            writer.write(sname_w);
            writer.write(spwd_w);
            writer.flush();
            writer.close();
            succ = true;
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return succ;
    }

    public static int GetLoginRemember(String mDirPath){
        int mIsRememberPwd = 0;
        String filename = Get_SavePath(0) +"/" + mDirPath + "/autoregist/data1.txt";
        File file = new File(filename);
        try
        {
            // A missing file, an empty file or a first line that does not decode to a number are
            // all caught, leaving the result at 0.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            if( line != null) {
                line = new String(Base64.decode(line, Base64.DEFAULT));//Base64解码
                reader.readLine();
                reader.readLine();
                // A flag saved as 1 decodes back to "1" and returns 1.
                mIsRememberPwd = Integer.valueOf(line);
            }
            reader.close();
        } catch (Exception e)
        {
            e.printStackTrace(); // 在log中打印错误消息
        }
        return mIsRememberPwd;
    }

    public static String GetLoginUser(String mDirPath){
        String mLoginName = null;
        String filename = Get_SavePath(0) +"/" + mDirPath +"/autoregist/data1.txt";
        File file = new File(filename);
        try
        {
            // Returns null when the file is missing or empty; if the second line is absent,
            // decoding null throws, and the catch also leaves null.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            if( line != null) {
                // The decoded flag is not used, but a first line that fails to decode still throws
                // and makes the method return null.
                line = new String(Base64.decode(line, Base64.DEFAULT));//Base64解码
                String loginname = reader.readLine();
                reader.readLine();
                mLoginName = new String(Base64.decode(loginname, Base64.DEFAULT));//Base64解码
            }
            reader.close();
        } catch (Exception e)
        {
            e.printStackTrace(); // 在log中打印错误消息
        }
        return mLoginName;
    }

    public static String GetLoginPassword(String mDirPath){
        String mPasswd = null;
        String filename = Get_SavePath(0) +"/" + mDirPath + "/autoregist/data1.txt";
        File file = new File(filename);
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            if( line != null) {
                line = new String(Base64.decode(line, Base64.DEFAULT));//Base64解码
                // The second line is skipped, so the password is always the third line written by
                // SaveLoginInfo.
                reader.readLine();
                String pwd = reader.readLine();
                mPasswd = new String(Base64.decode(pwd, Base64.DEFAULT));//Base64解码
            }
            reader.close();
        } catch (Exception e)
        {
            e.printStackTrace(); // 在log中打印错误消息
        }
        return mPasswd;
    }

    /**
     * 根据File获取类型
     */
    public static String getMimeType(File mfile){
        String type;
        // 获取文件应用类型
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(mfile.getAbsolutePath());
        type =  MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.getDefault()));
        return type;
    }


    public static int parseIntOrDefault(String value,int defaultValue){
        // Null input, non-numeric text and values outside int range are logged and yield
        // defaultValue.
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        }
        catch (Exception e){
            LogUtils.e("parseIntOrDefault:" + e);
        }
        return result;
    }

    public static int parseIntOrDefault(String value,int beginIndex,int defaultValue){
        int result = defaultValue;
        try {
            // For example ("id42", 2, -1) parses "42"; a beginIndex past the end throws inside the
            // try and returns the default.
            String stringValue = value.substring(beginIndex);
            result = Integer.parseInt(stringValue);
        }
        catch (Exception e){
            LogUtils.e("parseIntOrDefault:" + e);
        }
        return result;
    }

    public static int parseIntOrDefault(String value,int beginIndex,int endIndex,int defaultValue){
        int result = defaultValue;
        try {
            // For example ("12ab", 0, 2, 0) parses "12"; indices out of order or out of bounds
            // fall back to the default.
            String stringValue = value.substring(beginIndex,endIndex);
            result = Integer.parseInt(stringValue);
        }
        catch (Exception e){
            LogUtils.e("parseIntOrDefault:" + e);
        }
        return result;
    }

    public static void SaveValue(String key, Object data){
        try {
            // Null data writes nothing. Types other than the five below leave the editor empty,
            // and apply still commits nothing.
            if (data != null) {
                String type = data.getClass().getSimpleName();
                SharedPreferences sharedPreferences = LibraryCoreAPI.getContext().
                        getSharedPreferences("APPSHARE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if ("Integer".equals(type)) {
                    editor.putInt(key, (Integer) data);
                } else if ("Boolean".equals(type)) {
                    editor.putBoolean(key, (Boolean) data);
                } else if ("String".equals(type)) {
                    editor.putString(key, (String) data);
                } else if ("Float".equals(type)) {
                    editor.putFloat(key, (Float) data);
                } else if ("Long".equals(type)) {
                    editor.putLong(key, (Long) data);
                }
                // apply writes asynchronously, and any exception in this block is swallowed, so
                // the caller never learns that a save failed.
                editor.apply();
            }
        }
        catch (Exception e){

        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T GetValue(String key, Object defValue){
        T value;
        // defValue must be non-null, since its class decides which getter runs; a null default
        // throws NullPointerException here. For example GetValue("count", 0) reads an int.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = LibraryCoreAPI.getContext().
                getSharedPreferences("APPSHARE", Context.MODE_PRIVATE);
        // If the key holds a different type from defValue, the SharedPreferences getter throws
        // ClassCastException. T is unchecked, so assigning the result to a mismatched type fails
        // at the call site.
        if ("Integer".equals(type)) {
            value = (T) (Integer)sharedPreferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            value = (T) (Boolean)sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            value = (T) sharedPreferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            value = (T) (Float)sharedPreferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            value = (T) (Long)sharedPreferences.getLong(key, (Long) defValue);
        } else {
            // Any default type other than Integer, Boolean, String, Float or Long ends here.
            throw new RuntimeException("get SharedPrefrences error!");
        }
        return value;
    }

    public static void ClearValue(){

        SharedPreferences sharedPreferences = LibraryCoreAPI.getContext().
                getSharedPreferences("APPSHARE", Context.MODE_PRIVATE);
        // Removes every key in "APPSHARE", including all values saved through SaveValue.
        sharedPreferences.edit().clear().apply();
    }
}
