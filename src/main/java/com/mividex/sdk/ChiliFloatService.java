/*
 * Shows a draggable floating logo as an overlay window above other apps, with two hidden menu
 * panels that slide out beside it. Touches on the logo go through a GestureDetector: a scroll
 * moves the logo, a single tap opens or closes the panel on the side facing the screen centre, and
 * lifting the finger snaps the logo to an edge. Snapping animates the logo's layout params with an
 * ObjectAnimator and calls refresh() on every frame, which re-lays out the logo and places both
 * panels against it. The snapping mode arrives as a broadcast carrying an AdsorptionType ordinal,
 * and the panel buttons start the account, help and floating-settings activities.
 */
package com.mividex.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliFloatService extends Service implements GestureDetector.OnGestureListener, View.OnClickListener{

	
	/**
	 * The logo window; view_left and view_right are the menu panels placed beside it.
	 */
	private View view;
	ImageView logoView;
	
	private WindowManager windowManager;
	
	/**
	 * Logo window position; with LEFT|TOP gravity, x and y are offsets from the top-left corner,
	 * and Adsorption animates these fields directly.
	 */
	private MyLayoutParams layoutParams;
	/**
	 * lp_left uses RIGHT|TOP gravity, so its x counts from the right screen edge; lp_right uses
	 * LEFT|TOP and copies the logo's x.
	 */
	private MyLayoutParams lp_left;
	private MyLayoutParams lp_right;
	/**
	 * Measured on the first drag and then cached; zero means not yet measured.
	 */
	private int statusBarHeight;
	
	/**
	 * Guards addView and removeView so the three windows are removed only while present.
	 */
	private boolean viewAdded = false;
    
    private MyBinder myBinder = new MyBinder();
    
    /**
     * Local binder: a bound client calls getService() to reach this instance and its public Show()
     * and Hide().
     */
    public class MyBinder extends Binder{
        public ChiliFloatService getService(){
            return ChiliFloatService.this;  
        }
    }
    
    
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ChiliLog.Info("Floating Service onCreate");
		
		// Views are inflated from the SDK's shared context, and every resource is looked up by
		// name through ChiliResource.
		context = ChiliMgr.context;
		view = LayoutInflater.from(context).inflate(ChiliResource.GetLayout(context, "chili_floating"), null);
		view_left = LayoutInflater.from(context).inflate(ChiliResource.GetLayout(context, "chili_floating_left"), null);
		view_right = LayoutInflater.from(context).inflate(ChiliResource.GetLayout(context, "chili_floating_right"), null);
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		gestureDetector = new GestureDetector(this, this);
		logoView = (ImageView) view.findViewById(ChiliResource.GetID(context, "imageView1"));
		// ACTION_UP snaps the logo to an edge only while no panel is open; every event then goes
		// to the gesture detector, which drives taps and drags.
		logoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_UP:
						if (nowShowType == ShowType.showNone) {
							Adsorption();
						}
						break;
					default:
						break;
				}
				
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		// 透明
		ImageView icon = (ImageView) view_left.findViewById(ChiliResource.GetID(context, "imageView1_left"));
		// INVISIBLE, unlike GONE, keeps the space these icons take in each panel's layout.
		icon.setVisibility(View.INVISIBLE);
		icon = (ImageView) view_right.findViewById(ChiliResource.GetID(context, "imageView1_right"));
		icon.setVisibility(View.INVISIBLE);
		
		// Order matters: InitFuncs sets nowShowType and nowAdsType and wires the panel buttons,
		// then InitView adds the windows that refresh() later updates.
		InitFuncs();
		InitView();
		InitBroadcast();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// onCreate already added the windows; this re-adds them only if removeView() has run
		// since.
		if (!viewAdded) {
			InitView();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen bounds change on rotation, so the logo is re-snapped to the new edges; nothing
		// moves while a panel is open.
		Adsorption();
	}
	
	@Override
	public void onDestroy() {
		removeView();
		
		// Registered once in InitBroadcast during onCreate, so it is unregistered once here.
		unregisterReceiver(msgReceiver);
		
		super.onDestroy();
	}

	/**
	 * Adds all three overlay windows as not focusable, so key input still reaches the app
	 * underneath. Both panels are added first and hidden; the logo is added last, so among these
	 * windows of the same type it sits on top.
	 */
	void InitView(){
		// 右浮层
		lp_left = new MyLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		lp_left.gravity = Gravity.RIGHT | Gravity.TOP;
		windowManager.addView(view_left, lp_left);
		view_left.setVisibility(View.GONE);
		
		// 左浮层
		lp_right = new MyLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		lp_right.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.addView(view_right, lp_right);
		view_right.setVisibility(View.GONE);
		
		// 小图标
		layoutParams = new MyLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.addView(view, layoutParams);
		
		viewAdded = true;
	}
	
	/**
	 * Resetting to showNone along with hiding means the next tap opens a panel instead of closing
	 * one.
	 */
	public void Hide(){
		nowShowType = ShowType.showNone;
		view.setVisibility(View.GONE);
		view_left.setVisibility(View.GONE);
		view_right.setVisibility(View.GONE);
	}
	
	/**
	 * Only the logo returns, with its neutral icon; a panel reappears on the next tap.
	 */
	public void Show(){
		view.setVisibility(View.VISIBLE);
		logoView.setBackgroundResource(ChiliResource.GetImage(context, "chili_gcsdk_floating_view_icon"));
	}
	
	void removeView(){
		if (viewAdded) {
			windowManager.removeView(view);
			windowManager.removeView(view_left);
			windowManager.removeView(view_right);
			viewAdded = false;
		}
	}
	
	/**
	 * Pushes layoutParams to the logo window, re-adding the windows first if they were removed,
	 * then aligns both panels to it. view_right starts at the logo's left edge; view_left, whose x
	 * counts from the right, ends at the logo's right edge. Example: screen width 1080, logo x 900
	 * and width 100 give lp_left.x = 1080 - 900 - 100 = 80.
	 */
	private void refresh(){
		if (!viewAdded) {
			InitView();
		}
		
		windowManager.updateViewLayout(view, layoutParams);

		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		lp_left.x = size.x - layoutParams.x - logoView.getWidth();
		lp_left.y = layoutParams.y;
		windowManager.updateViewLayout(view_left, lp_left);
		
		lp_right.x = layoutParams.x;
		lp_right.y = layoutParams.y;
		windowManager.updateViewLayout(view_right, lp_right);
	}
	
	/**
	 * Turns raw screen coordinates into window coordinates by subtracting the status bar height,
	 * taken from the top of the visible display frame. Example: raw y 300 with a 60 px bar gives
	 * layoutParams.y 240.
	 */
	void refreshView(int x, int y){
		
		// If the measured top is really 0, this check measures again on every call.
		if (statusBarHeight == 0) {
			View v = view.getRootView();
			Rect rect = new Rect();
			v.getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
		}
		
		layoutParams.x = x;
		layoutParams.y = y-statusBarHeight;
		
		refresh();
	}
	
	void InitFuncs(){
		// Each ViewAnimator holds a panel's content, switched by the slide animations below.
		viewAni_right = (ViewAnimator) view_right.findViewById(ChiliResource.GetID(context, "animator_bottom_right"));
		viewAni_left = (ViewAnimator) view_left.findViewById(ChiliResource.GetID(context, "animator_bottom_left"));
		
		slideInLeft_bottom = AnimationUtils.loadAnimation(this, ChiliResource.GetAnim(context, "chili_slide_in_from_left"));
		slideInRight_bottom = AnimationUtils.loadAnimation(this, ChiliResource.GetAnim(context, "chili_slide_in_from_right"));
		slideOutLeft_bottom = AnimationUtils.loadAnimation(this, ChiliResource.GetAnim(context, "chili_slide_out_to_left"));
		slideOutRight_bottom = AnimationUtils.loadAnimation(this, ChiliResource.GetAnim(context, "chili_slide_out_to_right"));
		
		ImageView imageView = (ImageView) view_right.findViewById(ChiliResource.GetID(context,"chili_float_btn_account"));
		imageView.setOnClickListener(this);
		imageView = (ImageView) view_right.findViewById(ChiliResource.GetID(context,"chili_float_btn_help"));
		imageView.setOnClickListener(this);
		imageView = (ImageView) view_right.findViewById(ChiliResource.GetID(context,"chili_float_btn_float"));
		imageView.setOnClickListener(this);
		imageView = (ImageView) view_left.findViewById(ChiliResource.GetID(context,"chili_float_btn_account_left"));
		imageView.setOnClickListener(this);
		imageView = (ImageView) view_left.findViewById(ChiliResource.GetID(context,"chili_float_btn_help_left"));
		imageView.setOnClickListener(this);
		imageView = (ImageView) view_left.findViewById(ChiliResource.GetID(context,"chili_float_btn_float_left"));
		imageView.setOnClickListener(this);
		
		// Starting state: no panel open, snapping to the nearer left or right edge.
		nowShowType = ShowType.showNone;
		nowAdsType = AdsorptionType.leftRight;
		
		// Only the slide-out listeners act: when their animation ends they hide the panel window
		// and restore the neutral logo icon.
		slideInLeft_bottom.setAnimationListener(new LeftFInListener());
		slideInRight_bottom.setAnimationListener(new RightFInListener());
		slideOutLeft_bottom.setAnimationListener(new LeftFOutListener());
		slideOutRight_bottom.setAnimationListener(new RightFOutListener());
	}
	
	Context context;
	private View view_right;
	ViewAnimator viewAni_right;
	private View view_left;
	ViewAnimator viewAni_left;
	

	// float funs
	private GestureDetector gestureDetector;

	/**
	 * Returning true from onDown makes GestureDetector keep reporting the scroll and tap events of
	 * this gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("Float", "gesture onDown");
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("Float", "gesture onShowPress");
	}

	/**
	 * Toggles a panel. If one is open, it plays that panel's slide-out and goes back to showNone,
	 * and the panel window is hidden later by the animation's end listener. Otherwise the side
	 * comes from the logo centre: on the left half view_right slides in from the left, on the
	 * right half view_left slides in from the right, and the logo gets a side-specific icon.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		boolean isLeft = IsLeft();
		
		Log.i("Float", "gesture onSingleTapUp\tisShow = " + nowShowType +", isLeft = " + isLeft);
		switch (nowShowType) {
		case showLeft:
			// The slide-out is set as the in-animation of the child switch and the out-animation
			// is cleared, so closing plays one outward motion.
			viewAni_right.setInAnimation(slideOutLeft_bottom);
			viewAni_right.setOutAnimation(null);
			viewAni_right.showNext();
			nowShowType = ShowType.showNone;
			break;
		case showRight:
			viewAni_left.setInAnimation(slideOutRight_bottom);
			viewAni_left.setOutAnimation(null);
			viewAni_left.showNext();
			nowShowType = ShowType.showNone;
			break;
		case showNone:
			
			if (isLeft) {
				logoView.setBackgroundResource(ChiliResource.GetImage(context,"chili_gcsdk_floating_view_icon_left"));
				view_right.setVisibility(View.VISIBLE);
				viewAni_right.setInAnimation(slideInLeft_bottom);
				viewAni_right.setOutAnimation(null);
				// showPrevious here and showNext on close move the animator between its children,
				// so opening and closing alternate them.
				viewAni_right.showPrevious();
				nowShowType = ShowType.showLeft;
			}else {
				logoView.setBackgroundResource(ChiliResource.GetImage(context,"chili_gcsdk_floating_view_icon_right"));
				view_left.setVisibility(View.VISIBLE);
				viewAni_left.setInAnimation(slideInRight_bottom);
				viewAni_left.setOutAnimation(null);
				viewAni_left.showPrevious();
				nowShowType = ShowType.showRight;
			}
			
			break;
		default:
			break;
		}
		
		return false;
	}

	/**
	 * A drag moves the logo only while no panel is open. e1's getX and getY give where the finger
	 * first touched inside the logo, so subtracting them from the current raw position keeps that
	 * grab point under the finger. Example: grabbed at (20, 30) with the finger at raw (500, 800)
	 * gives (480, 770) before the status bar offset.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (nowShowType == ShowType.showNone) {
			refreshView((int)(e2.getRawX()-e1.getX()), (int)(e2.getRawY()-e1.getY()));
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	Animation slideInLeft_bottom;
	Animation slideInRight_bottom;
	Animation slideOutLeft_bottom;
	Animation slideOutRight_bottom;
	
	class LeftFInListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			Log.i("Float", "Left FIn");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	class LeftFOutListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			Log.i("Float", "Left FOut");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view_right.setVisibility(View.GONE);
			logoView.setBackgroundResource(ChiliResource.GetImage(context,"chili_gcsdk_floating_view_icon"));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	class RightFInListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			Log.i("Float", "Right FIn");
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	class RightFOutListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			Log.i("Float", "Right FOut");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view_left.setVisibility(View.GONE);
			logoView.setBackgroundResource(ChiliResource.GetImage(context,"chili_gcsdk_floating_view_icon"));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	
	/**
	 * Scales by the horizontal physical dpi over DENSITY_DEFAULT (160) and rounds; 10 dp at xdpi
	 * 320 gives 20 px.
	 */
	int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Each action has a button in both panels, so both ids are matched; the ids are resolved by
	 * name on every click.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ChiliResource.GetID(context,"chili_float_btn_account") || v.getId() == ChiliResource.GetID(context,"chili_float_btn_account_left")) {
			Intent intent = new Intent(context, ChiliAccountActivity.class);
			context.startActivity(intent);
		}else if (v.getId() == ChiliResource.GetID(context,"chili_float_btn_help") || v.getId() == ChiliResource.GetID(context,"chili_float_btn_help_left")) {
			Intent intent = new Intent(context, ChiliHelpActivity.class);
			context.startActivity(intent);
		}else if (v.getId() == ChiliResource.GetID(context,"chili_float_btn_float") || v.getId() == ChiliResource.GetID(context,"chili_float_btn_float_left")) {
			Intent intent = new Intent(context, ChiliFloatingMgrActivity.class);
			context.startActivity(intent);
		}
		
	}
	
	
	// Float Ads
	Point GetScreenSize(){
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		
		return size;
	}
	
	/**
	 * True when the logo's centre x is at or left of the screen midpoint. Example: width 1080 and
	 * logo width 100 with x = 490 give 540 <= 540, so left; x = 491 counts as right. The integer
	 * divisions round both halves down.
	 */
	boolean IsLeft(float x){
		Point size = GetScreenSize();
		return (logoView.getWidth()/2 + x) <= size.x/2;
	}
	
	boolean IsLeft(){
		// Tests the logo's current window x.
		return IsLeft(layoutParams.x);
	}
	
	boolean IsTop(float y){
		// Same test on the vertical axis, using the logo's centre y.
		Point size = GetScreenSize();
		return (logoView.getHeight()/2 + y) <= size.y/2;
	}
	
	/**
	 * Snaps the logo to an edge only while no panel is open. Both targets are computed: x 0 or
	 * screen width minus logo width, and y 0 or screen height minus logo height; nowAdsType picks
	 * the axis that moves. In around mode the shorter distance wins and ties go to y. Example: x
	 * 300 gives distX 300; y 900 on a 1920 screen with a 100 px logo gives 950 <= 960, so toY 0
	 * and distY 900, and x moves. none builds no animator, so the logo stays put.
	 */
	void Adsorption(){
		ChiliLog.Info("Adsorption\tnowShowType = " + nowShowType);
		if (nowShowType == ShowType.showNone) {
			ChiliLog.Info("Adsorption\tnowAdsType = " + nowAdsType);
			
			Point size = GetScreenSize();
			

			int toX;
			int x = layoutParams.x;
			int distX;
			if (IsLeft(x)) {
				toX = 0;
			}else {
				toX = size.x - logoView.getWidth();
			}
			distX = Math.abs(toX - x);
			
			int toY;
			int y = layoutParams.y;
			int distY;
			if (IsTop(y)) {
				toY = 0;
			}else {
				toY = size.y - logoView.getHeight();
			}
			distY = Math.abs(toY - y);
			
			ObjectAnimator animator = null;
			switch (nowAdsType) {
			case leftRight:
				// ObjectAnimator writes the "x" property through MyLayoutParams.setX, and likewise
				// "y" through setY.
				animator = ObjectAnimator.ofInt(layoutParams, "x", new int[]{x,toX});
				break;
			case topBottom:
				animator = ObjectAnimator.ofInt(layoutParams, "y", new int[]{y,toY});
				break;
			case around:
				if (distX < distY) {
					animator = ObjectAnimator.ofInt(layoutParams, "x", new int[]{x,toX});
				}else {
					animator = ObjectAnimator.ofInt(layoutParams, "y", new int[]{y,toY});
				}
				break;
			default:
				break;
			}
			
			if (animator != null) {
				// A 100 ms decelerating slide; each frame calls refresh() so the windows follow
				// the changing params.
				animator.setDuration(100);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){  
		            @Override  
		            public void onAnimationUpdate(ValueAnimator animation) {  
		                refresh();
		            }  
		        });
				animator.start();
			}
		}
	}
	
	/**
	 * Ordinals travel in broadcasts, so reordering these constants changes what each sent value
	 * means.
	 */
	public enum AdsorptionType{
		none,
		leftRight,
		topBottom,
		around,
	}
	
	/**
	 * showLeft means the logo is on the left with view_right open; showRight means the logo is on
	 * the right with view_left open.
	 */
	enum ShowType {
		showLeft,
		showRight,
		showNone,
	}
	ShowType nowShowType;
	AdsorptionType nowAdsType;

	class StatusBarReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
		
		
	}
	
	void InitBroadcast(){
		msgReceiver = new MsgReceiver();
		final IntentFilter f = new IntentFilter();
		f.addAction(ChiliFloatService.MSG);
		registerReceiver(msgReceiver, f);
		
	}

	/**
	 * Broadcast action that changes nowAdsType; MSG_ADS names the int extra holding an
	 * AdsorptionType ordinal.
	 */
	public static final String MSG = "com.mividex.sdk.float";
	public static final String MSG_ADS = "AdsorptionType";
	
	MsgReceiver msgReceiver;
	
	public class MsgReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing extra reads as -1, and out-of-range values are ignored; a valid value
			// switches the mode and snaps at once.
			if (intent.getAction().equals(MSG)) {
				int valueIndex = intent.getIntExtra(MSG_ADS, -1);
				ChiliLog.Info("valueIndex = " + valueIndex);
				AdsorptionType[] types = AdsorptionType.values();
				if (valueIndex >= 0 && valueIndex < types.length) {
					nowAdsType = types[valueIndex];
					Adsorption();
				}
			}
		}
		
	}

	/**
	 * Adds setX and setY so ObjectAnimator can animate the public x and y fields by property name.
	 */
	class MyLayoutParams extends WindowManager.LayoutParams {

	    public MyLayoutParams(int width, int height, int type, int flags, int format) {
	        super(width, height, type, flags, format);
	    }

	    public void setX(int value) {
	        this.x = value;
	    }

	    public void setY(int value) {
	        this.y = value;
	    }
	}
	
}
