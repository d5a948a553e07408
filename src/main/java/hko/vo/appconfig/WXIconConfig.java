/*
 * Parses a weather icon config that holds a language code and a map from each key to a string
 * list. It then derives wxIconList: one WeatherTextBlock per map key, with the key as label and
 * that key's values as items. wxIconList is excluded from JSON and created in the constructor, so
 * create can append to it directly.
 */
package hko.vo.appconfig;

import hko.vo.weather.WeatherTextBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class WXIconConfig extends BaseModel {
	@Json(name = "lang")
	String lang;
	@Json(name = "wxicon")
	Map<String, List<String>> wxIcon;
	@Json(ignore = true)
	public List<WeatherTextBlock> wxIconList;
	
	public WXIconConfig() {
		super(0);
		wxIconList = new LinkedList<WeatherTextBlock>();
		wxIcon = new HashMap<String, List<String>>();
	}
	
	/**
	 * Returns null when Moshi parsing throws. A failure while building the blocks instead keeps
	 * the config with the blocks built so far.
	 */
	public static WXIconConfig create(String json){
		WXIconConfig config = null;
		try {
			if (StringUtils.isNotEmpty(json)) {
				Moshi.Builder builder = new Moshi.Builder();
				Moshi mapper = builder.build();
				config = mapper.adapter(WXIconConfig.class).fromJson(json);
			}
		} catch (Exception e) {
			// silently do nothing.
			return null;
		}
		
		try {
			if (config != null && config.wxIcon != null) {
				Iterator<Map.Entry<String, List<String>>> wxIconIterator = config.wxIcon.entrySet().iterator();
				Map.Entry<String, List<String>> entry;
				WeatherTextBlock block;
				while (wxIconIterator.hasNext()) {
					entry = wxIconIterator.next();
					block = new WeatherTextBlock();
					block.description = "a";
					block.items = new ArrayList<String>();
					block.label = entry.getKey();

					// A null value list gives a block with no items; otherwise, for example, [x,
					// y, x] becomes [x, y].
					List<String> values = entry.getValue();
					ArrayList<String> items = block.items;
					items.clear();
					if (values != null) {
						// drop duplicate values while keeping their order
						LinkedHashSet<String> uniqueValues = new LinkedHashSet<String>(values);
						items.addAll(uniqueValues);
						uniqueValues.clear();
					}
					config.wxIconList.add(block);
				}
			}
		} catch (Exception e) {
			// silently do nothing.
		}
		return config;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
