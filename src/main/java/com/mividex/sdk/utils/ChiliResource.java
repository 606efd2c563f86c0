/*
 * Looks up Android resource ids by name at run time through reflection on the app's generated R
 * class. GetIdByName does the work, and each Get method only passes the matching nested class
 * name, such as "bool" or "drawable". Every failure, including a null context, an unknown type or
 * an unknown name, returns 0.
 */
package com.mividex.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ChiliResource {
    /**
     * These values must equal the nested class names inside R, which are the resource type names.
     */
    static final String TAG_STR = "string";
    static final String TAG_INT = "integer";
    static final String TAG_BOOL = "bool";
    static final String TAG_COLOR = "color";
    static final String TAG_DRAWABLE = "drawable";
    static final String TAG_ID = "id";
    static final String TAG_STYLE = "style";
    static final String TAG_ANIM = "anim";
    static final String TAG_LAYOUT = "layout";

    public static int GetIdByName(Context context, String tag, String const_name) {

        int id = 0;
        if (context==null ){
            ChiliLog.FError("context = null");
        }
        else
        {
            String packageName = context.getPackageName();
            try {
                // 通过反射在 <包名>.R 的内部类中查找资源 id
                Class[] cArray = Class.forName(packageName+".R").getClasses();
                Class cls = null;
                for(int i=0; i<cArray.length; i++) {
                    // Nested class names have the form "com.example.R$bool", so the part after "$"
                    // is the resource type compared with tag.
                    if (cArray[i].getName().split("\\$")[1].equals(tag))
                    {
                        cls = cArray[i];
                        break;
                    }
                }
                // When no nested class matches, cls stays null and id stays 0 without any
                // exception.
                if(cls!=null){
                    Field field =  cls.getField(const_name);
                    // Resource ids are static fields, so the argument to getInt is ignored;
                    // GetBool(ctx, "is_jpush_enable") reads R.bool.is_jpush_enable here.
                    id = field.getInt(cls);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Stays 0 on every failure path, and 0 is not a valid Android resource id.
        return id;
    }

    /**
     * Each Get method below fixes the tag for one resource type and keeps the result of 0 on
     * failure.
     */
    public static int GetAnim(Context context, String const_name) {
        return GetIdByName(context,TAG_ANIM,const_name);
    }

    public static int GetBool(Context context, final String const_name) {
        return GetIdByName( context, TAG_BOOL, const_name );
    }

    public static int GetColor(Context context, final String const_name) {
        return GetIdByName(context,TAG_COLOR,const_name);
    }

    public static int GetID(Context context, String const_name) {
        return GetIdByName(context,TAG_ID,const_name);
    }

    public static int GetImage(Context context, final String image_name) {
        return GetIdByName(context,TAG_DRAWABLE,image_name);
    }

    public static int GetInt(Context context, final String const_name) {
        return GetIdByName(context,TAG_INT,const_name);
    }
    public static int GetLayout(Context context,  String const_name) {
        return GetIdByName(context,TAG_LAYOUT,const_name);
    }

    public static int GetString(Context context, String const_name) {
        return GetIdByName(context,TAG_STR,const_name);
    }

    public static int GetStyle(Context context, String const_name) {
        return GetIdByName(context, TAG_STYLE, const_name);
    }

}
