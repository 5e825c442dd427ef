/*
 * Android Application that keeps process-wide state: a static instance, the logged-in user, the
 * cookie store, the server host, the app id and the device token. onCreate runs the startup steps
 * in this order: register the activity tracker, restore the saved user, create the cookie store,
 * register the upgrade parser, set up the image loader, then start the Facebook SDK. The user is
 * kept as JSON under "user_info_json". logout clears all preferences and cookies and drops the
 * user from memory.
 */
package com.hikvision.security.support.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.hikvision.util.FileNameHasher;
import com.hikvision.util.FileUtils;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.common.upgrade.UpgradeHelper;
import com.hikvision.security.support.common.upgrade.Version;
import com.hikvision.security.support.common.upgrade.VersionParser;
import com.hikvision.security.support.bean.User;
import com.hikvision.security.support.bean.VersionInfo;
import com.hikvision.security.support.json.VersionInfoResult;
import com.hikvision.security.support.sldingactivity.ActivityTracker;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class SecurityApplication extends Application {
	
	/**
	 * The instance is set here, so getInstance returns this object as soon as the platform builds
	 * it, even before onCreate. Before that it returns null.
	 */
	public SecurityApplication(){
		instance = this;
	}

	private void initUpgrade(Application app) {
		// The parser turns upgrade-check JSON into a Version. Empty input, a failed parse or a
		// missing versionInfo all give null.
		UpgradeHelper.init(app, new VersionParser() {
			@Override
			public Version parse(String json) {
				if (TextUtils2.isEmpty(json)) {
					return null;
				}
				
				VersionInfoResult result = JsonUtils.parseObject(json,
						VersionInfoResult.class);
				if(result!=null && result.getVersionInfo()!=null){
					VersionInfo info = result.getVersionInfo();
					return new Version(info.getVerionName(), info.getRemark(), info.getUrl(), info.getVersionCode());
				}
				return null;
			};
		});
	}

	public static void initImageLoader(Context context) {
		// Returns early if the loader is already set up, so a second call does not initialise it
		// again.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}

		// Thread priority is NORM_PRIORITY - 2, which is 5 - 2 = 3. LIFO loads the most recent
		// requests first. The disk cache has no size limit and names files by hashing the image
		// URI, so the same URI always maps to the same cached file.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(ImageLoaderUtils.defaultDisplayOptions())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(
						new UnlimitedDiscCache(FileUtils.getImagesDir(), null,
								new FileNameGenerator() {

									@Override
									public String generate(String imageUri) {
										return FileNameHasher.hash(imageUri);
									}
								})).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	private static SecurityApplication instance;

	public static SecurityApplication getInstance() {
		return instance;
	}

	private String appId;
	private String deviceToken;
	private String serverHost;
	private PreferencesCookieStore cookieStore;

	private User user;
	private ActivityTracker activityTracker;

	private void initActivityTracker() {
		activityTracker = new ActivityTracker();
		registerActivityLifecycleCallbacks(activityTracker);
	}
	
	

	private void loadUser() {
		// The empty default means that when nothing is stored, user stays null and hasUser returns
		// false.
		String json = PrefsUtil.getStringOrDefault("user_info_json", "");
		if (TextUtils2.isNotEmpty(json)) {
			user = JsonUtils.parseObject(json, User.class);
		}
	}

	public String getServerHost() {
		return serverHost;
	}

	/**
	 * Only a non-null user is written to preferences. Passing null clears the in-memory user but
	 * leaves the stored JSON in place.
	 */
	public void setUser(User user) {
		this.user = user;
		if(this.user != null) {
			PrefsUtil.putString("user_info_json", JsonUtils.toJson(user));
		}
	}

	public void setCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void setServerHost(String hostServer) {
		this.serverHost = hostServer;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public PreferencesCookieStore getCookieStore() {
		return cookieStore;
	}

	public boolean hasUser() {
		return user != null;
	}

	public User getUserInfo() {
		return user;
	}

	public String getMobile() {
		// Returns an empty string rather than null when no user is set.
		return user != null ? user.getMobile() : "";
	}

	public void logout() {
		// Clears every preference kept by PrefsUtil, not only the user entry. The cookie store is
		// null until onCreate sets it, hence the check.
		PrefsUtil.clear();
		if(cookieStore != null) {
			cookieStore.clear();
		}
		user = null;
	}

	/**
	 * Never returns null. If the package lookup throws, the stack trace is printed and an empty
	 * PackageInfo with default fields is returned.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		if(pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}
	
	/**
	 * The result looks like "android:<release>  model:<model>", with two spaces before model.
	 */
	public String getDeviceInfo(){
		StringBuffer info = new StringBuffer()
			.append("android:").append(android.os.Build.VERSION.RELEASE)
			.append("  model:").append(android.os.Build.MODEL);
		return info.toString();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Logs the current locale description at error level on every configuration change.
	    Log.e("application", LocaleManager.getInstance(this).describeLocale());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The tracker is registered first, so it receives lifecycle callbacks for every activity
		// created after startup.
		initActivityTracker();
		loadUser();
		setCookieStore(new PreferencesCookieStore(this));
		initUpgrade(this);
		initImageLoader(this);
        FacebookSdk.sdkInitialize(this);
	}

}
