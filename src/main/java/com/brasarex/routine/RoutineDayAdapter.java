package com.brasarex.routine;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dslv.DragSortListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Flattens eight day lists into the one list shown by the drag-sort view: a HEADER row first, then
 * any day and Sunday through Saturday. Each day list holds its DAY item at index 0, followed by
 * exercises, so day-list index i is the stored exercise order i. The flat list holds the same
 * objects as the day lists, so a setter changes both.
 */
class RoutineDayAdapter extends BaseAdapter implements DragSortListener {
	
	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;
	
	// Class parameters for list
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int maxLines;
	private ArrayAdapter dayAdapter;
	private AdapterView.OnItemSelectedListener spinnerListener;
	
	// The date labels
	String anyDayLabel;
	String sundayLabel;
	String mondayLabel;
	String tuesdayLabel;
	String wednesdayLabel;
	String thursdayLabel;
	String fridayLabel;
	
	// Lists for each day of routine, organized in order any day, then Sunday to Saturday
	private List anyDayExercises;
	private List sundayExercises;
	private List mondayExercises;
	private List tuesdayExercises;
	private List wednesdayExercises;
	private List thursdayExercises;
	private List fridayExercises;
	private List saturdayExercises;
	
	@Override
	public Object getItem(int index) {
		return getRoutineItem(index);
	}

	public RoutineDayAdapter(final RoutineDisplayDSLVv2 routineLocal, Context contextLocal, 
			List anyDayExercisesLocal, List sundayExercisesLocal, List mondayExercisesLocal, 
			List tuesdayExercisesLocal, List wednesdayExercisesLocal, List thursdayExercisesLocal,
			List fridayExercisesLocal, List saturdayExercisesLocal) {
		super();
		routine = routineLocal;
		
		// Initialize class parameters
		context = contextLocal;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 3 lines collapsed; 2000 acts as unlimited.
		maxLines = 3;
		
		// Initialize the day exercises lists
		items = new ArrayList();
		anyDayExercises = anyDayExercisesLocal;
		sundayExercises = sundayExercisesLocal;
		mondayExercises = mondayExercisesLocal;
		tuesdayExercises = tuesdayExercisesLocal;
		wednesdayExercises = wednesdayExercisesLocal;
		thursdayExercises = thursdayExercisesLocal;
		fridayExercises = fridayExercisesLocal;
		saturdayExercises = saturdayExercisesLocal;
		
		// Initialize date labels
		anyDayLabel = routine.getString(R.string.day_anyday);
		sundayLabel = routine.getString(R.string.day_sunday);
		mondayLabel = routine.getString(R.string.day_monday);
		tuesdayLabel = routine.getString(R.string.day_tuesday);
		wednesdayLabel = routine.getString(R.string.day_wednesday);
		thursdayLabel = routine.getString(R.string.day_thursday);
		fridayLabel = routine.getString(R.string.day_friday);
		
		rebuildItems();
		initSpinners();
	}
	
