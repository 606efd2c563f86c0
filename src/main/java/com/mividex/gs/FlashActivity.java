/*
 * Full-screen splash page that shows the activity_splash layout, waits the caller-supplied
 * flashTime milliseconds, then returns result code 0 with an Intent naming MainActivity and
 * finishes.
 */
package com.mividex.gs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class FlashActivity extends Activity {
	Activity mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContent = this;
		Bundle bundle = this.getIntent().getExtras();
		// getLong yields 0 when the key is absent, so the page then closes on the next
		// message-loop turn.
		long flashTime = bundle.getLong("flashTime");
		
		// 加载内容布局
		setContentView(ZQTWResource.GetLayout(this, "activity_splash"));
		

	

		// 延迟后关闭启动页
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent main = new Intent(mContent, MainActivity.class);
				setResult(0, main);
				mContent.finish();
			}
		}, flashTime);
	}
}
