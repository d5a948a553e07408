/*
 * Wraps the lang array of the language config JSON. create parses it with a new Moshi instance and
 * returns null for empty text or any parse error, and Language.createList checks for that null.
 */
package hko.vo.appconfig;

import java.util.List;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class LanguageConfig extends BaseModel {
	
	@Json(name = "lang")
    List<Language> lang;
		
	public LanguageConfig() {
		super(0);
	}
	
	public static LanguageConfig create(String json){
		try {
			if (StringUtils.isNotEmpty(json)) {
				Moshi.Builder builder = new Moshi.Builder();
				Moshi mapper = builder.build();
				return mapper.adapter(LanguageConfig.class).fromJson(json);
			}
		} catch (Exception e) {
			// silently do nothing.
		}
        return null;
	}
}
