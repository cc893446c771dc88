/*
 * Holds twenty-six public static final int arrays, each a fixed group of integer values that other
 * code reads by field name and by index. Each array lists its values in ascending order, but the
 * fields are not declared in numeric order across groups. Final fixes only the array reference;
 * Java still allows the elements to be written.
 */
package com.norrora;

public final class StyleableIds {

	/**
	 * Sixteen consecutive values: element i equals the first value plus i, so index 0 holds
	 * 2130771971 and index 15 holds 2130771986.
	 */
	public static final int[] attrGroupA = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
			2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
			2130771986 };

	public static final int[] attrGroupB = { 2130771987, 2130771988 };

	public static final int[] attrGroupC = { 2130771989 };

	public static final int[] attrGroupD = { 2130771990, 2130771991, 2130771992, 2130771993, 2130771994 };

	public static final int[] attrGroupE = { 2130771995, 2130771996 };

	public static final int[] attrGroupF = { 2130771997, 2130771998, 2130771999, 2130772000, 2130772001 };

	public static final int[] attrGroupG = { 2130772002 };

	public static final int[] attrGroupH = { 2130772003 };

	public static final int[] attrGroupI = { 2130772004 };

	public static final int[] attrGroupJ = { 2130772005 };

	/**
	 * K and L are declared before M but hold larger values than M's three, so neighbouring field
	 * names do not mean neighbouring numbers.
	 */
	public static final int[] attrGroupK = { 2130772009 };

	public static final int[] attrGroupL = { 2130772010 };

	public static final int[] attrGroupM = { 2130772006, 2130772007, 2130772008 };

	public static final int[] attrGroupN = { 2130772011, 2130772012 };

	public static final int[] attrGroupO = { 2130772013 };

	public static final int[] attrGroupP = { 2130772034, 2130772035, 2130772036, 2130772037 };

	public static final int[] attrGroupQ = { 2130772018 };

	public static final int[] attrGroupR = { 2130772019 };

	/**
	 * The only group that spans two numeric ranges: twenty-one smaller values followed by two
	 * larger ones, twenty-three elements in all.
	 */
	public static final int[] attrGroupS = { 16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974,
			16842976, 16842987, 16843003, 16843004, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051,
			16843302, 16843457, 16843573, 16843685, 2130771969, 2130771970 };

	public static final int[] attrGroupT = { 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043,
			2130772044, 2130772045 };

	public static final int[] attrGroupU = { 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
			2130772052, 2130772053 };

	public static final int[] attrGroupV = { 2130772020 };

	public static final int[] attrGroupW = { 2130772014, 2130772015, 2130772016, 2130772017 };

	public static final int[] attrGroupX = { 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
			2130772027 };

	public static final int[] attrGroupY = { 2130772030, 2130772031, 2130772032, 2130772033 };

	public static final int[] attrGroupZ = { 2130772028, 2130772029 };
}
