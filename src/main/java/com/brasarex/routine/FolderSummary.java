package com.brasarex.routine;

/** JavaBean used to store and retrieve routines folders */
public class FolderSummary {
	/**
	 * id is the row id; identifier selects member routines, with 0 to 2 built in; routineCount is
	 * 0 when the count query fails.
	 */
	public String name;
	public Integer id;
	public Integer identifier;
	public Integer routineCount;

	public FolderSummary(String name, Integer id, Integer identifier, Integer routineCount) {
		this.name = name;
		this.id = id;
		this.identifier = identifier;
		this.routineCount = routineCount;
	}
}
