/*
 * Describes one display language from the language config: id, full and short names, locale, short
 * and long date formats, and the weekday and month name arrays. createList parses a whole config
 * string through LanguageConfig.create and returns its lang list. toString prints every field,
 * including array contents.
 */
package hko.vo.appconfig;

import java.util.Arrays;
import java.util.List;

import model.BaseModel;

import com.squareup.moshi.Json;

import util.StringUtils;

public final class Language extends BaseModel {
	@Json(name = "id")
    String id;
	/**
	 * The string fields start as empty strings, so getters return "" rather than null when the
	 * JSON omits them, because Moshi fills objects built with this no-arg constructor. id and the
	 * two arrays have no default and stay null.
	 */
	@Json(name = "full_name")
    String fullName = "";
	@Json(name = "short_name")
    String shortName = "";
	@Json(name = "locale")
    String locale = "";
	@Json(name = "short_date_format")
    String shortDateFormat = "";
	@Json(name = "long_date_format")
    String longDateFormat = "";
	@Json(name = "weekday")
    String[] weekdayArr;
	@Json(name = "month")
    String[] monthArr;
	
	
	public Language() {
		super(0);
	}
	
	public String getFullName() {
		return fullName;
	}

	public String getId() {
		return id;
	}

	public String getLocale() {
		return locale;
	}
	
	public String getLongDateFormat() {
		return longDateFormat;
	}
	
	public String[] getMonthArr() {
		return monthArr;
	}
	
	public String getShortDateFormat() {
		return shortDateFormat;
	}
	
	public String getShortName() {
		return shortName;
	}
	
	public String[] getWeekdayArr() {
		return weekdayArr;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setLongDateFormat(String longDateFormat) {
		this.longDateFormat = longDateFormat;
	}

	public void setMonthArr(String[] monthArr) {
		this.monthArr = monthArr;
	}

	public void setShortDateFormat(String shortDateFormat) {
		this.shortDateFormat = shortDateFormat;
	}
	
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public void setWeekdayArr(String[] weekdayArr) {
		this.weekdayArr = weekdayArr;
	}
	
	/**
	 * Returns null, not an empty list, for an empty string, an unparsable config or any exception.
	 * A config without a lang key also yields null.
	 */
	public static List<Language> createList(String langConfigString) {
		try {
			if (StringUtils.isNotEmpty(langConfigString)) {
				LanguageConfig langConfig = LanguageConfig.create(langConfigString);
				if (langConfig != null) {
					return langConfig.lang;
				}
			}
		} catch (Exception e) {
			// silently do nothing.
		}
		return null;
    }

	@Override
	public String toString() {
		// Arrays are listed through Arrays.asList so that their contents print instead of an
		// identity hash.
		return "Language{" +
				"id='" + id + '\'' +
				", fullName='" + fullName + '\'' +
				", shortName='" + shortName + '\'' +
				", locale='" + locale + '\'' +
				", shortDateFormat='" + shortDateFormat + '\'' +
				", longDateFormat='" + longDateFormat + '\'' +
				", weekdayArr=" + (weekdayArr == null ? "null" : Arrays.asList(weekdayArr).toString()) +
				", monthArr=" + (monthArr == null ? "null" : Arrays.asList(monthArr).toString()) +
				'}';
	}
}
