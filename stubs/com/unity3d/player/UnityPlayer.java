package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message bridge: each message to a game object is logged
 * under the tag "Unity" as "object.method(message)", so a run can read what the game got.
 */
public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String objectName, String methodName, String message) {
		Log.i(TAG, objectName + "." + methodName + "(" + message + ")");
	}
}
