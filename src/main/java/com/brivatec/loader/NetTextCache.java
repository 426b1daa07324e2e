package com.brivatec.loader;

// subclass the memory cache to measure a string entry by its length
final class NetTextCache extends android.support.v4.util.LruCache<String, String> {
	/*package*/ final NetDataLoader owner;

	/*package*/ NetTextCache(NetDataLoader owner, int memClass) {
		super(memClass);
		this.owner = owner;
	}

	/**
	 * An entry costs its char count: "abc" costs 3.
	 */
	@Override protected final int sizeOf(String key, String s) {
		return s.length();
	}
}
