/*
 * Four recommendation categories, told apart only by their names here.
 */
package com.norrora.util;

public enum RecommendType {
	SameDay, 
	SameHospital, 
	SiteRecommend,
	Popular
}
