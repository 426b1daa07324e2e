/*
 * Extends ScenicBase with a second string map, params.
 */
package com.brivatec.cache;

import java.util.HashMap;

public final class ScenicExtras extends ScenicBase {
	public HashMap<String, String> params = new HashMap<String, String>();
}
