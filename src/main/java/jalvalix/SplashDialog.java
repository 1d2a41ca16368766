/*
 * Shows a full-screen loading dialog that the back key cannot close, with a remote background
 * image, a two-image progress bar and rotating tip text. showSplash shows the window, records the
 * start time and starts a main-looper tick. Each second, that tick shows the next tip with the
 * current percent and resizes the foreground bar; setTips and setPercent feed it. dismissSplash
 * posts the close message at once, or after the rest of the minimum display time, and the close
 * handler stops the tick. Vertical positions scale with screen height plus any bottom navigation
 * bar; the bar width uses screen width plus any side navigation bar.
 */
package jalvalix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xw.h2bridge.Common.XResource;

public class SplashDialog extends Dialog
{
	private Context mContext;
	private ImageView mIvPgBG, mIvPg,mIvBackground;
	private View mLayout;
	private TextView mTipsView;

	private long mStartTime;
	/**
	 * Minimum display time in seconds; dismissSplash multiplies it by 1000.
	 */
	private long mleastShowTime = 2; // 至少显示2秒
	private int mFontColor;
	private final static String IMAGE_URL = "https://cdn.example/h3/loadbg/bg_union.jpg";

	/**
	 * 进度条显示方式，才用背景加前景方式
	 */
	private int mScreenWidth;

