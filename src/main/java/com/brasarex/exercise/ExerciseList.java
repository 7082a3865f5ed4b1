/*
 * Lists exercises from the exercises content provider in one of four modes picked by the launching
 * intent: plain browsing, picking several exercises for a routine day, or picking one exercise for
 * the log or for a progress benchmark. onCreate chooses the layout and mode and takes the filters
 * from intent extras or saved state. It then calls queryExercises, which rebuilds the shared
 * whereClause, whereArgs and orderByClause and binds an adapter for the mode. The click, text and
 * spinner listeners are separate classes that are handed this activity. Results go back through
 * setResult: an id array and a day for routines, one exercise for log or benchmark, or a home
 * marker passed up to the caller.
 */
package com.brasarex.exercise;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ExerciseList extends Activity {

	/**
	 * Mode flags that onCreate sets from the intent, at most one of them. They decide both the
	 * layout and which adapter queryExercises binds.
	 */
	boolean addingToLog = false;
	boolean addingToRoutine = false;
	boolean addingToBenchmark = false;
	/**
	 * whereClause, whereArgs and orderByClause hold the last query built by queryExercises, and
	 * displayExercise forwards them to the display screen; addingToDay is echoed back on confirm.
	 */
	private String addingToDay = "", orderByClause = "", whereClause = "";
	/**
	 * Exercise ids picked in routine mode, kept in the order they were picked and saved across
	 * recreation under idItems.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Raw list because it is also handed to putStringArrayList; it only receives String values,
	 * one for each ? in whereClause and in the same order.
	 */
	private ArrayList whereArgs = new ArrayList();
	Spinner muscleSpinner;

	/**
	 * Current filters. An empty string turns the muscle, equipment or difficulty filter off in
	 * queryExercises, and an empty search string matches every title.
	 */
	String muscle = "", equipmentFilter = "", difficultyFilter = "", searchString = "";

	private ListView exListView;
	private LinearLayout searchBox;
	private EditText searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Bundle extras = getIntent().getExtras();

		//see if we're adding to routine
		if(extras != null && extras.containsKey("add_ex_to_routine")){
			// The first matching key wins, so a routine request takes precedence over log and
			// benchmark ones; each mode has its own layout and list view id.
			setContentView(R.layout.exercises_list_rt_add);
			exListView = (ListView) findViewById(R.id.list_view_exlist_rtad_exlist);
			addingToDay = extras.getString("adding_to_day");
			addingToRoutine = true;
			//see if we're adding to log
		} else if(extras != null && extras.containsKey("add_ex_to_log")){
			setContentView(R.layout.exercises_list_log_add);
			exListView = (ListView) findViewById(R.id.list_view_exlist_logad_exlist);
			addingToLog = true;
		} else if(extras != null && extras.containsKey("add_ex_to_benchmark")){
			setContentView(R.layout.exercises_list_log_add);
			exListView = (ListView) findViewById(R.id.list_view_exlist_logad_exlist);
			addingToBenchmark = true;
		} else {
			setContentView(R.layout.exercises_list);
			exListView = (ListView) findViewById(R.id.list_view_exlist_exlist);
		}

		// listen for item selection
		exListView.setOnItemClickListener(itemClickListener);

		searchBox = (LinearLayout)findViewById(R.id.ll_exlist_search_box);
		searchView = (EditText) findViewById(R.id.et_exlist_search_box);

		searchView.addTextChangedListener(searchTextWatcher);

		muscleSpinner = (Spinner) findViewById(R.id.sp_exlist_muscle);


		//fresh start, nothing saved to restore
		if(savedInstanceState == null){

			if(extras != null){

				//get parameters to show the correct exercises set
				if(extras.containsKey("muscle_group_in_human_body")){
					// A body-map launch gives a muscle together with the equipment and difficulty
					// filters, while a search launch gives a search string in place of the muscle.
					muscle = extras.getString("muscle_group_in_human_body");
					equipmentFilter = extras.getString("equipment_filter");
					difficultyFilter = extras.getString("diffuculty_filter");

				}

				else if(extras.containsKey("muscle_search_string")){
					searchString = extras.getString("muscle_search_string");
					equipmentFilter = extras.getString("equipment_filter");
					difficultyFilter = extras.getString("diffuculty_filter");
				}
			}

		}

		else{

			//we're recreating from a saved state
			//restore selected ids array
			if(savedInstanceState.containsKey("idItems")){
				// On recreation the values come from the saved bundle instead of the intent, so
				// the filters and selection survive; the layout is still chosen from the intent
				// above.
				selectedIds = savedInstanceState.getIntegerArrayList("idItems");
			}

			//retrieve what day of the routine we're currently choosing exercises for
			if(savedInstanceState.containsKey("addingToDay")){
				addingToDay = savedInstanceState.getString("addingToDay");
			}

			//see if we are in selecting items mode
			if(savedInstanceState.containsKey("modeAddingToRoutine")){
				addingToRoutine = savedInstanceState.getBoolean("modeAddingToRoutine");
			}

			//see if we are in selecting items mode
			if(savedInstanceState.containsKey("modeAddingToLog")){
				addingToLog = savedInstanceState.getBoolean("modeAddingToLog");
			}

			//see if we are in selecting items mode
			if(savedInstanceState.containsKey("modeAddingToBenchmark")){
				addingToBenchmark = savedInstanceState.getBoolean("modeAddingToBenchmark");
			}

			if(savedInstanceState.containsKey("muscle")){
				muscle = savedInstanceState.getString("muscle");
			}

			if(savedInstanceState.containsKey("equipmentFilter")){
				equipmentFilter = savedInstanceState.getString("equipmentFilter");
			}

			if(savedInstanceState.containsKey("difficultyFilter")){
				difficultyFilter = savedInstanceState.getString("difficultyFilter");
			}

			if(savedInstanceState.containsKey("searchString")){
				searchString = savedInstanceState.getString("searchString");
			}
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		//see if we need to make the search box visible
		boolean sbv = true;
		SharedPreferences savedPrefs = PreferenceManager.getDefaultSharedPreferences(ExerciseList.this);

		// The search box defaults to visible when the preference was never written; onSearchClick
		// is what writes it.
		if(savedPrefs.contains("exercise_list_searchbox_visibility")){
			sbv = savedPrefs.getBoolean("exercise_list_searchbox_visibility", false);
		}

		searchBox.setVisibility(sbv ? View.VISIBLE : View.GONE);



		//create adapter for spinner view
		String[] muscleArray = getResources().getStringArray(R.array.muscles_array);
		// Kept apart from the spinner adapter only to find the index of the current muscle.
		ArrayList<String> muscleList = new ArrayList<String>(Arrays.asList(muscleArray));
		@SuppressWarnings("rawtypes")
		ArrayAdapter adapter = new ArrayAdapter(ExerciseList.this, R.layout.spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//populate the spinner
		adapter.add(getString(R.string.muscle_filter));
		// Position 0 holds the filter prompt, so muscle i of muscles_array sits at spinner
		// position i+1.
		for (int i = 0; i < muscleArray.length; i++) {
			adapter.add(muscleArray[i]);
		}
		muscleSpinner.setAdapter(adapter);

		//set spinner selection to selected muscle
		if(muscleList.contains(muscle)){
			// Example: if muscle is the third entry of muscles_array, indexOf gives 2 and the
			// spinner shows position 3. A muscle not in the array leaves the prompt selected.
			muscleSpinner.setSelection(muscleList.indexOf(muscle)+1);
		}
		//set the item selected listener later, from the spinner's message queue
		muscleSpinner.post(new SpinnerListenerSetter(this));

		//if we have a search string given, insert it into the search box
		if(!searchString.equals("")) searchView.setText(searchString);

		//now query exercise list using given muscle name or search string
		queryExercises(searchString, muscle, equipmentFilter, difficultyFilter);

	}

	//save state in case of recreation
	@Override
	protected void onSaveInstanceState (Bundle outState){

		super.onSaveInstanceState(outState);

		if(selectedIds != null){
			outState.putIntegerArrayList("idItems", selectedIds);
		}

		// These keys match the ones onCreate reads back from savedInstanceState.
		outState.putString("addingToDay", addingToDay);
		outState.putBoolean("modeAddingToRoutine", addingToRoutine);
		outState.putBoolean("modeAddingToLog", addingToLog);
		outState.putBoolean("modeAddingToBenchmark", addingToBenchmark);
		outState.putString("muscle", muscle);
		outState.putString("equipmentFilter", equipmentFilter);
		outState.putString("difficultyFilter", difficultyFilter);
		outState.putString("searchString", searchString);
	}

	//functions for manipulating selected ids
	public void addSelectedId(Integer id){
		// No duplicate check here; toggleSelection tests isSelected first, so an id goes in at
		// most once through that path.
		selectedIds.add(id);
	}

	public void removeSelectedId(Integer id){
		// Because the parameter is Integer, this calls List.remove(Object) and drops the first
		// matching id, not the element at that index.
		selectedIds.remove(id);
	}

	public boolean isSelected(Integer id){
		return selectedIds.contains(id);
	}

	public int selectedCount(){
		return selectedIds.size();
	}

	public int[] selectedIdsArray(){
		// Unboxes the ids into a plain array in selection order for the result intent built in
		// onConfirmClick.
		int[] ids = new int[selectedIds.size()];
		for(int i=0; i<ids.length; i++) ids[i] = selectedIds.get(i);
		return ids;
	}

	//exercises that make up the new exercise set
	String[] exerciseNames = {
			"Bent Leg Raise in Roman Chair",
			"Straight Leg Raise in Roman Chair",
			"Hanging Straight Leg Raise",
			"Hanging Side Knee Raise",
			"Wheel Rollout",
			"Jack-knife on Power Wheel",
			"Lying Hip Flexor Stretch",
			"Lying Leg Curl",
			"Lying Leg Curl on Power Wheel",
			"Kneeling Cable Crunch",
			"Dumbbell Push Crunch",
			"Dumbbell Push Sit-up",
			"Machine Lying Crunch",
			"Machine Seated Crunch",
			"Sit-up",
			"Weighted Decline Sit-up",
			"Cable Russian Twist on Stability Ball",
			"Dumbbell Russian Twist on Stability Ball",
			"Cable Twist",
			"Medicine Ball Standing Twist",
			"Hyperextension Side Bend",
			"Machine Back Extension",
			"Cable Wide Grip Seated Row",
			"Machine Pulldown",
			"Machine Narrow Grip Seated Row",
			"Machine Seated High Row",
			"Wide Grip Rear Pulldown",
			"Assisted Pull-up",
			"Weighted Pull-up",
			"Rear Pull-up",
			"Pull-up",
			"L Pull-up",
			"Bar-check Pull-up",
			"Inverted Pull-up",
			"Olympic Bar T-Bar Row",
			"Machine Shrug",
			"Muscle-up",
			"Ring Row",
			"Dumbbell Rear Delt Row",
			"Barbell Lying Rear Delt Row",
			"Machine Seated Reverse Fly",
			"Bent Over Seated Dumbbell Rear Raise",
			"Standing Military Press",
			"Smith Shoulder Press",
			"Cable Lateral Raise",
			"Cable One Arm Lateral Raise",
			"Machine Lateral Raise",
			"Front Plate Raise",
			"Assisted Dips",
			"Cable Bent-over Triceps Extension",
			"Weighted Dips with Bench",
			"Weighted Dips",
			"Ring Dips",
			"Machine Preacher Curl",
			"Ring Push-up",
			"Fly Machine",
			"Machine Neck Flexion",
			"Machine Lateral Neck Flexion",
			"Machine Neck Extension",
			"Barbell Reverse Curl",
			"Barbell Reverse Preacher Curl",
			"Cable Reverse Curl",
			"Barbell Wrist Curl",
			"Barbell Reverse Wrist Curl",
			"Dumbbell Wrist Curl",
			"Wrist Roller",
			"Cable Hip Abduction",
			"Row Ergometer",
			"Indoor Climbing",
			"Outdoor Climbing",
	};

	/**
	 * Built once with this activity; onCreate attaches it to whichever list view the mode uses.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ExerciseListItemClickListener(this);

	/**
	 * Queries the exercises matching the given title, muscle, equipment and difficulty
	 * and shows them in the list.
	 */
	@SuppressWarnings("rawtypes")
	void queryExercises(String title, String muscle, String equipment, String difficulty) {

		// Reset first because the helpers below append to these fields; placeholders and arguments
		// stay in step only if both start empty.
		whereClause = "";
		whereArgs = new ArrayList();

		//searching for the new exercise set
		if(title.equals("new_exercise_set")){

			// The sentinel title new_exercise_set selects the fixed exerciseNames list instead of
			// a title search.
			appendExerciseSetClause();

		} else {

			// This first term carries no AND, so every later clause starts with " AND". An empty
			// title gives %%, which matches every non-null title.
			whereClause = "title_exercise LIKE ?";
			whereArgs.add("%"+title+"%");

		}

		//searching if equipment available
		if(!equipment.equals(getString(R.string.equipment_all))
				&& !equipment.equals(getString(R.string.humbody_filter_equipment))
				&& !equipment.equals("")){

			// The equipment_all string and the filter prompt string both mean no equipment filter.
			this.appendEquipmentClause(equipment, "equipment");

			GymUtils.logDebug("ExerciseList", "Executed sqlEquipmentSelectionAndArgsBuilder() function");

		}
		//searching by difficulty
		if(!difficulty.equals(getString(R.string.difficulty_all))
				&& !difficulty.equals(getString(R.string.humbody_filter_difficulty))
				&& !difficulty.equals("")){

			// Difficulty is an exact match, unlike the LIKE matches used for the other filters.
			this.whereClause += " AND difficulty == ?";
			this.whereArgs.add(difficulty);

		}

		//searching by muscle, unless all muscles are wanted
		if(!muscle.equals(getString(R.string.muscle_all))
				&& !muscle.equals("")){

			// Each chosen muscle is matched against both primary muscle columns.
			appendMuscleClause(muscle, "primary1", "primary2");

		} 	

		//order
		orderByClause = "primary1 ASC, title_exercise COLLATE NOCASE ASC";

		Cursor exerciseListCursor = null;
		try {
			// managedQuery ties the cursor to this activity's lifecycle. If the query throws, the
			// cursor stays null and the list keeps whatever adapter it already had.
			exerciseListCursor = managedQuery(Database.exercisesUri, null,
					whereClause, (String[]) whereArgs.toArray(new String[whereArgs.size()]), orderByClause);
		} catch (Exception e){
			//ignore
		}

		//check for null cursor in case of exceptions
		if(exerciseListCursor != null){

			// Adapter and row layout follow the mode: routine rows and log or benchmark rows each
			// get their own adapter, and plain browsing uses ExerciseCursorAdapter, which fills
			// its rows in getView.
			if(addingToRoutine){

				String[] from = new String[] { "primary1","thumbnail","primary2",
						"title_exercise", "_id" };

				int[] to = new int[] { R.id.image_exrow_rtad_type, R.id.image_exrow_thumb, R.id.text_exrow_rtad_title,
						R.id.text_exrow_rtad_id };

				ExerciseRoutineAdapter ex = new ExerciseRoutineAdapter(this, R.layout.exercises_row_rt_add,
						exerciseListCursor, from, to);
				exListView.setAdapter(ex);

			}
			//adding to log or benchmark
			else if(addingToLog || addingToBenchmark){

				String[] from = new String[] { "primary1", "thumbnail", "primary2", "title_exercise", "_id" };
				int[] to = new int[] { R.id.image_exrow_logad_type, R.id.image_exrow_thumb, R.id.text_exrow_logad_title,
						R.id.text_exrow_logad_id };

				ExerciseLogAdapter ex = new ExerciseLogAdapter(this, R.layout.exercises_row_log_add, exerciseListCursor, from, to);
				exListView.setAdapter(ex);

			} else {
				String[] from = new String[] { "primary1", "thumbnail", "title_exercise", "_id" };
				int[] to = new int[] { R.id.image_exrow_type, R.id.image_exrow_thumb, R.id.text_exrow_title, R.id.text_exrow_id };

				ExerciseCursorAdapter ex = new ExerciseCursorAdapter(this, R.layout.exercises_row, exerciseListCursor, from, to);
				exListView.setAdapter(ex);
			}

		}
	}

	//match any of the exercises of the new exercise set
	@SuppressWarnings("unchecked")
	private void appendExerciseSetClause(){

		// Example with names A and B: appends ((title_exercise == ?) OR (title_exercise == ?)) and
		// the arguments A, B. It is the first term of whereClause, so it has no leading AND.
		String sqlSearchString = "(";

		for(int i=0; i<exerciseNames.length; i++){

			sqlSearchString += "(title_exercise == ?)";
			if(i != exerciseNames.length-1)
				sqlSearchString += " OR ";

			whereArgs.add(exerciseNames[i]);

		}

		this.whereClause += sqlSearchString + ")";
	}

	//match any of the comma separated muscles in either of the two columns
	@SuppressWarnings("unchecked")
	private void appendMuscleClause(String muscles, String firstColumn, String secondColumn){

		// Example: "Chest,Back" gives " AND ((primary1 LIKE ?) OR (primary2 LIKE ?) OR (primary1
		// LIKE ?) OR (primary2 LIKE ?))" with four arguments, each mapped name wrapped in % and
		// added twice. Split pieces are not trimmed, so a space after a comma stays in the
		// pattern.
		String[] muscleNames = muscles.split(",");
		String sqlSearchString = " AND (";

		for(int i=0; i<muscleNames.length; i++){

			String muscleName = GymUtils.getActualMuscleName(muscleNames[i], this);

			sqlSearchString += "(" + firstColumn + " LIKE ?) OR (" + secondColumn + " LIKE ?)";
			if(i != muscleNames.length-1)
				sqlSearchString += " OR ";

			whereArgs.add("%"+muscleName+"%");
			whereArgs.add("%"+muscleName+"%");
		}

		this.whereClause += sqlSearchString + ")";
	}

	//match any of the comma separated equipment; body weight also matches exercises without equipment
	@SuppressWarnings("unchecked")
	private void appendEquipmentClause(String equipment, String column){

		// Example: two names, the second equal to the equipment_body string, give " AND
		// ((equipment LIKE ?) OR (equipment LIKE ?) OR (equipment == ''))"; the empty-string test
		// has no placeholder, so only two arguments are added.
		String[] equipmentNames = equipment.split(",");
		String bodyEquipment = getString(R.string.equipment_body);
		String sqlSearchString = " AND (";
		boolean includesBody = false;

		for(int i=0; i<equipmentNames.length; i++){

			sqlSearchString += "(" + column + " LIKE ?)";
			if(i != equipmentNames.length-1)
				sqlSearchString += " OR ";

			whereArgs.add("%"+equipmentNames[i]+"%");

			if(!includesBody && equipmentNames[i].equals(bodyEquipment)){
				includesBody = true;
			}
		}

		if(includesBody){
			sqlSearchString += " OR (" + column + " == '')";
		}

		this.whereClause += sqlSearchString + ")";
	}

	/**
	 * Attached to the search field in onCreate before any text is put into it, so it also sees the
	 * text set from the extras.
	 */
	private TextWatcher searchTextWatcher = new ExerciseFilterTextWatcher(this);

	/**
	 * Package-visible for the spinner; onCreate does not attach it directly but posts a
	 * SpinnerListenerSetter.
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new MuscleFilterSelectedListener(this);

	//select or deselect an exercise for the routine
	void toggleSelection(int id, View view){

		// The checkbox image is looked up inside the tapped row, so view must be a routine-mode
		// row that holds image_exrow_rtad_cb.
		ImageView cb = ((ImageView) view.findViewById(R.id.image_exrow_rtad_cb));

		// The int id is boxed for these calls, so removeSelectedId removes by value.
		if(isSelected(id)){
			removeSelectedId(id);
			cb.setImageResource(R.drawable.btn_check_off_holo_light);
		} else {
			addSelectedId(id);
			cb.setImageResource(R.drawable.btn_check_on_holo_light);
		}
	}

	void returnExerciseResult(String exerciseType, String exerciseName, String exerciseId, View view){

		//edit the image
		ImageView cb = ((ImageView) view.findViewById(R.id.image_exrow_logad_cb));
		// Marks the row as checked just before the activity finishes with the chosen exercise.
		cb.setImageResource(R.drawable.btn_check_on_holo_light);

		/**Create an Intent containing the selected exercise as data.**/
		Intent result = new Intent();

		// These three extras make up the whole result of a log or benchmark pick.
		result.putExtra("key_exercise_type", exerciseType);
		result.putExtra("key_exercise_name", exerciseName);
		result.putExtra("key_exercise_id", exerciseId);

		setResult(RESULT_OK,result);
		finish();

	}

	//show the details of the exercise with the given id
	void displayExercise(int id){

		Bundle args = new Bundle();
		// Fetches one row by its id appended to the exercises URI; if no row comes back, nothing
		// is opened.
		Cursor cur = managedQuery(ContentUris.withAppendedId(Database.exercisesUri, id), null, null, null, null);
		if(cur != null && cur.moveToFirst()) {

			args.putInt("_id", cur.getInt(cur.getColumnIndex("_id")) );
			args.putString("title_exercise", cur.getString(cur.getColumnIndex("title_exercise")) );
			args.putString("description", cur.getString(cur.getColumnIndex("description")) );
			args.putString("difficulty", cur.getString(cur.getColumnIndex("difficulty")) );
			args.putString("primary1", cur.getString(cur.getColumnIndex("primary1")) );
			args.putString("primary2", cur.getString(cur.getColumnIndex("primary2")) );
			args.putString("secondary1", cur.getString(cur.getColumnIndex("secondary1")) );
			args.putString("secondary2", cur.getString(cur.getColumnIndex("secondary2")) );
			args.putString("equipment", cur.getString(cur.getColumnIndex("equipment")) );
			args.putString("images", cur.getString(cur.getColumnIndex("images")) );
			args.putString("custom", cur.getString(cur.getColumnIndex("custom")) );
			// The current query is passed along so the display screen can run the same where
			// clause, arguments and order as this list.
			args.putString("exercise_display_where", whereClause);
			args.putStringArrayList("exercise_display_where_args", whereArgs);
			args.putString("exercise_display_order_by", orderByClause);
			//create display activity and pass parameters
			Intent displayItem = new Intent(this, ExerciseDisplay.class);
			displayItem.putExtras(args);
			// Whatever the display screen returns comes back through onActivityResult, which only
			// looks for the home marker.
			startActivityForResult(displayItem, 100);

		}
	}

	public void onAddExerciseClick(View view){

		Intent intent = new Intent(this, ExerciseEdit.class);
		// Opens the edit screen for a new exercise with request code 150; its result also goes
		// through onActivityResult.
		startActivityForResult(intent, 150);

	}

	public void onSearchClick(View view){

		//get the search layout
		LinearLayout searchLayout = (LinearLayout)this.findViewById(R.id.ll_exlist_search_box);

		// Toggles the box and stores the new state in the preference that onCreate reads next
		// time; commit writes it before returning.
		boolean isSearchBoxVisible = searchLayout.getVisibility() == View.VISIBLE;

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ExerciseList.this.getBaseContext()).edit();

		//if it's already visible, hide it
		if(isSearchBoxVisible){
			searchLayout.setVisibility(View.GONE);
			
			editor.putBoolean("exercise_list_searchbox_visibility", false);
			editor.commit();
			
			//if it's invisible, make it visible
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			editor.putBoolean("exercise_list_searchbox_visibility", true);
			editor.commit();
			
		}
	}

	@Override
	public boolean onSearchRequested(){
		// onSearchClick ignores its argument, so a throwaway View is enough. The default handler
		// is not called, so the search key only toggles the in-page box.
		onSearchClick(new View(this));
		//we dealt with it ourselves
		return false;
	}

	//go back to home
	public void onHomeClick(View view){
		// The Brasarex extra is the home marker: when a child screen returns it, onActivityResult
		// here finishes with the same marker.
		Intent result = new Intent();
		result.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, result);
		finish();


	}


	public void onCancelClick(View view){
		setResult(RESULT_CANCELED);

		finish();

	}
	public void onConfirmClick(View view){
		//return selection
		if(selectedCount() > 0){
			Intent i = new Intent();
			i.putExtra("list_of_exercises", selectedIdsArray());
			i.putExtra("adding_to_day", addingToDay);
			setResult(RESULT_OK, i);
			finish();
		} else {
			onCancelClick(view);
		}


	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Only RESULT_OK with the home marker matters, and it
		// finishes this activity with the same marker so that its caller can do the same.
		if(resultCode == RESULT_OK){
			if(data != null && data.hasExtra("Brasarex")){
				onHomeClick(new View(this));
			}
		}
	}
}
