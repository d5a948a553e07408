package hko.vo.appconfig;

import a3.e;

import java.util.List;
import java.util.Set;

import model.BaseModel;

import r5.i_2;
import r5.x_2;

import util.StringUtils;

public final class LanguageConfig extends BaseModel {
	
	@i_2(name = "lang")
    List<Language> lang;
		
	public LanguageConfig() {
		super(0);
	}
	
	/**
	 * Returns null for empty input or JSON that fails to parse.
	 */
	public static LanguageConfig create(String json){
		try {
			if (StringUtils.isNotEmpty(json)) {
				e builder = new e(5);
				x_2 mapper = new x_2(builder);
				Set annotations = s5.e.a;
				return (LanguageConfig) mapper.a(LanguageConfig.class).a(json);
			}
		} catch (Exception e) {
			// silently do nothing.
		}
        return null;
	}
}
