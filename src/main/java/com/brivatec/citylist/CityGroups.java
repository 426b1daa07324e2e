/*
 * Rebuilds the sections on every call from the shared city list. The TreeMap sorts the section
 * keys, and each ArrayList keeps its cities in encounter order. Nothing is cached between calls.
 */
package com.brivatec.citylist;

import android.util.Pair;

import com.brivatec.cache.City;
import com.brivatec.cache.OfflineDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The city picker's sections: the cities of OfflineDataLoader.cities grouped under the first
 * letter of their pinyin, letters in alphabetical order, cities in list order.
 */
final class CityGroups {

	static List<Pair<String, List<CityItem>>> getAll() {
		TreeMap<String, List<CityItem>> groups = new TreeMap<String, List<CityItem>>();
		for (City city : OfflineDataLoader.cities) {
			// Null or empty pinyin files under "#", which sorts before "A" in the TreeMap; pinyin
			// "beijing" files under "B".
			String letter = (city.pinyin == null || city.pinyin.length() == 0) ? "#"
					: city.pinyin.substring(0, 1).toUpperCase();
			if (!groups.containsKey(letter)) {
				groups.put(letter, new ArrayList<CityItem>());
			}
			groups.get(letter).add(new CityItem(city.name, city.name, city.id));
		}
		List<Pair<String, List<CityItem>>> all = new ArrayList<Pair<String, List<CityItem>>>();
		for (String letter : groups.keySet()) {
			all.add(new Pair<String, List<CityItem>>(letter, groups.get(letter)));
		}
		return all;
	}
}