	/**
	 * Stays empty until setTips is called, and while empty each tick only reschedules itself
	 * without touching the text or the bar.
	 */
	private String[] mTips = {};
	private int mIndex = 0;
	private int mPercent = 0;
	/**
	 * The handler is bound to the main looper, so its view updates run on the UI thread whichever
	 * thread sends. Message 0 is the one-second tick and message 1 closes the dialog.
	 */
	Handler mSplashHandler = new Handler(Looper.getMainLooper()) 
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case 0:
				// 如果没有提示信息，则不显示提示框
				int nCount = mTips.length;
				// Pending ticks are removed before rescheduling, so only one tick stays queued
				// even if another tick message is sent.
				SplashDialog.this.mSplashHandler.removeMessages(0);
				if(nCount>0){
					// mIndex wraps to 0 so the tips cycle; with 3 tips the order is 0, 1, 2, 0.
					if(mIndex>=nCount)
						mIndex=0;
					String str=mTips[mIndex]+"("+mPercent+"%)";
					mTipsView.setText(str);
					setProgress(mPercent);
					mIndex++;
				}
				SplashDialog.this.mSplashHandler.sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				dismiss();
				// Both kinds of message are cleared after dismiss, so no later tick reschedules
				// itself or touches the dismissed views.
				SplashDialog.this.mSplashHandler.removeMessages(1);
				SplashDialog.this.mSplashHandler.removeMessages(0);
				break;
			}
		};
	};
	
	public SplashDialog(Context context) 
	{
		super(context, XResource.getStyleByName("Splash"));
		mContext = context;
	}
	
	private Boolean tipInitTag = false;
	public void showTipStr(String text) 
	{
		if(!tipInitTag) {
			tipInitTag = true;
			// The layout is computed only on the first call. mTipsView is assigned in onCreate, so
			// this must be called after the dialog has been shown.
			float screenHPx = getScreenHeight(mContext) + getBottomDaoHangHeight(mContext);
			float mScaleH = getScale(screenHPx);
			AbsoluteLayout.LayoutParams tvlp = (AbsoluteLayout.LayoutParams)mTipsView.getLayoutParams();
			// With a 1500 px height the scale is 2, so the tip sits at 1500 - 164 = 1336 px, 36 px
			// below the progress bar's top at 1300.
			tvlp.y = (int)(screenHPx-(70*mScaleH+12*mScaleH));
			mTipsView.requestLayout();
			mTipsView.setVisibility(View.VISIBLE);
			mTipsView.setTextColor(Color.WHITE);
			mTipsView.setGravity(Gravity.CENTER);
		}
		mTipsView.setText(text);
	}

	public void setTips(String[] tips) {
		mTips = tips;
	}
	
	public void setPercent(int percent){
		mPercent = percent;
		// The bar updates immediately; the tip text picks up the new value on the next tick.
		setProgress(percent);
	}

	public void setFontColor(int color) {
		mTipsView.setTextColor(color);
	}

	public void setBackgroundColor(int color) {
		mLayout.setBackgroundColor(color);
	}

	public void showTextInfo(boolean show) 
	{
		if (show) {
			mTipsView.setVisibility(View.VISIBLE);
		} else {
			mTipsView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showSplash() 
	{
		show();
		mStartTime = System.currentTimeMillis();
		mSplashHandler.sendEmptyMessage(0);
	}
	
	public void dismissSplash() 
	{
		long currentTime = System.currentTimeMillis();
		long lastTime = currentTime-mStartTime;
		// If this is called 500 ms after showSplash, the close is delayed 2000 - 500 = 1500 ms; if
		// it is called after 3 s, the close is sent at once.
		if(lastTime >= mleastShowTime*1000) 
		{
			mSplashHandler.sendEmptyMessage(1);
		} else 
		{
			mSplashHandler.sendEmptyMessageDelayed(1, mleastShowTime*1000 - lastTime);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(XResource.getLayoutByName("splash_dialog"));
		mTipsView = (TextView) findViewById(XResource.getIdByName("tipsView"));
		mLayout = findViewById(XResource.getIdByName("layout"));

		mIvBackground = (ImageView) findViewById(XResource.getIdByName("iv_photo"));
		mIvPgBG = (ImageView) findViewById(XResource.getIdByName("iv_pg_bg"));
		mIvPg = (ImageView) findViewById(XResource.getIdByName("iv_pg"));
		mScreenWidth = getScreenWidth(mContext) + getRightNavigation(mContext);
		float screenHPx = getScreenHeight(mContext) + getBottomDaoHangHeight(mContext);
		float mScaleH = getScale(screenHPx);

		// The bar is 13 scaled units tall and its top is 100 units above the bottom; at a 1500 px
		// height it is 26 px tall at y 1300.
		int fh = (int)(13*mScaleH);
		int fy = (int)(screenHPx-(88*mScaleH+12*mScaleH));

		initProgress(fh, fy);

		// The image skips both the memory and the disk cache, so it is fetched on every creation.
		// The progress images become visible only when it arrives, so if the load fails no bar is
		// shown.
		Glide.with(mContext)
			.load(IMAGE_URL)
			.skipMemoryCache(true)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.dontAnimate()
			.into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
					mIvBackground.setImageDrawable(resource);
					mIvPgBG.setVisibility(View.VISIBLE);
					mIvPg.setVisibility(View.VISIBLE);
				}
			});
	}

	private void initProgress(int h, int y)
	{
         AbsoluteLayout.LayoutParams lpBG = (AbsoluteLayout.LayoutParams) mIvPgBG.getLayoutParams();
         AbsoluteLayout.LayoutParams lpPg = (AbsoluteLayout.LayoutParams) mIvPg.getLayoutParams();
		lpBG.y = y;
		lpBG.height = h;
		lpPg.y = y;
		lpPg.height = h;
	}

	// 背景+前景实现
	private void setProgress(int progress) 
	{
        AbsoluteLayout.LayoutParams lpPg = (AbsoluteLayout.LayoutParams) mIvPg.getLayoutParams();
		// Multiplying before dividing keeps the integer result precise: 1080 px at 45% gives 486
		// px. Only the foreground is resized; the background keeps its width.
		int w = mScreenWidth * progress / 100;

		lpPg.width = w;
		mIvPg.setLayoutParams(lpPg); // 重新设置layout参数
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Consuming the back key stops the user from cancelling the splash; all other keys pass
		// through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public int getScreenHeight(Context context) 
	{
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	public int getScreenWidth(Context context) 
	{
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
	
	@Override
	public void show() 
	{
		// The immersive flags are applied before super.show, so the window opens without system
		// bars.
		hideDialogBar();
		super.show();
	}

	/**
	 * 弹出dialog隐藏宿主Activity底部导航栏
	 */
	public void hideDialogBar() 
	{
		// The window is marked not focusable while the system UI flags are applied, and is made
		// focusable again afterwards.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		fullScreenImmersive(this.getWindow().getDecorView());
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * 全屏沉浸模式显示
	 */
	private void fullScreenImmersive(View view) 
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
		{
			// Sticky immersive mode hides the status and navigation bars; a swipe shows them only
			// for a short time.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			view.setSystemUiVisibility(uiOptions);
		}
	}

	public int getBottomDaoHangHeight(Context context) {
		// The height counts only in interaction mode 2, and getRightNavigation counts only in
		// other modes, so at most one of the two returns a non-zero value.
		if(checkDeviceHasNavigationBar(context) && getNavBarInteractionMode(context) == 2)
		{
			Resources resources = context.getResources();
			//获取NavigationBar的高度
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			return resources.getDimensionPixelSize(resourceId);
		}

		return 0;
	}

	private int getRightNavigation(Context context) {
		if(checkDeviceHasNavigationBar(context) && getNavBarInteractionMode(context) != 2) {
			Resources resources = context.getResources();
			//获取NavigationBar的宽度
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	@SuppressLint("NewApi")
	public static boolean checkDeviceHasNavigationBar(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		boolean menu = vc.hasPermanentMenuKey();
		boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// A software navigation bar is assumed only when the device has neither a permanent menu
		// key nor a hardware back key.
		return !menu && !back;
	}

	public int getNavBarInteractionMode(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
		// getIdentifier returns 0 when the resource is absent, so mode 0 is the fallback.
		if(resourceId > 0) {
			return resources.getInteger(resourceId);
		}

		return 0;
	}

	public float getScale(float height) {
		// A 1500 px height gives a scale of 2.0.
		return height/750.0f;
	}
}
