/*
 * Base row type whose id maps to the id column; -1 marks a row not yet inserted.
 */
package com.jalnetor.cache.model;

import com.jalnetor.annotations.Column;
import com.elmelia.annotations.Marker;

public class CacheEntity {
	@Column(name = "id")
	@Marker
	public int id = -1;
}
