/*
 * Handles Facebook login and logout and reports results to a ChiliOnLoginListener. Login opens the
 * active session with FirstCallBack. Once the session is open, that callback attaches
 * SessionStatusCallback and requests the current user, whose id and access token go to the
 * listener, while isLogin records the outcome. The host activity must pass its results to
 * ActivityResult so the session can finish the login dialog. The constructor reads the app id and
 * the enable flag, so ChiliMgr.context must be set before Instance is first called.
 */
package com.mividex.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.listener.ChiliOnLoginListener;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

public class ChiliFB{
    Activity act;
	static ChiliFB _ins;
	boolean isLogin;
	static boolean isFBEnable;
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    ChiliOnLoginListener loginListener;
    /**
     * This callback is attached only after a successful open. When the session later leaves the
     * open state, including after Logout closes it, the listener gets OnLogOut.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            if (!session.isOpened()) {
            	loginListener.OnLogOut();
            	isLogin = false;
            }
        }
    }

	private class FirstCallBack implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			ChiliLog.Info("FirstCallBack call");
			if (session.isOpened()) {
				ChiliLog.Info(" token:" + session.getAccessToken());
				ChiliLog.Info(" ExpirationDate:" + session.getExpirationDate());
				session.addCallback(statusCallback);
				Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
							Response response) {
								if (response.getError() != null) {
									ChiliLog.Error("getError:"
									+ response.getError());
									loginListener.OnLoginFail("-1");
									isLogin = false;
								}
								if (user != null) {
									ChiliLog.Info("id:" + user.getId());
									ChiliLog.Info("name:"
									+ user.getFirstName()
									+ user.getLastName());
									// The success payload joins a leading 0, the user id and the
									// token with commas, for example "0,42,TOKEN".
									loginListener.OnLoginSuccess("0," + user.getId() + "," + session.getAccessToken());
									isLogin = true;
								}
							}
				}).executeAsync();
							}
							// This runs for any state change that carries an exception, whether or
							// not the session opened.
							if (exception != null) {
								ChiliLog.Error("exception:" + exception.toString());
								loginListener.OnLoginFail("-1");
								isLogin = false;
							}
		}
		
	}
	private ChiliFB()
	{
		String appId = ChiliMgr.context.getResources().getString(ChiliResource.GetString(ChiliMgr.context, "fb_appid"));
		AppEventsLogger.activateApp(ChiliMgr.context, appId);
		// isFBEnable is static but set only here, so IsEnable and every guard read false until
		// Instance has run once.
		isFBEnable = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context,"is_fb_enable"));
	}
	public static ChiliFB Instance()
	{
		if (_ins == null) {
			_ins = new ChiliFB();
		}
		return _ins;
	}
    public void ActivityResult(int requestCode, int resultCode, Intent data) {
    	if(isFBEnable)
    	{
		    ChiliLog.Info( "ActivityResult");
	        // The session is given the activity saved by the most recent Login call.
	        if(Session.getActiveSession()!= null)
	        	Session.getActiveSession().onActivityResult(act, requestCode, resultCode,
	                data);
    	}
    }
    public boolean IsEnable()
    {
    	return isFBEnable;
    }
    
    public void Login(ChiliOnLoginListener loginListener, Activity act)
    {
    	if(!isFBEnable)
    	{
    		ChiliLog.Warning("FaceBook is disable");
    		return;
    	}
    	else if(loginListener == null)
    	{
    		ChiliLog.FError("FB loginLisener is null");
    		return;
    	}
    	else
    	{
	    	this.loginListener = loginListener;
	    	this.act = act;
	    	try{
	        // Passing true lets the SDK show its login UI. If opening throws, the stack trace is
	        // printed and the listener is never called.
	        Session.openActiveSession(act, true, new FirstCallBack());
	    	}
	    	catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    public void Logout()
    {
    	if(isFBEnable)
    	{
	        Session session = Session.getActiveSession();
	        if (session != null && !session.isClosed()) {
	        	session.closeAndClearTokenInformation();
	        }
        }
    }
    public boolean isLogin()
    {
    	return isLogin;
    }

	
}
