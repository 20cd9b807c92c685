/*
 * Application subclass that stores itself as a process-wide instance in onCreate and keeps a
 * main-thread Handler. It passes each configuration change on to its registered listeners. It also
 * looks for a writable app files directory on removable storage. On API 19 and up it uses the
 * framework's list of external files dirs; below that it scans /proc/mounts and moves the primary
 * files path onto the card's mount point.
 */
package com.skt.prod.comm.lib.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * CommApplication is a Application sub-class
 */
@SuppressWarnings({ "unused", "ResultOfMethodCallIgnored", "deprecation" })
public class CommApplication extends Application {

    private static String defaultName = "";
    private Handler mainHandler = null;

	// Set in onCreate and null before it runs. getInstance and both storage finders read it, so
	// they must not be called earlier.
	public static CommApplication sSingleton;
    public static CommApplication getInstance() { return sSingleton; }

    // Notified in registration order. A listener added twice is called twice, and remove drops
    // only its first entry. Adding or removing during a callback can throw
    // ConcurrentModificationException from the enhanced for loop.
    ArrayList<ConfigurationListener> configurationListeners = new ArrayList<>();

	public CommApplication() { super(); }

    public String getAppName(){ return ""; }
    public String getPackageNameString(){ return "CommPlatform"; }
    public int getBaseResourceDensity() { return 480; }
    
    @Override @SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		sSingleton = this;
        // onCreate runs on the main thread, so this Handler posts to the main Looper. The fallback
        // in getMainHandler binds to the Looper of whichever thread first calls it.
        mainHandler = new Handler();
	}

    public Handler getMainHandler(){
        if(mainHandler == null){ mainHandler = new Handler(); }
        return mainHandler;
    }

    public void addConfigurationListener(ConfigurationListener listener){ configurationListeners.add(listener); }
    public void removeConfigurationListener(ConfigurationListener listener){
        configurationListeners.remove(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for(ConfigurationListener l : configurationListeners){
            l.onConfigurationChanged(newConfig);
        }
    }
        
    @Override
    public void onLowMemory(){ super.onLowMemory(); }

    public void unInitialize()
    { }
	
	@Override
	public void onTerminate(){
        unInitialize();

        super.onTerminate();
    }

    public String getExternalStorageDirectory(){
        return Environment.getExternalStorageDirectory().toString();
    }

    /** Get App directory in SDCard directory
     * If SDCard is not exist, return null
     */
    public String getWritableSDCardAppDataFilesDirectory() {
        String commAppPath = null;
        // On either branch the result is null when no usable directory is found.
        if(DeviceInfo.SDK_VERSION >= 19) {
            commAppPath = findSecondaryStorageFilesDir();
        }
        else {
            try {
                String sdcard = findSdCardMountPath();
                if(sdcard != null){
                    String extsdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Example: files dir /storage/emulated/0/Android/data/p/files with card
                    // /storage/sdcard1 becomes /storage/sdcard1/Android/data/p/files. A null from
                    // getExternalFilesDir throws here and ends in the catch as null.
                    commAppPath = getExternalFilesDir(null).getAbsolutePath().replaceFirst(extsdcard, sdcard);
                    File checkPath = new File(commAppPath);
                    if(!checkPath.isDirectory() || !checkPath.canWrite()){
                        commAppPath = null;
                    }
                }
            } catch (Exception e) {
                commAppPath = null;
            }
        }

        return commAppPath;
    }
    private String findSecondaryStorageFilesDir(){
        try {
            // Looked up by reflection. Any lookup or invocation failure falls through to return
            // null; otherwise the first entry whose path does not contain the primary path is
            // returned.
            Method getExternalFilesDirs = Context.class.getMethod("getExternalFilesDirs",new Class[] { String.class });
            File[] dirs = (File[]) getExternalFilesDirs.invoke(this,new Object[] { null });

            String primaryStorageLocation = CommApplication.getInstance().getExternalStorageDirectory();
            for(File dir : dirs){
                if (dir == null || dir.getAbsolutePath() == null) { continue; }
                if(!dir.getAbsolutePath().contains(primaryStorageLocation)){
                    return dir.getAbsolutePath();
                }
            }
        } catch (Exception e) { /* failed */ }

        return null;
    }
    private static String findSdCardMountPath(){
        ArrayList<String> readings = new ArrayList<>();
        BufferedReader br = null;
        String storagePath = null;
        String primaryStorage = CommApplication.getInstance().getExternalStorageDirectory();

        try {
            br = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line lists device, mount point, type and options. So tokens[1] is the mount
                // point and the first comma-separated option tells rw from ro; e.g. "/dev/block/x
                // /storage/sdcard1 vfat rw,dirsync 0 0" matches.
                String[] tokens = line.split("\\s+");

                if(tokens.length < 4) { continue; }

                storagePath = tokens[1];
                String permissions = tokens[3].split(",")[0];

                if(storagePath.startsWith("/storage/") &&
                        storagePath.toLowerCase().contains("sd") &&
                        permissions.equals("rw") &&
                        !TextUtils2.isSame(primaryStorage, storagePath)) {
                    break;
                }

                // Cleared on each non-matching line, so reaching end of file returns null rather
                // than the last mount point read.
                storagePath = null;
            }
        } catch (Exception e) {
            storagePath = null;
        }
        finally {
            try{ if(br != null){ br.close(); } } catch (IOException e) { /* Ignored */ }
        }

        return storagePath;
    }

}
