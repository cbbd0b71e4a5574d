/*
 * Stores small global values through Tray's AppPreferences behind one lazily built instance. The
 * holder class creates it on the first call to getMultiProcessSharedPreferencesInstance, taking
 * the context from MainApplication; every save, get and remove then checks that the store exists
 * first.
 */
package obvetro.com.lk.utils;

import android.content.Context;

import obvetro.com.lk.MainApplication;

import net.grandcentrix.tray.AppPreferences;

/**
 * 多进程共享的少量全局信息存储，基于 Tray 的 AppPreferences
 */

public class MultiProcessSharedPreferences {

    private AppPreferences appPreferences = null;

    /**
     * Runs once, during holder class initialisation; if the application context is still null
     * then, the store is never created and the instance stays inert for the life of the process.
     */
    private MultiProcessSharedPreferences(){
        init(MainApplication.getContextObject());
    }

    private void init(Context context){
        if(appPreferences == null){
            if(context != null) appPreferences = new AppPreferences(context);
        }
    }

    private static class SingletonFactory{
        /**
         * The JVM initialises this nested class on first access, which makes creation lazy and
         * happen once even with concurrent callers.
         */
        private static MultiProcessSharedPreferences multiProcessSharedPreferences = new MultiProcessSharedPreferences();
    }

    public static MultiProcessSharedPreferences getMultiProcessSharedPreferencesInstance(){
           return SingletonFactory.multiProcessSharedPreferences;
    }

    //保存信息
    public void save(String key,boolean value){
        if(appPreferences != null) appPreferences.put(key,value);
    }
    public void save(String key,String value){
        if(appPreferences != null) appPreferences.put(key,value);
    }
    public void save(String key,int value){
        if(appPreferences != null) appPreferences.put(key,value);
    }
    public void save(String key,float value){
        if(appPreferences != null) appPreferences.put(key,value);
    }
    public void save(String key,long value){
        if(appPreferences != null) appPreferences.put(key,value);
    }
    //读取数据
    public boolean getBoolean(String key,boolean defValue){
        return appPreferences != null ? appPreferences.getBoolean(key,defValue): defValue;
    }
    public  String getString(String key,String defValue){
        return appPreferences != null ? appPreferences.getString(key,defValue): defValue;
    }
    public  int getInt(String key,int defValue){
        return appPreferences != null ? appPreferences.getInt(key,defValue): defValue;
    }
    public  float getFloat(String key,float defValue){
        return appPreferences != null ? appPreferences.getFloat(key,defValue): defValue;
    }
    public  long getLong(String key,long  defValue){
        return appPreferences != null ? appPreferences.getLong(key,defValue): defValue;
    }
    //移除数据
    public void remove(String key){
        if(appPreferences != null) appPreferences.remove(key);
    }
    public void removeAll(){
        if(appPreferences != null) appPreferences.clear();
    }
}
