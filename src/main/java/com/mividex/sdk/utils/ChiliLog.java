/*
 * Thin wrapper over android.util.Log. Calls without a tag print only while isShow is set, and they
 * build their tag from the caller's file or class name plus the method name, found through
 * GetStackMsg. The F-variants print whatever isShow holds, and the tagged F-variants call Log
 * directly.
 */
package com.mividex.sdk.utils;

import android.util.Log;

/**
 * ChiliLog 用来打印一般的调试信息
 */
public class ChiliLog {
    /**
     * Turning this off silences every method whose name does not start with F.
     */
    static boolean isShow = true; // 是否显示信息
    /**
     * When true, tags use the full class name instead of the file name.
     */
    static boolean isClassMsg = false;	

    //错误
    public static void Error(String msg) { Error(msg,false); }
    public static void Error(String tag,  String msg) { if (isShow) { Log.e(tag, msg); } }
    static void Error(String msg,   boolean  isForce   ) { if (isShow || isForce) { Log.e(GetStackMsg(), msg);} }
    public  static void  FError(String msg ) { Error(msg,true); }//不论 isShow 是否开启都打印消息
    public  static void  FError(String tag , String msg ) {  Log.e(tag, msg);} // error message

    public  static void  FInfo(String msg ) { Info(msg,true); }
    public  static void  FInfo(String tag , String msg ) {  Log.i(tag, msg);}

    public static void FWarning(String msg ) { Warning(msg,true); }
    public static void FWarning(String tag , String msg ) { Log.w(tag, msg); }

    /**
     * 返回代码行的信息，如果 isClassMsg 为真的话就会打印 类名 ，否则打印文件名。再加上方法名
     * @return
     */
    static String GetStackMsg() {
        StackTraceElement[] s = new Throwable().getStackTrace(); // [0] 本方法, [1][2] ChiliLog 的两层调用, [3] 调用者
        String msg =  "none";
        // Index 3 is the caller only when the call passes through exactly two ChiliLog frames, as
        // the public one-argument methods do. For example, Info("x") called from method run in
        // Foo.java gives the tag "Foo:run". With three or fewer frames the tag stays "none".
        if (s.length > 3) {
            StackTraceElement e = s[3];
            String fileName = e.getFileName().replace(".java", "");
            String className = e.getClassName();
            msg = (isClassMsg ? className : fileName) + ":" + e.getMethodName();
        }
        return msg;
    }

    public static void Info(String msg) {Info(msg,false);}
    public static void Info(String tag, String msg) { if (isShow) { Log.i(tag, msg); } }
    static void  Info(String msg  , boolean  isForce )     {    if (isShow || isForce)                { Log.i(GetStackMsg(), msg);      }   }

    public static void Warning(String msg )  { Warning(msg, false); }
    public static void Warning(String tag, String msg) { if (isShow) { Log.w(tag, msg); } } // warning message
    static void Warning(String msg, boolean  isForce)    {   if (isShow || isForce)            { Log.w(GetStackMsg(), msg);    }  }
}
