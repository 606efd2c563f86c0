package com.zqgame.overseas;

/**
 * Stand-in for the ZQ payment SDK's callback: told when the payment flow ends.
 */
public interface ZqgameSDKInterface {
	void payFinish();
}
