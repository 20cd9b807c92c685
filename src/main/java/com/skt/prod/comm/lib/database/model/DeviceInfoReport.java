/*
 * Snapshot of device, app and memory figures kept in public fields and converted to and from a
 * JSON object with fixed upper-case keys. toJSONObject and fromJSONString use the same key set, so
 * a report can be stored as text and read back. Both methods return null instead of throwing when
 * org.json raises a JSONException.
 */
package com.skt.prod.comm.lib.database.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoReport implements Serializable {
    private static String EMPTY_STRING = "";
    
    public String mTimestamp;
    public long mDeviceId;
    public String mPhoneNo;
    public String mDeviceModelName;
    public String mSdkVersion;
    public String mAppVersion;
    public String mCarrier;
    public String mMarketType;
    public String mBuildMode;
    public String mNetType;
    
    public int mDensityDpi;
    public int mAppSignatureHash;
    
    public long mNativeHeap;
    public long mNativeHeapTotal;
    public long mDalvikTotal;
    public long mDalvikFree;
    public long mDalvikLimit;   
    
    public long mInternalStorageFree;
    
    public int mLogCount;
    public boolean mFileLog;
    
    
    /**
     * Builds a new object on each call; org.json drops a key whose value is null, so a report with
     * any null string field produces JSON that fromJSONString cannot read back.
     */
    public final JSONObject toJSONObject() {
        try {
            JSONObject parent = new JSONObject();
            parent.put("TIMESTAMP", mTimestamp);
            parent.put("DEVICE_ID", mDeviceId);
            parent.put("PHONE_NUMBER", mPhoneNo);
            parent.put("DEVICE_MODEL_NAME", mDeviceModelName);
            parent.put("SDK_VERSION", mSdkVersion);
            parent.put("APP_VERSION", mAppVersion);
            parent.put("CARRIER", mCarrier);
            parent.put("MARKET_TYPE", mMarketType);
            parent.put("NETWORK_TYPE", mNetType);
            parent.put("DENSITY_DPI", mDensityDpi);
            parent.put("NATIVE_HEAP", mNativeHeap);
            parent.put("NATIVE_HEAP_TOTAL", mNativeHeapTotal);
            parent.put("DALVIK_TOTAL", mDalvikTotal);
            parent.put("DALVIK_FREE", mDalvikFree);
            parent.put("DALVIK_LIMIT", mDalvikLimit);
            parent.put("SIGNATURE", mAppSignatureHash);
            parent.put("BUILD_MODE", mBuildMode);
            
            parent.put("INTERNAL_STORAGE_FREE", mInternalStorageFree);
            
            parent.put("LOG_COUNT", mLogCount);
            parent.put("FILE_LOG", mFileLog);
            
            return parent;
        } catch (JSONException e) {}
        return null;
    }

    /**
     * Every key is required and must convert to the field's type; a single missing or mismatched
     * key makes the whole call return null rather than a partly filled report.
     */
    public static DeviceInfoReport fromJSONString(String jsonString) {
        try {
            JSONObject parent = new JSONObject(jsonString);
            DeviceInfoReport report = new DeviceInfoReport();
            report.mTimestamp = parent.getString("TIMESTAMP");
            report.mDeviceId = parent.getLong("DEVICE_ID");
            report.mPhoneNo = parent.getString("PHONE_NUMBER");
            report.mDeviceModelName = parent.getString("DEVICE_MODEL_NAME");
            report.mSdkVersion = parent.getString("SDK_VERSION");
            report.mAppVersion = parent.getString("APP_VERSION");
            report.mCarrier = parent.getString("CARRIER");
            report.mMarketType = parent.getString("MARKET_TYPE");
            report.mNetType = parent.getString("NETWORK_TYPE");
            report.mDensityDpi = parent.getInt("DENSITY_DPI");
            report.mNativeHeap = parent.getLong("NATIVE_HEAP");
            report.mNativeHeapTotal = parent.getLong("NATIVE_HEAP_TOTAL");
            report.mDalvikTotal = parent.getLong("DALVIK_TOTAL");
            report.mDalvikFree = parent.getLong("DALVIK_FREE");
            report.mDalvikLimit = parent.getLong("DALVIK_LIMIT");
            report.mAppSignatureHash = parent.getInt("SIGNATURE");
            report.mBuildMode = parent.getString("BUILD_MODE");
            
            report.mInternalStorageFree = parent.getLong("INTERNAL_STORAGE_FREE");
            
            report.mLogCount = parent.getInt("LOG_COUNT");
            report.mFileLog = parent.getBoolean("FILE_LOG");
            
            return report;
        } catch (JSONException e) {}
        return null;
    }
}