	/**
	 * Rebuilds the routine list. This function should be called whenever the order on an exercise is changed.
	 */
	private void rebuildItems() {
		// A day is copied until a disabled DAY item is met. That DAY row is still added so its
		// header shows, but its exercises are hidden. For example, [DAY(off), A, B] adds only the
		// DAY row. An empty day list adds nothing.
		items.clear();
		items.add(new RoutineItem(routine, RoutineItem.HEADER));
		
		// For each day, we only add the exercises if the day is enabled. Check the enabled state of the 
		//  header item first
		for (RoutineItem rtnItem : (List<RoutineItem>)anyDayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)sundayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)mondayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)tuesdayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)wednesdayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)thursdayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)fridayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
		for (RoutineItem rtnItem : (List<RoutineItem>)saturdayExercises) {
			items.add(rtnItem);
			if (rtnItem.getType() == RoutineItem.DAY && !rtnItem.isEnabled()) {
				break;
			}
		}
	}
	
	/**
	 * Initializes the behavior for all the day item's dropdown spinners.
	 */
	private void initSpinners() {
    	String setup = routine.getString(R.string.rtn_action_setup);
    	String reorder = routine.getString(R.string.rtn_action_reorder);
		String superset = routine.getString(R.string.rtn_action_superset);
		String remove = routine.getString(R.string.rtn_action_delete);
		String add = routine.getString(R.string.rtn_action_add);
		String[] spinnerArrayValues = { setup, reorder, superset, remove, add };
		dayAdapter = new DaySpinnerAdapter(this, context, 
				R.layout.spinner_item_routine_day, 
				spinnerArrayValues);
		dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerListener = new RoutineSpinnerListener(this, add, remove, superset, reorder);
	}
	
	/**
	 * Gets a reference to the list associated with dayName. 
	 * 
	 * @param dayName	The current day in the view
	 * @return				A reference to the day's exercises list
	 */
	private List getDayList(String dayName) {
		// Matches on the label text. Any name that matches none of these seven labels maps to the
		// Saturday list.
		List dayList = dayName.equals(anyDayLabel) ? anyDayExercises
				: dayName.equals(sundayLabel) ? sundayExercises 
						: dayName.equals(mondayLabel) ? mondayExercises 
								: dayName.equals(tuesdayLabel) ? tuesdayExercises 
										: dayName.equals(wednesdayLabel) ? wednesdayExercises 
												: dayName.equals(thursdayLabel) ? thursdayExercises 
														: dayName.equals(fridayLabel) ? fridayExercises 
																: saturdayExercises;
		return dayList;
	}
	
	/**
	 * Toggles the state of the day's header item between enabled/disabled.
	 * 
	 * @param dayItem	The current day in the view
	 */
	public void toggleDay(String dayItem) {
		List dayList = getDayList(dayItem);
		// An empty day list has no DAY item, so nothing changes. The rebuild is needed because
		// hiding or showing exercises shifts every later position.
		if (dayList.size() > 0) {
			RoutineItem rtnItem = (RoutineItem)dayList.get(0);
			rtnItem.setEnabled(!rtnItem.isEnabled());
			dayList.set(0, rtnItem);
			rebuildItems();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Enables the day's header if it is currently in a disabled state.
	 * 
	 * @param dayItem	The current day in the view
	 */
	public boolean enableDay(String dayItem) {
		List dayList = getDayList(dayItem);
		if (dayList.size() > 0) {
			RoutineItem rtnItem = (RoutineItem)dayList.get(0);
			if (!rtnItem.isEnabled()) {
				rtnItem.setEnabled(true);
				dayList.set(0, rtnItem);
				rebuildItems();
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called when the user adds a list of exercises from the exercise library.
	 * 
	 * @param dayName			Today's day of the week
	 * @param newExercises	The list of exercises to be added
	 */
	public void addExercises(String dayName, List newExercises) {
		List dayList = getDayList(dayName);
		// Adding to a disabled day enables it first so the new exercises are visible. If the day
		// list is empty, the exercises are appended with no DAY item ahead of them.
		if (dayList.size() > 0) {
			RoutineItem rtnItem = (RoutineItem)dayList.get(0);
			if (!rtnItem.isEnabled()) {
				rtnItem.setEnabled(true);
				dayList.set(0, rtnItem);
			}
		}
		for (RoutineItem item: (List<RoutineItem>)newExercises) {
			dayList.add(item);
		}
		rebuildItems();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns true if the index is not the first or last value in the list.
	 * 
	 * @param thisList	The list to inspect
	 * @param index		The index to find
	 * @return			True if the index is found in the list interior, false otherwise
	 */
	private boolean isInterior(List thisList, int index) {
		// thisList holds ascending day-list indexes, as built by getIndexesOfSuperset. Fewer than
		// three members is never interior. For example, in [2,3,4] only 3 is interior.
		return thisList.size() < 3 ? false : 
			((Integer)thisList.get(0)).intValue() != index && ((Integer)thisList.get(thisList.size()-1)).intValue() != index;
	}
	
	/**
	 * Toggles the description between long and short text length.
	 */
	public void toggleMaxLines() {
		if (maxLines == 3) {
			maxLines = 2000;
		} else {
			maxLines = 3;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the number of exercises in a particular day.
	 * 
	 * @param dayOfWeek	The day to return the exercise list length
	 * @return			The list length
	 */
	public int getDayItemCount(String dayOfWeek) {
		List dayList = getDayList(dayOfWeek);
		// Excludes the DAY item at index 0. A list holding only the DAY item, or an empty list,
		// gives 0.
		return dayList.size() > 1 ? dayList.size()-1 : 0;
	}
	
	/**
	 * Updates the exercise's day parameter in the database.
	 * 
	 * @param exId		The exercise id to be moved to a new day
	 * @param newDay	The exercise day that is to be updated
	 */
	private void saveExerciseDay(int exId, String newDay) {
		routine.copyExercise(Database.routineExercisesUri, exId, "day", newDay);
	}
	
	/**
	 * Updates the exercise order parameter on a day's exercises.
	 * 
	 * @param dayList	The list of exercises to find the order for
	 * @param indexLast	The position to begin updating the order parameter
	 */
	private void saveExerciseOrder(List dayList, int indexLast) {
		// Rows before indexLast keep their order, so only ITEM rows from indexLast on are
		// rewritten. A negative indexLast rewrites every exercise. If indexLast equals the size,
		// nothing is written.
		if (dayList.size() > indexLast) {
			RoutineItem rtnItem;
			for (int i = 1; i < dayList.size(); i++) {
				rtnItem = (RoutineItem)dayList.get(i);
				if (i >= indexLast && rtnItem.getType() == RoutineItem.ITEM) {
					routine.copyExercise(Database.routineExercisesUri, rtnItem.getExerciseId(), "exercise_order", Integer.toString(i));
				}
			}
		}
	}
	
	/**
	 * Writes the superset value for one exercise in the database.
	 * 
	 * @param rtnItem	The exercise to be updated
	 */
	private void saveSuperset(RoutineItem rtnItem) {
		routine.copyExercise(Database.routineExercisesUri, rtnItem.getExerciseId(), "superset", rtnItem.getSupersetGroup());
	}
	
	/**
	 * Writes the superset value for a list of exercises in the database.
	 * 
	 * @param dayList	The exercise day list to be updated
	 */
	private void saveSupersets(List dayList) {
		RoutineItem rtnItem;
		// Rewrites every entry after the DAY item. Used when more than one group value may have
		// changed.
		for (int i = 1; i < dayList.size(); i++) {
			rtnItem = (RoutineItem)dayList.get(i);
			routine.copyExercise(Database.routineExercisesUri, rtnItem.getExerciseId(), "superset", rtnItem.getSupersetGroup());
		}
	}
	
	/**
	 * Removes the superset flag on a group of exercises, in both the complete routine list
	 * and the day list.
	 * 
	 * @param dayName		The day of the week where the exercises are located
	 * @param supersetId	The superset id to be unlinked
	 * @param dayList		The list of exercises to be updated
	 */
	private void clearSupersetLinks(String dayName, String supersetId, List dayList) {
		RoutineItem rtnItem;
		boolean dateFound = false;
		// Stops at the first DAY row after the day's exercises, so only that day's block of the
		// flat list is reset.
		for (int i = 0; i < items.size(); i++) {
			rtnItem = (RoutineItem)items.get(i);
			int type = rtnItem.getType();
			if (type == RoutineItem.DAY && dateFound) {
				break;
			}
			else if (type == RoutineItem.ITEM && rtnItem.getDay().equals(dayName)) {
				dateFound = true;
				String rtnSuperset = rtnItem.getSupersetGroup();
				if (rtnSuperset != null && rtnSuperset.equals(supersetId)) {
					rtnItem.setSupersetGroup(RoutineItem.NOT_SUPERSET);
					items.set(i, rtnItem);
				}
			}
		}
		// This pass also reaches exercises missing from the flat list because their day is
		// disabled.
		for (int i = 1; i < dayList.size(); i++) {
			rtnItem = (RoutineItem)dayList.get(i);
			if (rtnItem.getSupersetGroup() != null && rtnItem.getSupersetGroup().equals(supersetId)) {
				rtnItem.setSupersetGroup(RoutineItem.NOT_SUPERSET);
				dayList.set(i, rtnItem);
			}
		}
	}
	
	/**
	 * Unlinks an exercise.
	 * 
	 * @param position		The position in the complete routine exercise list
	 * @param dayList		The list of exercises to update
	 * @param dayListIndex	The position in the day's exercise list
	 */
	private void unlinkExercise(int position, List dayList, int dayListIndex) {
		RoutineItem rtnItem = (RoutineItem)items.get(position);
		rtnItem.setSupersetGroup(RoutineItem.NOT_SUPERSET);
		items.set(position, rtnItem);
		dayList.set(dayListIndex, rtnItem);
	}
	
	/**
	 * Super links an exercise. 
	 * 
	 * @param position				The position in the complete routine exercise list
	 * @param supersetId			The superset id to link to
	 * @param dayList				The list of exercises to update
	 * @param dayListPosition		The position in the day's exercise list
	 */
	private void linkExercise(int position, String supersetId, List dayList, int dayListPosition) {
		RoutineItem rtnItem = (RoutineItem)items.get(position);
		rtnItem.setSupersetGroup(supersetId);
		items.set(position, rtnItem);
		dayList.set(dayListPosition, rtnItem);
	}
	
	/**
	 * Gets the list position of all exercises with the same superset id.
	 * @param dayList		The list of exercises to be inspected
	 * @param supersetId	The superset id to look for
	 * @return				The list of positions
	 */
	public List getIndexesOfSuperset(List dayList, String supersetId) {
		List indexes = new ArrayList();
		RoutineItem rtnItem;
		for (int i = 1; i < dayList.size(); i++) {
			// Find the superset lists
			rtnItem = (RoutineItem) dayList.get(i);
			if (rtnItem.getSupersetGroup() != null && rtnItem.getSupersetGroup().equals(supersetId)) {
				indexes.add(i);
			}
		}
		return indexes;
	}
	
	/**
	 * Returns the next available superset identifier.
	 * 
	 * @param dayName	The day to query
	 * @return			The next available superset id
	 */
	public int nextSupersetId(String dayName) {
		// Returns the smallest positive id unused on that day. Ids {1,2,4} give 3, {1,2,3} give 4,
		// and none gives 1.
		List superIds = new ArrayList();
		List dayList = getDayList(dayName);
		for (int i = 1; i < dayList.size(); i++) {
			// Find the superset lists
			RoutineItem rtnItem = (RoutineItem) dayList.get(i);
			String supersetStr = rtnItem.getSupersetGroup();
			if (supersetStr != null && !supersetStr.equals("no") && !supersetStr.equals("yes")) {
				// This should only run on a readily assigned superset identifier
				int supersetId = Integer.parseInt(supersetStr);
				if (!superIds.contains(supersetId)) {
					superIds.add(supersetId);
				}
			}
		}
		Collections.sort(superIds);
		int id = superIds.size()+1;
		for (int i = 0; i < superIds.size(); i++) {
			if (i+1 != (Integer)(superIds.get(i))) {
				id = i+1;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Finds one exercise in the complete routine list.
	 * 
	 * @param exerciseName	The name of the exercise to locate
	 * @param exerciseId	The id of the exercise to locate
	 * @return				The matching exercise item, or null if none is found
	 */
	public RoutineItem findExercise(String exerciseName, String exerciseId) {
		// exerciseId must be numeric text. Only the flat list is searched, so exercises on
		// disabled days are not found.
		int exId = Integer.parseInt(exerciseId);
		RoutineItem rtnItem;
		for (Iterator it = items.iterator(); it.hasNext();) {
			rtnItem = (RoutineItem) it.next();
			if (rtnItem.getType() == RoutineItem.ITEM && rtnItem.getName().equals(exerciseName) && rtnItem.getExerciseId() == exId) {
				return rtnItem;
			}
		}
		return null;
	}

	/**
	 * Links or unlinks exercises to a superset.
	 * 
	 * @param position	The position in the complete exercise list
	 */
	public void toggleSupersetAt(int position) {
		boolean itemsMoved = false;
		RoutineItem rtnItem = (RoutineItem)items.get(position);
		String itemDay = rtnItem.getDay();
		List dayList = getDayList(itemDay);
		int dayListPosition = dayList.indexOf(rtnItem);
		
		// The tap applies to the group the float controller reports for this day, and only when
		// the dragged day matches the tapped exercise's day.
		String draggedSupersetId = routine.floatController.getDraggedId(itemDay);
		String draggedDay = routine.floatController.getDraggedText();
		
		List thisSupersetList = getIndexesOfSuperset(dayList, draggedSupersetId);

		if (!draggedDay.equals(itemDay)) {
			GymUtils.showToast(context, routine.getString(R.string.routine_log_err_discontinuous_exercise));
			return;
		}
		// No superset currently exists
		else if (thisSupersetList.size() == 0) {
			// This exercise was already in a superset, so it needs to move to the new superset
			if (rtnItem.isSuperset()) {
				String itemSuperset = rtnItem.getSupersetGroup();
				clearSupersetLinks(itemDay, itemSuperset, dayList);
				linkExercise(position, draggedSupersetId, dayList, dayListPosition);				
				itemsMoved = false;
			}
			// This exercise was not in a superset, so we only need to move this exercise
			else {
				linkExercise(position, draggedSupersetId, dayList, dayListPosition);
				itemsMoved = true;
			}
		}
		// Superset currently exists
		else {
			// If the item already exists in the superset and the superset has more than two group members, 
			//  clear (or unlink) that item
			if (thisSupersetList.contains(dayListPosition)) {
				// Only an end member of a group of three or more is unlinked alone. Tapping an
				// interior member, or either member of a pair, dissolves the whole group, so no
				// group is left split or with one member. Group [3,4,5]: tapping 3 leaves [4,5],
				// tapping 4 clears all three.
				if (thisSupersetList.size() > 2 && !isInterior(thisSupersetList, dayListPosition)) {
					unlinkExercise(position, dayList, dayListPosition);
					itemsMoved = true;
				}
				else {
					clearSupersetLinks(itemDay, draggedSupersetId, dayList);
					itemsMoved = false;
				}
			}
			// The exercise is not in the superset, so it is only linked if it is adjacent to it
			else if (thisSupersetList.size() != 0) {
				// A non-member joins only when it sits directly above the first member or below
				// the last. For group [3,4], position 2 or 5 joins and 6 gets the toast.
				if (dayListPosition+1 == (Integer)(thisSupersetList.get(0)) || 
					dayListPosition-1 == (Integer)(thisSupersetList.get(thisSupersetList.size()-1))) {
					linkExercise(position, draggedSupersetId, dayList, dayListPosition);
					itemsMoved = true;
				}
				else {
					GymUtils.showToast(context, routine.getString(R.string.routine_log_err_discontinuous_exercise));
					return;
				}
			}
		}
		
		// The screen updates before the database writes. A single-item change saves one row; a
		// dissolved group rewrites the whole day.
		notifyDataSetChanged();
		
		if (itemsMoved) {
			RoutineItem newRtnItem = (RoutineItem)dayList.get(dayListPosition);
			saveSuperset(newRtnItem);
		}
		else {
			saveSupersets(dayList);
		}
	}
	
	@Override
	public void drop(int from, int to) {
		if (from != to) {
			
			RoutineItem movedItem = (RoutineItem)items.get(from);
			RoutineItem fromItem = (RoutineItem)items.get(from);
			RoutineItem toItem = (RoutineItem)items.get(to);
			
			String fromDay = movedItem.getDay();
			// Moving down, the item lands after toItem, so it takes toItem's day. Moving up, it
			// lands before toItem, so it takes the day of the row above the target.
			String toDay = from < to ? toItem.getDay() : ((RoutineItem)items.get(to-1)).getDay();
			
			// Dropping inside the same group on the same day keeps the group unchanged.
			if (toItem.isSuperset() && movedItem.isSuperset() && fromDay.equals(toDay) && 
					movedItem.getSupersetGroup().equals(toItem.getSupersetGroup())) {
				// Do nothing
				// This is already part of the superset
			}
			else {
				// The item joins toItem's group only when it lands between two superset rows:
				// toItem and the row after when moving down, toItem and the row before when moving
				// up. Any other drop removes it from its group.
				if (from < to && toItem.isSuperset() && items.size() > to+1 && ((RoutineItem)items.get(to+1)).isSuperset()) {					
					movedItem.setSupersetGroup(toItem.getSupersetGroup());
				}
				else if (from > to && toItem.isSuperset() && ((RoutineItem)items.get(to-1)).isSuperset()) {
					movedItem.setSupersetGroup(toItem.getSupersetGroup());
				}
				else {
					// This removes this exercise from any superset
					movedItem.setSupersetGroup(RoutineItem.NOT_SUPERSET);
				}
			}
			
			movedItem.setDay(toDay);
			items.remove(from);
			items.add(to, movedItem);
			
			List fromList = getDayList(fromDay);
			List toList = getDayList(toDay);
			// Both indexes are taken before the removal. Within one day, removing an earlier index
			// shifts toItem down by one, so insertion matches the flat list. Day [D,A,B,C] moving
			// A onto C gives [D,B,C,A].
			int fromListPosition = fromList.indexOf(fromItem);
			int toListPosition = toList.indexOf(toItem);
			fromList.remove(fromListPosition);
			
			if (fromDay.equals(toDay)) {
				toList.add(toListPosition, movedItem);
			}
			else {
				if (from < to) {
					toList.add(toListPosition+1, movedItem);
				}
				else {
					// When moving up across days, toItem belongs to a later day, so it is absent
					// from toList and the item is appended at the end.
					toList.add(toListPosition == -1 ? toList.size() : toListPosition, movedItem);
				}
			}
			RoutineItem rtnItem = (RoutineItem)toList.get(0);
			// Landing on a disabled day enables it and rebuilds, since that day's exercises were
			// hidden from the flat list.
			if (!rtnItem.isEnabled()) {
				rtnItem.setEnabled(true);
				toList.set(0, rtnItem);
				rebuildItems();
			}
			notifyDataSetChanged();
			
			if (fromDay.equals(toDay)) {
				// Just rearranged the order of exercises in the same day
				saveSuperset((RoutineItem)toList.get(toList.indexOf(movedItem)));
				saveExerciseOrder(fromList, 1);
			}
			else {
				// Rearranged the exercises and changed the day
				saveSuperset((RoutineItem)toList.get(toList.indexOf(movedItem)));
				saveExerciseDay(movedItem.getExerciseId(), toDay);
				// Entries before the removed index keep their order. If the removed item was last,
				// nothing is rewritten.
				saveExerciseOrder(fromList, fromListPosition);
				saveExerciseOrder(toList, 1);
				int fromListLength = fromList.size() > 1 ? fromList.size()-1 : 0;
				int toListLength = toList.size() > 1 ? toList.size()-1 : 0;
				// The count excludes the DAY item. -1 is passed when no exercises are left on the
				// source day.
				routine.updateExerciseDay(fromDay, fromListLength == 0 ? -1 : fromListLength);
				routine.updateExerciseDay(toDay, toListLength);
			}
		}
		
	}

	@Override
	public void drag(int from, int to) {
		// Not used
	}
	
	@Override
	public void remove(int position) {
		// The row leaves the flat list first. If it is missing from the day list, the position is
		// -1 and every remaining exercise is renumbered.
		RoutineItem rtnItem = (RoutineItem)items.remove(position);
		String dayName = rtnItem.getDay();
		notifyDataSetChanged();
		List dayList = getDayList(dayName);
		int dayListPosition = dayList.indexOf(rtnItem);
		if (dayListPosition != -1) {
			dayList.remove(dayListPosition);
		}
		saveExerciseOrder(dayList, dayListPosition);
		routine.deleteExercise(Database.routineExercisesUri, rtnItem.getExerciseId());
		// Gives -1 when only the DAY item is left: [D] gives -1, [D,A] gives 1.
		int nItems = dayList.size()-1 == 0 ? -1 : dayList.size()-1;
		routine.updateExerciseDay(dayName, nItems);
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row accepts clicks, including the header, whose tap toggles its description
		// length.
		return true;
	}

	public RoutineItem getRoutineItem(int index) {
		return (RoutineItem) items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes whenever rows move.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns the RoutineItem type directly, so this count must cover types 0
		// to 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return ((RoutineItem) items.get(position)).getType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
			case RoutineItem.ITEM:
				convertView = inflater.inflate(
						R.layout.routine_display_v2_day_row, parent, false);
				// Child views are cached as tags keyed by their own id, so recycled rows skip
				// findViewById. The view type ensures a recycled row has the matching layout.
				convertView.setTag(R.id.image_rtex_row_type, convertView.findViewById(R.id.image_rtex_row_type));
				convertView.setTag(R.id.tv_rtn_row_superset, convertView.findViewById(R.id.tv_rtn_row_superset));
				convertView.setTag(R.id.tv_rtn_row_name, convertView.findViewById(R.id.tv_rtn_row_name));
				convertView.setTag(R.id.iv_rtn_row_click_superset, convertView.findViewById(R.id.iv_rtn_row_click_superset));
				convertView.setTag(R.id.iv_rtn_row_click_remove, convertView.findViewById(R.id.iv_rtn_row_click_remove));
				convertView.setTag(R.id.iv_rtn_row_arrow, convertView.findViewById(R.id.iv_rtn_row_arrow));
				break;
			case RoutineItem.DAY:
				convertView = inflater.inflate(
						R.layout.routine_display_v2_day_header, parent, false);
				// Create tags for the views
				convertView.setTag(R.id.tv_rtday_row_dayofweek_actual, convertView.findViewById(R.id.tv_rtday_row_dayofweek_actual));
				convertView.setTag(R.id.tv_rtday_row_dayofweek_display, convertView.findViewById(R.id.tv_rtday_row_dayofweek_display));
				convertView.setTag(R.id.spinner_rtday_settings, convertView.findViewById(R.id.spinner_rtday_settings));

				break;
			default:
				convertView = inflater.inflate(
						R.layout.routine_display_v2_header, parent, false);
				convertView.setTag(R.id.tv_rtn_header_title, convertView.findViewById(R.id.tv_rtn_header_title));
				convertView.setTag(R.id.tv_rtn_header_desc, convertView.findViewById(R.id.tv_rtn_header_desc));
				break;
			}			
		}

		switch (viewType) {
		case RoutineItem.DAY: {
			String dayActual = ((RoutineItem) items.get(position)).getDay();
			String dayDisplay = ((RoutineItem) items.get(position)).getDisplayName();
			TextView dayOfWeekActual = (TextView) convertView.getTag(R.id.tv_rtday_row_dayofweek_actual);
			dayOfWeekActual.setText(dayActual);
			TextView dayOfWeekDisplay = (TextView) convertView.getTag(R.id.tv_rtday_row_dayofweek_display);
			// A null or empty display name falls back to the actual day name. Either one is shown
			// uppercase in the default locale.
			if (dayDisplay == null || dayDisplay.equals("")) {
				dayOfWeekDisplay.setText(dayActual.toUpperCase(Locale.getDefault()));
			}
			else {
				dayOfWeekDisplay.setText(dayDisplay.toUpperCase(Locale.getDefault()));
			}
			dayOfWeekDisplay.setOnLongClickListener(routine.longClickListener);
			
			// Initialize the superset selector and set the on click listener
			Spinner superset = (Spinner)convertView.getTag(R.id.spinner_rtday_settings);
			// Every DAY row shares one spinner adapter and one listener instance.
			superset.setAdapter(dayAdapter);
			superset.setOnItemSelectedListener(spinnerListener);
			
			break;			
		}
		case RoutineItem.ITEM: {
			TextView name = (TextView) convertView.getTag(R.id.tv_rtn_row_name);
			name.setText(((RoutineItem) items.get(position)).getName());
			name.setContentDescription(Integer.toString(((RoutineItem)items.get(position)).getExerciseId()));
			
			// Superset logic
			String superset = ((RoutineItem) items.get(position)).getSupersetGroup();
			TextView supersetTv = (TextView) convertView.getTag(R.id.tv_rtn_row_superset);
			if (superset == null || superset.equals(RoutineItem.NOT_SUPERSET)) {
				supersetTv.setVisibility(View.GONE);
			}
			else {
				supersetTv.setVisibility(View.VISIBLE);
				// Superset groups get their colour; general items get none, as in the layout
				if (!superset.equals(RoutineItem.SUPERSET_GENERIC)) {
					supersetTv.setBackgroundColor(GymUtils.getColorForIndex(superset));
				}
				else {
					supersetTv.setBackgroundResource(0);
				}
			}
			
			ImageView image = (ImageView) convertView.getTag(R.id.image_rtex_row_type);
			image.setImageResource(((RoutineItem) items.get(position)).getIconRes());
			
			// On click logic
			ImageView superClick = (ImageView) convertView.getTag(R.id.iv_rtn_row_click_superset);
			ImageView removeClick = (ImageView) convertView.getTag(R.id.iv_rtn_row_click_remove);
			ImageView arrowClick = (ImageView) convertView.getTag(R.id.iv_rtn_row_arrow);
			// Exactly one of the three icons is shown, and all are set every time because a
			// recycled row may come from another mode.
			if (routine.floatController.isDragging()) {
				superClick.setVisibility(View.VISIBLE);
				removeClick.setVisibility(View.GONE);
				arrowClick.setVisibility(View.GONE);
			}
			else if (routine.floatController.isRemoveEnabled()) {
				superClick.setVisibility(View.GONE);
				removeClick.setVisibility(View.VISIBLE);
				arrowClick.setVisibility(View.GONE);
			}
			else {
				superClick.setVisibility(View.GONE);
				removeClick.setVisibility(View.GONE);
				arrowClick.setVisibility(View.VISIBLE);
			}
			break;
		}
		case RoutineItem.HEADER: {			
			TextView name = (TextView) convertView.getTag(R.id.tv_rtn_header_title);
			name.setText(routine.routineName);
			TextView desc = (TextView) convertView.getTag(R.id.tv_rtn_header_desc);
			// The description is read as HTML, with the difficulty on its own line after a break.
			desc.setText(Html.fromHtml(routine.routineDescription + "<br>Difficulty: " + routine.routineDifficulty));
			desc.setMaxLines(maxLines);
			break;
		}
		}
		return convertView;
	}

}
