/*
 * Resolves Android resource ids from names at runtime by reflecting over the app's generated R
 * class, so callers need no compile-time R constants. Each typed getter only supplies the nested
 * class name for its resource type to GetIdByName. Any lookup failure is printed and reported as
 * id 0.
 */
package com.mividex.gs;

import android.content.Context;

public class ZQTWResource {
//根据名字得到资源id
	static final String TAG_STR = "string";
	static final String TAG_INT = "integer";
	static final String TAG_LAYOUT = "layout";
	static final String TAG_COLOR = "color";
	static final String TAG_DRAWABLE = "drawable";
	static final String TAG_ANIM = "anim";
	static final String TAG_ID = "id";
	static final String TAG_STYLE = "style";
	static final String TAG_BOOL = "bool";
	
	/**
	 * className is the nested R class name, such as id or layout, and name is the field inside it.
	 * The result is 0 when either is absent.
	 */
	public static int GetIdByName(Context context, String className,  
            String name) {  
        String packageName = context.getPackageName();  
        Class r = null;  
        int id = 0; 
        try {  
            // The R class is derived from the context's package name, e.g. package com.mividex.gs
            // gives com.mividex.gs.R.
            r = Class.forName(packageName + ".R");  
  
            Class[] classes = r.getClasses();  
            Class desireClass = null;  
  
            for (int i = 0; i < classes.length; ++i) {  
                // Nested class names look like com.mividex.gs.R$layout. Splitting at $ leaves
                // layout at index 1 for the comparison, and the first match wins.
                if (classes[i].getName().split("\\$")[1].equals(className)) {  
                    desireClass = classes[i];  
                    break;  
                }  
            }  
  
            if (desireClass != null)  
                id = desireClass.getField(name).getInt(desireClass);  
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
  
        return id;  
    }  

	public static int GetString(Context context,String name){
		return GetIdByName(context,TAG_STR,name);
	}
	
	public static int GetLayout(Context context,String name){
		return GetIdByName(context,TAG_LAYOUT,name);
	}
	
	public static int GetID(Context context,String name){
		return GetIdByName(context,TAG_ID,name);
	}
	
	public static int GetAnim(Context context,String name){
		return GetIdByName(context,TAG_ANIM,name);
	}

	public static int GetImage(Context context,String name){
		return GetIdByName(context,TAG_DRAWABLE,name);
	}
	
	public static int GetColor(Context context,String name){
		return GetIdByName(context,TAG_COLOR,name);
	}
	
	public static int GetInt(Context context,String name){
		return GetIdByName(context,TAG_INT,name);
	}
	public static int GetBool(Context context,String name){
		return GetIdByName(context,TAG_BOOL,name);
	}
	public static int GetStyle(Context context,String name){
		return GetIdByName(context,TAG_STYLE,name);
	}
	
}
