/*
 * Holds the same reply shape as ResultBean, but with an integer code and the payload in data. When
 * security is true, getDecryptData decrypts data with the key from HzztSdkHelper.getYzAesKey
 * instead of getAesKey. getJavaBean then parses the result through JsonUtils into the requested
 * class.
 */
package com.ixneria.core.entity;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;

import java.io.Serializable;

public class YwResultBean implements Serializable {



    private int code;
    private String msg;
    private long timestamp;
    private String data;
    /**
     * False unless a reply sets it; while false, data is returned as is.
     */
    private boolean security=false;
    private String decryptData;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    /**
     * Each call decrypts again. The key comes from getYzAesKey, the same key
     * RequestEncryptInterceptor uses to encrypt outgoing bodies.
     */
    public String getDecryptData() {
        if(security){
            String aesKey = HzztSdkHelper.getInstance().getYzAesKey();
            decryptData= AesUtils.decrypt(data, aesKey);
            return decryptData;
        }else {
            return data;
        }
    }

    public void setDecryptData(String decryptData) {
        this.decryptData = decryptData;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp=" + timestamp +
                ", data='" + (data) +
                '\'' +
                '}';
    }

    /**
     * Only a Class overload exists here, so a generic target type cannot be described to this
     * bean.
     */
    public <T> T getJavaBean(Class<T> clazz) {
        String decryptData = getDecryptData();
        L.e("解密信息:timestamp: " + timestamp + ", clazz: " + clazz.getName());
        return JsonUtils.parseJson2Obj(decryptData, clazz);
    }

}
