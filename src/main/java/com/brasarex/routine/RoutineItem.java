/*
 * Mutable row model shared by the combined routine list and the per-day lists, where the type
 * constant decides which fields matter. Day rows use the day, display name and enabled flag.
 * Exercise rows use name, note, superset group, icon and exercise id. The routine header row needs
 * only its type.
 */
package com.brasarex.routine;

/**
 * Represents either a section header, exercise item, or section break in a routine.
 *
 */
public class RoutineItem {
	// Item types
	public static final int DAY = 0;
	/**
	 * Values 0 to 2 also serve as the adapter's view type indexes, so they must stay below its
	 * view type count of 3.
	 */
	public static final int ITEM = 1;
	public static final int HEADER = 2;
	
	// Superset group values that are not group ids
	public static final String NOT_SUPERSET = "no";
	/**
	 * Any other non-null group string is a numeric group id; the next-id search parses every value
	 * except these two as an integer.
	 */
	public static final String SUPERSET_GENERIC = "yes";
	
	private String day;
	private String displayName;
	/**
	 * For a day row, false makes the combined list stop after that day's header; the other
	 * constructors default it to true.
	 */
	private boolean enabled;
	private String name;
	private String note;
	/**
	 * Holds null, "no", "yes" or a numeric id string; null and "no" both count as not linked.
	 */
	private String supersetGroup;
	private int iconRes;
	/**
	 * Database row id for exercise rows; 0 otherwise.
	 */
	private int exerciseId;
	private int type;
	
	final RoutineDisplayDSLVv2 routine;
	
	public RoutineItem(final RoutineDisplayDSLVv2 routineLocal, int typeLocal) {
		routine = routineLocal;
		type = typeLocal;
		day = null;
		displayName = null;
		enabled = true;
		name = null;
		note = null;
		supersetGroup = null;
		iconRes = 0;
		exerciseId = 0;
	}
	
	public RoutineItem(final RoutineDisplayDSLVv2 routineLocal, int typeLocal, String dayLocal, String displayLocal, boolean enabledLocal) {
		routine = routineLocal;
		type = typeLocal;
		day = dayLocal;
		displayName = displayLocal;
		enabled = enabledLocal;
		name = null;
		note = null;
		supersetGroup = null;
		iconRes = 0;
		exerciseId = 0;
	}
	
	/**
	 * Exercise-row constructor: enabled is forced true and displayName stays null.
	 */
	public RoutineItem(final RoutineDisplayDSLVv2 routineLocal, int typeLocal, String dayLocal, String nameLocal, String noteLocal, String supersetLocal, int iconResLocal, int exerciseIdLocal) {
		routine = routineLocal;
		type = typeLocal;
		day = dayLocal;
		displayName = null;
		enabled = true;
		name = nameLocal;
		note = noteLocal;
		supersetGroup = supersetLocal;
		iconRes = iconResLocal;
		exerciseId = exerciseIdLocal;
	}
	
	/**
	 * Getters and setters for all the constructor parameters.
	 */

	public int getType() {
		return type;
	}
	
	public String getDay() {
		return day;
	}
	
	public void setDay(String dayLocal) {
		day = dayLocal;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getSupersetGroup() {
		return supersetGroup;
	}
	
	/**
	 * True for "yes" as well as any numeric id; the literal matches NOT_SUPERSET.
	 */
	public boolean isSuperset() {
		return supersetGroup != null && !supersetGroup.equals("no");
	}
	
	public void setSupersetGroup(String supersetGroupLocal) {
		supersetGroup = supersetGroupLocal;
	}
	
	public int getIconRes() {
		return iconRes;
	}
	
	public int getExerciseId() {
		return exerciseId;
	}
	
	public void setEnabled(boolean enabledLocal) {
		enabled = enabledLocal;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
