/*
 * Holds one server reply, which the BaseService endpoints decode into: an error flag, an error
 * code, a message, a timestamp and a payload string in obj. When security is true, obj is treated
 * as cipher text. In that case getDecryptData runs it through AesUtils.decrypt with the key from
 * HzztSdkHelper.getAesKey, and the getJavaBean overloads pass that result to JsonUtils to build a
 * typed object. When security is false, obj passes through unchanged.
 */
package com.ixneria.core.entity;

import com.google.gson.reflect.TypeToken;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;

import java.io.Serializable;

public class ResultBean implements Serializable {

    private boolean error ;
    private String errCode;
    private String msg;
    private long timestamp;
    private String obj;
    /**
     * Defaults to false, so a reply that never sets it is read as plain text.
     */
    private boolean security=false;
    /**
     * Written by getDecryptData with the last decrypted payload. getDecryptData never reads it
     * back, so a value given through setDecryptData does not change what getDecryptData returns.
     */
    private String decryptData;


    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public boolean getSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    /**
     * Decrypts afresh on every call rather than reusing decryptData, so each getJavaBean call
     * performs its own decryption.
     */
    public String getDecryptData() {
        if(security){
            String aesKey = HzztSdkHelper.getInstance().getAesKey();
            decryptData= AesUtils.decrypt(obj, aesKey);
            return decryptData;
        }else {
            return obj;
        }
    }

    public void setDecryptData(String decryptData) {
        this.decryptData = decryptData;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "code=" + errCode +
                ", msg='" + msg + '\'' +
                ", timestamp=" + timestamp +
                ", data='" + (obj) +
                '\'' +
                '}';
    }

    /**
     * Turns the payload, decrypted if needed, into an instance of clazz. The TypeToken overload
     * below does the same for generic target types that a plain Class cannot express.
     */
    public <T> T getJavaBean(Class<T> clazz) {
        String decryptData = getDecryptData();
        L.e("解密信息:timestamp: " + timestamp + ", clazz: " + clazz.getName());
        return JsonUtils.parseJson2Obj(decryptData, clazz);
    }

    public  <T> T getJavaBean(TypeToken<T> typeToken) {
        String decryptData = getDecryptData();
        L.e("解密信息:timestamp: " + timestamp);
       return JsonUtils.parseJson2Obj(decryptData, typeToken);
    }
}
