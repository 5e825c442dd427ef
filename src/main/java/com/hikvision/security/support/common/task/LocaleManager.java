/*
 * Picks a Locale for a language code, applies it to the context's resources, and saves the
 * language, language id and area id through PrefsUtil, also passing them to SecurityApplication.
 * The getters read back the saved strings, which are empty when never saved.
 */
package com.hikvision.security.support.common.task;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.hikvision.log.Logger;
import com.hikvision.security.support.main.SecurityApplication;

import java.util.Locale;

/**
 * LocaleManager applies the application's locale and stores the language and area settings in the preferences.
 */
public class LocaleManager {

	private Context context;


	private static final Logger LOG = Logger.getLogger(LocaleManager.class);

	private static LocaleManager instance;

	private LocaleManager(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized; once the instance exists, later contexts are ignored, so the first
	 * caller's context is the one whose resources setLanguage updates.
	 */
	public static LocaleManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocaleManager(context);
		}
		return instance;
	}

	/**
	 * Builds a debug string from the default locale; en and US give
	 * language===en-----country===US.
	 */
	public String describeLocale() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();    // en
		String country = locale.getCountry();    // US
		StringBuffer displayText = new StringBuffer();
		displayText.append("language===").append(language).append("-----");
		displayText.append("country===").append(country);
		return displayText.toString();
	}


	/**
	 * language must not be null, since it reaches contains in the matching loop.
	 */
	public void setLanguage(String language,String languageId,String areaId) {
		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		Locale[] locales = Locale.getAvailableLocales();
		// Java's Locale uses the legacy code in for Indonesian, so id is rewritten before
		// matching, and the rewritten value is the one saved.
		if("id".equals(language)){
			language = "in";
		}
		Locale locale = null;
		if ("ko".equals(language)) {
			locale = Locale.KOREA;
		} else {
			// Other codes take the first available locale whose language contains the code as a
			// substring, so en may pick any en variant the platform lists first, and an empty code
			// matches the first locale.
			for (int i = 0; i < locales.length; i++) {
				if (locales[i].getLanguage().contains(language)) {
					LOG.debug(locales[i].getLanguage());
					locale = locales[i];
					break;
				}
			}
		}
		// the configuration keeps its locale when no matching one is available
		if (locale != null) {
			conf.locale = locale;
		}

		// Applied even when nothing matched, pushing the unchanged configuration.
		res.updateConfiguration(conf, dm);

		PrefsUtil.putString("language", language);// 语言
		PrefsUtil.putString("languageId", languageId);// languageId
		PrefsUtil.putString("areaId", areaId);// areaId

		SecurityApplication.getInstance().setDeviceToken(areaId);
		SecurityApplication.getInstance().setAppId(languageId);
		SecurityApplication.getInstance().setServerHost(language);
	}

	public String getLanguage() {
		return PrefsUtil.getString("language");
	}

	public String getLanguageId() {
		return PrefsUtil.getString("languageId");
	}
	public String getAreaId() {
		return PrefsUtil.getString("areaId");
	}
}
