package com.brasarex;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A single ContentProvider under the authority com.brasarex fronts every table. Each table has an
 * odd match code for the whole table and the next even code for one row selected by _id.
 * routine_folders uses 67 and 68.
 */
public class Database extends ContentProvider {
    /**
     * Static, so code outside the provider can reach a Context once onCreate has run. It stays
     * null until the system creates this provider, and any reader that runs earlier gets null.
     */
    public static Context appContext;
    /**
     * Each constant is the whole-table URI for one table, and its last path segment matches a path
     * registered in the static block below. insert builds every returned row URI from these
     * constants rather than from the caller's URI, so changing a string here changes what insert
     * hands back. Keep each string in step with its addURI path, or the URI will no longer
     * resolve.
     */
    public static final Uri exercisesUri=Uri.parse("content://com.brasarex/exercises");
    public static final Uri routinesUri=Uri.parse("content://com.brasarex/routines");
    public static final Uri routineExercisesUri=Uri.parse("content://com.brasarex/routine_exercises");
    public static final Uri targetGoalsUri=Uri.parse("content://com.brasarex/target_goals");
    public static final Uri targetCardioGoalsUri=Uri.parse("content://com.brasarex/target_cardio_goals");
    public static final Uri logsUri=Uri.parse("content://com.brasarex/logs");
    public static final Uri logHelpersUri=Uri.parse("content://com.brasarex/log_helpers");
    public static final Uri logCardioHelpersUri=Uri.parse("content://com.brasarex/log_cardio_helpers");
    public static final Uri profileUri=Uri.parse("content://com.brasarex/profile");
    public static final Uri progressVitalWeightUri=Uri.parse("content://com.brasarex/progress_vital_weight");
    public static final Uri progressVitalBmiUri=Uri.parse("content://com.brasarex/progress_vital_bmi");
    public static final Uri progressVitalPulseUri=Uri.parse("content://com.brasarex/progress_vital_pulse");
    public static final Uri progressVitalPressureUri=Uri.parse("content://com.brasarex/progress_vital_pressure");
    public static final Uri progressVitalGlucoseUri=Uri.parse("content://com.brasarex/progress_vital_glucose");
    public static final Uri progressVitalBodyfatUri=Uri.parse("content://com.brasarex/progress_vital_bodyfat");
    public static final Uri progressMeasurementNeckUri=Uri.parse("content://com.brasarex/progress_measurement_neck");
    public static final Uri progressMeasurementShouldersUri=Uri.parse("content://com.brasarex/progress_measurement_shoulders");
    public static final Uri progressMeasurementArmsUri=Uri.parse("content://com.brasarex/progress_measurement_arms");
    public static final Uri progressMeasurementForearmsUri=Uri.parse("content://com.brasarex/progress_measurement_forearms");
    public static final Uri progressMeasurementChestUri=Uri.parse("content://com.brasarex/progress_measurement_chest");
    public static final Uri progressMeasurementWaistUri=Uri.parse("content://com.brasarex/progress_measurement_waist");
    public static final Uri progressMeasurementHipsUri=Uri.parse("content://com.brasarex/progress_measurement_hips");
    public static final Uri progressMeasurementThighsUri=Uri.parse("content://com.brasarex/progress_measurement_thighs");
    public static final Uri progressMeasurementCalvesUri=Uri.parse("content://com.brasarex/progress_measurement_calves");
    public static final Uri progressBenchmarkUri=Uri.parse("content://com.brasarex/progress_benchmark");
    public static final Uri progressGoalUri=Uri.parse("content://com.brasarex/progress_goal");
    public static final Uri timerRecordsUri=Uri.parse("content://com.brasarex/timer_records");
    public static final Uri imageVerInstalledUri=Uri.parse("content://com.brasarex/image_ver_installed");
    public static final Uri customEquipmentUri=Uri.parse("content://com.brasarex/custom_equipment");
    public static final Uri progressCustomUri=Uri.parse("content://com.brasarex/progress_custom");
    public static final Uri progressCustomRecordsUri=Uri.parse("content://com.brasarex/progress_custom_records");
    /**
     * routine_folders is listed after progress_custom_records but is matched with codes 67 and 68
     * rather than the next free pair. That gap matters when adding a table, because codes 63 to 66
     * already appear in getType.
     */
    public static final Uri routineFoldersUri=Uri.parse("content://com.brasarex/routine_folders");
    public static final Uri intervalsUri=Uri.parse("content://com.brasarex/intervals");

    /**
     * NO_MATCH is the code for the root node, so any URI whose authority or path was not
     * registered makes match() return -1. Every switch below then falls to its default branch and
     * throws IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static{
        // The first argument must equal the authority used in the Uri constants above. The "#"
        // wildcard accepts only a segment of digits, so exercises/12 matches code 2 while
        // exercises/abc gets no match. Each even code's handler relies on this: it reads segment 1
        // as the row id and puts it straight into the SQL text.
        uriMatcher.addURI("com.brasarex","exercises",1);
        uriMatcher.addURI("com.brasarex","exercises/#",2);
        uriMatcher.addURI("com.brasarex","routines",3);
        uriMatcher.addURI("com.brasarex","routines/#",4);
        uriMatcher.addURI("com.brasarex","routine_exercises",5);
        uriMatcher.addURI("com.brasarex","routine_exercises/#",6);
        uriMatcher.addURI("com.brasarex","target_goals",7);
        uriMatcher.addURI("com.brasarex","target_goals/#",8);
        uriMatcher.addURI("com.brasarex","target_cardio_goals",9);
        uriMatcher.addURI("com.brasarex","target_cardio_goals/#",10);
        uriMatcher.addURI("com.brasarex","logs",11);
        uriMatcher.addURI("com.brasarex","logs/#",12);
        uriMatcher.addURI("com.brasarex","log_helpers",13);
        uriMatcher.addURI("com.brasarex","log_helpers/#",14);
        uriMatcher.addURI("com.brasarex","log_cardio_helpers",15);
        uriMatcher.addURI("com.brasarex","log_cardio_helpers/#",16);
        uriMatcher.addURI("com.brasarex","profile",17);
        uriMatcher.addURI("com.brasarex","profile/#",18);
        uriMatcher.addURI("com.brasarex","progress_vital_weight",19);
        uriMatcher.addURI("com.brasarex","progress_vital_weight/#",20);
        uriMatcher.addURI("com.brasarex","progress_vital_bmi",21);
        uriMatcher.addURI("com.brasarex","progress_vital_bmi/#",22);
        uriMatcher.addURI("com.brasarex","progress_vital_pulse",23);
        uriMatcher.addURI("com.brasarex","progress_vital_pulse/#",24);
        uriMatcher.addURI("com.brasarex","progress_vital_pressure",25);
        uriMatcher.addURI("com.brasarex","progress_vital_pressure/#",26);
        uriMatcher.addURI("com.brasarex","progress_vital_glucose",27);
        uriMatcher.addURI("com.brasarex","progress_vital_glucose/#",28);
        uriMatcher.addURI("com.brasarex","progress_vital_bodyfat",29);
        uriMatcher.addURI("com.brasarex","progress_vital_bodyfat/#",30);
        uriMatcher.addURI("com.brasarex","progress_measurement_neck",31);
        uriMatcher.addURI("com.brasarex","progress_measurement_neck/#",32);
        uriMatcher.addURI("com.brasarex","progress_measurement_shoulders",33);
        uriMatcher.addURI("com.brasarex","progress_measurement_shoulders/#",34);
        uriMatcher.addURI("com.brasarex","progress_measurement_arms",35);
        uriMatcher.addURI("com.brasarex","progress_measurement_arms/#",36);
        uriMatcher.addURI("com.brasarex","progress_measurement_forearms",37);
        uriMatcher.addURI("com.brasarex","progress_measurement_forearms/#",38);
        uriMatcher.addURI("com.brasarex","progress_measurement_chest",39);
        uriMatcher.addURI("com.brasarex","progress_measurement_chest/#",40);
        uriMatcher.addURI("com.brasarex","progress_measurement_waist",41);
        uriMatcher.addURI("com.brasarex","progress_measurement_waist/#",42);
        uriMatcher.addURI("com.brasarex","progress_measurement_hips",43);
        uriMatcher.addURI("com.brasarex","progress_measurement_hips/#",44);
        uriMatcher.addURI("com.brasarex","progress_measurement_thighs",45);
        uriMatcher.addURI("com.brasarex","progress_measurement_thighs/#",46);
        uriMatcher.addURI("com.brasarex","progress_measurement_calves",47);
        uriMatcher.addURI("com.brasarex","progress_measurement_calves/#",48);
        uriMatcher.addURI("com.brasarex","progress_benchmark",49);
        uriMatcher.addURI("com.brasarex","progress_benchmark/#",50);
        uriMatcher.addURI("com.brasarex","progress_goal",51);
        uriMatcher.addURI("com.brasarex","progress_goal/#",52);
        uriMatcher.addURI("com.brasarex","timer_records",53);
        uriMatcher.addURI("com.brasarex","timer_records/#",54);
        uriMatcher.addURI("com.brasarex","image_ver_installed",55);
        uriMatcher.addURI("com.brasarex","image_ver_installed/#",56);
        uriMatcher.addURI("com.brasarex","custom_equipment",57);
        uriMatcher.addURI("com.brasarex","custom_equipment/#",58);
        uriMatcher.addURI("com.brasarex","progress_custom",59);
        uriMatcher.addURI("com.brasarex","progress_custom/#",60);
        uriMatcher.addURI("com.brasarex","progress_custom_records",61);
        uriMatcher.addURI("com.brasarex","progress_custom_records/#",62);
        // intervals gets a single code with no row form. Code 63 is the only intervals case in
        // every switch, so its query, delete and update always act on the whole table, narrowed
        // only by the caller's selection.
        uriMatcher.addURI("com.brasarex","intervals",63);
        // 67 and 68 follow the same pair pattern as the other tables. The codes in between are
        // never produced by this matcher.
        uriMatcher.addURI("com.brasarex","routine_folders",67);
        uriMatcher.addURI("com.brasarex","routine_folders/#",68);
    }
    /**
     * Built in onCreate from the provider's context. This class never calls it directly after
     * construction.
     */
    DatabaseHelper dbHelper;
    /**
     * Shared by query, insert, delete and update without any null check or locking. Nothing in
     * this class assigns it, so it must be set to an open SQLiteDatabase before the first request.
     * If it is still null, query catches the resulting exception and returns null, while the write
     * methods throw to their caller.
     */
    SQLiteDatabase database;
    /**
     * Holds the task started in onCreate. It is given this provider instance, which is the only
     * reference to the provider it receives here.
     */
    private DatabaseOpenTask loadTask = null;
    @Override
    public boolean onCreate() {
        // The helper is built before the task is started. Any code the task runs can therefore
        // rely on dbHelper already being non-null.
        dbHelper=new DatabaseHelper(getContext());
        // The static context is assigned on every onCreate. If the system creates a second
        // instance of this provider, this field points at that instance's context.
        appContext=getContext();
        loadTask = new DatabaseOpenTask(this);
        // The task is started once per provider instance. Nothing here waits for it to finish
        // before onCreate continues.
        loadTask.execute();
        // Returns true unconditionally once execute() has returned. The system treats the provider
        // as loaded whether or not the database has been opened yet.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Maps each match code to a MIME type. Whole-table codes give the vnd.android.cursor.dir
        // prefix and row codes give vnd.android.cursor.item, and both share one subtype per table.
        switch (uriMatcher.match(uri)){
            case 1:
            {
                return "vnd.android.cursor.dir/vnd.examples.exercises";
            }
            case 2:
            {
                return "vnd.android.cursor.item/vnd.examples.exercises";
            }
            case 3:
            {
                return "vnd.android.cursor.dir/vnd.examples.routines";
            }
            case 4:
            {
                return "vnd.android.cursor.item/vnd.examples.routines";
            }
            case 5:
            {
                return "vnd.android.cursor.dir/vnd.examples.routine_exercises";
            }
            case 6:
            {
                return "vnd.android.cursor.item/vnd.examples.routine_exercises";
            }
            case 7:
            {
                return "vnd.android.cursor.dir/vnd.examples.target_goals";
            }
            case 8:
            {
                return "vnd.android.cursor.item/vnd.examples.target_goals";
            }
            case 9:
            {
                return "vnd.android.cursor.dir/vnd.examples.target_cardio_goals";
            }
            case 10:
            {
                return "vnd.android.cursor.item/vnd.examples.target_cardio_goals";
            }
            case 11:
            {
                return "vnd.android.cursor.dir/vnd.examples.logs";
            }
            case 12:
            {
                return "vnd.android.cursor.item/vnd.examples.logs";
            }
            case 13:
            {
                return "vnd.android.cursor.dir/vnd.examples.log_helpers";
            }
            case 14:
            {
                return "vnd.android.cursor.item/vnd.examples.log_helpers";
            }
            case 15:
            {
                return "vnd.android.cursor.dir/vnd.examples.log_cardio_helpers";
            }
            case 16:
            {
                return "vnd.android.cursor.item/vnd.examples.log_cardio_helpers";
            }
            case 17:
            {
                // The subtype here is profiles, while the table and URI use profile. Callers
                // comparing MIME strings must use these exact subtype strings, not the table
                // names.
                return "vnd.android.cursor.dir/vnd.examples.profiles";
            }
            case 18:
            {
                return "vnd.android.cursor.item/vnd.examples.profiles";
            }
            case 19:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalweights";
            }
            case 20:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalweights";
            }
            case 21:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalbmis";
            }
            case 22:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalbmis";
            }
            case 23:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalpulses";
            }
            case 24:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalpulses";
            }
            case 25:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalpressures";
            }
            case 26:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalpressures";
            }
            case 27:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalglucoses";
            }
            case 28:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalglucoses";
            }
            case 29:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressvitalbodyfats";
            }
            case 30:
            {
                return "vnd.android.cursor.item/vnd.examples.progressvitalbodyfats";
            }
            case 31:
            {
                // From here to code 52 the subtypes use the progressmes prefix rather than the
                // table names. That includes progress_benchmark and progress_goal, which become
                // progressmesbenchmarks and progressmesgoals.
                return "vnd.android.cursor.dir/vnd.examples.progressmesnecks";
            }
            case 32:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesnecks";
            }
            case 33:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesshoulders";
            }
            case 34:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesshoulders";
            }
            case 35:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesarms";
            }
            case 36:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesarms";
            }
            case 37:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesforearms";
            }
            case 38:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesforearms";
            }
            case 39:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmeschests";
            }
            case 40:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmeschests";
            }
            case 41:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmeswaists";
            }
            case 42:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmeswaists";
            }
            case 43:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmeships";
            }
            case 44:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmeships";
            }
            case 45:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesthighs";
            }
            case 46:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesthighs";
            }
            case 47:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmescalves";
            }
            case 48:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmescalves";
            }
            case 49:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesbenchmarks";
            }
            case 50:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesbenchmarks";
            }
            case 51:
            {
                return "vnd.android.cursor.dir/vnd.examples.progressmesgoals";
            }
            case 52:
            {
                return "vnd.android.cursor.item/vnd.examples.progressmesgoals";
            }
            case 53:
            {
                return "vnd.android.cursor.dir/vnd.examples.timerrecords";
            }
            case 54:
            {
                return "vnd.android.cursor.item/vnd.examples.timerrecords";
            }
            case 55:
            {
                return "vnd.android.cursor.dir/vnd.examples.imagevers";
            }
            case 56:
            {
                return "vnd.android.cursor.item/vnd.examples.imagevers";
            }
            case 57:
            {
                return "vnd.android.cursor.dir/vnd.examples.customequipments";
            }
            case 58:
            {
                return "vnd.android.cursor.item/vnd.examples.customequipments";
            }
            case 59:
            {
                return "vnd.android.cursor.dir/vnd.examples.progresscustoms";
            }
            case 60:
            {
                return "vnd.android.cursor.item/vnd.examples.progresscustoms";
            }
            case 61:
            {
                return "vnd.android.cursor.dir/vnd.examples.progresscustomrecords";
            }
            case 62:
            {
                return "vnd.android.cursor.item/vnd.examples.progresscustomrecords";
            }
            // No addURI entry produces codes 64 to 66, so match() never returns these values.
            case 63:
            {
                // intervals reports only the dir type through code 63. The cases below it are kept
                // in the switch, but the matcher never yields their codes.
                return "vnd.android.cursor.dir/vnd.examples.intervals";
            }
            case 64:
            {
                return "vnd.android.cursor.item/vnd.examples.intervals";
            }
            case 65:
            {
                return "vnd.android.cursor.dir/vnd.examples.intervalhelpers";
            }
            case 66:
            {
                return "vnd.android.cursor.item/vnd.examples.intervalhelpers";
            }
            case 67:
            {
                return "vnd.android.cursor.dir/vnd.examples.routinefolders";
            }
            case 68:
            {
                return "vnd.android.cursor.item/vnd.examples.routinefolders";
            }
            // Reached for any unregistered URI, including intervals/<id>. It throws rather than
            // returning null, so getType never returns null for a URI it cannot match.
            default:throw new IllegalArgumentException("Unsupported URI: "+uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        // A fresh builder is created per call. setTables and appendWhere therefore never leak from
        // one request into the next.
        SQLiteQueryBuilder sqLiteQueryBuilder=new SQLiteQueryBuilder();
        // Starts empty and is always replaced inside the matched case. The default branch throws
        // before the query runs, so the empty value is never passed on.
        String orderBy="";
        Cursor cursor=null;
        // Whole-table and row codes share one case block per table. The block then calls match()
        // again to tell which of the two it received.
        switch(uriMatcher.match(uri)){
            case 1:
            case 2:
            {
                sqLiteQueryBuilder.setTables("exercises");
                // Row form only. Segment 0 is the table name and segment 1 is the digits accepted
                // by "#". SQLiteQueryBuilder joins this fixed clause with the caller's selection
                // using AND, so a caller selection can narrow the row but cannot widen it.
                if(uriMatcher.match(uri)==2)
                    sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // A null or empty sortOrder falls back to a per-table column. Example: querying
                // exercises with sortOrder null gives ORDER BY title_exercise, while sortOrder
                // "_id DESC" is used exactly as given.
                if(sortOrder==null||sortOrder.equals("")) orderBy="title_exercise";
                else orderBy=sortOrder;
                break;
            }
            case 3:
            case 4:
            {
                sqLiteQueryBuilder.setTables("routines");
                // Same pattern as exercises. Code 4 adds the _id restriction, and the default
                // order is title_routine.
                if(uriMatcher.match(uri)==4) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="title_routine";
                else orderBy=sortOrder;
                break;
            }
            case 5:
            case 6:
            {
                sqLiteQueryBuilder.setTables("routine_exercises");
                if(uriMatcher.match(uri)==6) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // routine_exercises also defaults to ordering by title_routine. That column must
                // exist in this table, or a query without a sortOrder fails and the catch below
                // returns null.
                if(sortOrder==null||sortOrder.equals("")) orderBy="title_routine";
                else orderBy=sortOrder;
                break;
            }
            case 7:
            case 8:
            {
                sqLiteQueryBuilder.setTables("target_goals");
                if(uriMatcher.match(uri)==8) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // target_goals defaults to target_weight, and target_cardio_goals below defaults
                // to target_speed. Each default names a column of its own table.
                if(sortOrder==null||sortOrder.equals("")) orderBy="target_weight";
                else orderBy=sortOrder;
                break;
            }
            case 9:
            case 10:
            {
                sqLiteQueryBuilder.setTables("target_cardio_goals");
                if(uriMatcher.match(uri)==10) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="target_speed";
                else orderBy=sortOrder;
                break;
            }
            case 11:
            case 12:
            {
                sqLiteQueryBuilder.setTables("logs");
                if(uriMatcher.match(uri)==12) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // logs defaults to title_exercise, the same default column as exercises.
                if(sortOrder==null||sortOrder.equals("")) orderBy="title_exercise";
                else orderBy=sortOrder;
                break;
            }
            case 13:
            case 14:
            {
                sqLiteQueryBuilder.setTables("log_helpers");
                if(uriMatcher.match(uri)==14) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // The two helper tables default to different columns: weight for log_helpers and
                // distance for log_cardio_helpers.
                if(sortOrder==null||sortOrder.equals("")) orderBy="weight";
                else orderBy=sortOrder;
                break;
            }
            case 15:
            case 16:
            {
                sqLiteQueryBuilder.setTables("log_cardio_helpers");
                if(uriMatcher.match(uri)==16) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="distance";
                else orderBy=sortOrder;
                break;
            }
            case 17:
            case 18:
            {
                sqLiteQueryBuilder.setTables("profile");
                if(uriMatcher.match(uri)==18) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // profile defaults to ordering by name, which matters only when the table holds
                // more than one row.
                if(sortOrder==null||sortOrder.equals("")) orderBy="name";
                else orderBy=sortOrder;
                break;
            }
            case 19:
            case 20:
            {
                sqLiteQueryBuilder.setTables("progress_vital_weight");
                if(uriMatcher.match(uri)==20) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // All the progress_vital and progress_measurement tables, and timer_records,
                // default to date. A time-series read with no sortOrder therefore comes back in
                // date order.
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 21:
            case 22:
            {
                sqLiteQueryBuilder.setTables("progress_vital_bmi");
                if(uriMatcher.match(uri)==22) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 23:
            case 24:
            {
                sqLiteQueryBuilder.setTables("progress_vital_pulse");
                if(uriMatcher.match(uri)==24) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 25:
            case 26:
            {
                sqLiteQueryBuilder.setTables("progress_vital_pressure");
                if(uriMatcher.match(uri)==26) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 27:
            case 28:
            {
                sqLiteQueryBuilder.setTables("progress_vital_glucose");
                if(uriMatcher.match(uri)==28) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 29:
            case 30:
            {
                sqLiteQueryBuilder.setTables("progress_vital_bodyfat");
                if(uriMatcher.match(uri)==30) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 31:
            case 32:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_neck");
                if(uriMatcher.match(uri)==32) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 33:
            case 34:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_shoulders");
                if(uriMatcher.match(uri)==34) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 35:
            case 36:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_arms");
                if(uriMatcher.match(uri)==36) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 37:
            case 38:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_forearms");
                if(uriMatcher.match(uri)==38) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 39:
            case 40:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_chest");
                if(uriMatcher.match(uri)==40) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 41:
            case 42:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_waist");
                if(uriMatcher.match(uri)==42) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 43:
            case 44:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_hips");
                if(uriMatcher.match(uri)==44) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 45:
            case 46:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_thighs");
                if(uriMatcher.match(uri)==46) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 47:
            case 48:
            {
                sqLiteQueryBuilder.setTables("progress_measurement_calves");
                if(uriMatcher.match(uri)==48) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 49:
            case 50:
            {
                sqLiteQueryBuilder.setTables("progress_benchmark");
                if(uriMatcher.match(uri)==50) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // progress_benchmark defaults to title_exercise and progress_goal below defaults
                // to metric, not date like the neighbouring progress tables.
                if(sortOrder==null||sortOrder.equals("")) orderBy="title_exercise";
                else orderBy=sortOrder;
                break;
            }
            case 51:
            case 52:
            {
                sqLiteQueryBuilder.setTables("progress_goal");
                if(uriMatcher.match(uri)==52) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="metric";
                else orderBy=sortOrder;
                break;
            }
            case 53:
            case 54:
            {
                sqLiteQueryBuilder.setTables("timer_records");
                if(uriMatcher.match(uri)==54) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="date";
                else orderBy=sortOrder;
                break;
            }
            case 55:
            case 56:
            {
                sqLiteQueryBuilder.setTables("image_ver_installed");
                if(uriMatcher.match(uri)==56) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                // These tables default to _id, which lists rows in _id order for a single table
                // query.
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            case 57:
            case 58:
            {
                sqLiteQueryBuilder.setTables("custom_equipment");
                if(uriMatcher.match(uri)==58) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            case 59:
            case 60:
            {
                sqLiteQueryBuilder.setTables("progress_custom");
                if(uriMatcher.match(uri)==60) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            case 61:
            case 62:
            {
                sqLiteQueryBuilder.setTables("progress_custom_records");
                if(uriMatcher.match(uri)==62) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            // intervals has no row case, so this block never calls appendWhere. Only the caller's
            // selection can limit the rows returned.
            case 63:
            {
                sqLiteQueryBuilder.setTables("intervals");
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            case 67:
            case 68:
            {
                sqLiteQueryBuilder.setTables("routine_folders");
                // routine_folders uses the usual row pattern, reached only through code 68.
                if(uriMatcher.match(uri)==68) sqLiteQueryBuilder.appendWhere("_id = "+uri.getPathSegments().get(1));
                if(sortOrder==null||sortOrder.equals("")) orderBy="_id";
                else orderBy=sortOrder;
                break;
            }
            // Unregistered URIs throw before any database access. The try block below is never
            // entered for them, so this exception reaches the caller rather than becoming a null
            // cursor.
            default:throw new IllegalArgumentException("Unknown URI "+uri);
        }
        try {
            // groupBy and having are always null here, so callers cannot group through this
            // provider. A null projection returns all columns. selectionArgs bind only to
            // placeholders in the caller's selection, because the _id is already written into the
            // SQL text.
            cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, orderBy);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }catch (Exception e){e.printStackTrace(); cursor=null;}
        // Either a live cursor that the caller must close, or null after a failure.
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays null only on paths that throw. Every successful case assigns the new row URI
        // before breaking.
        Uri _uri = null;
        long rowID;
        // Both the whole-table and row codes insert into the table. The id in a row URI is
        // ignored: inserting through exercises/7 creates a new row with whatever id SQLite
        // assigns, not row 7.
        switch(uriMatcher.match(uri)){
            case 1:
            case 2:
            {
                // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, for
                // example on a constraint violation. It reports failure through that value rather
                // than throwing.
                rowID=database.insert("exercises",null,values);
                // Treats any non-positive rowid as failure. A -1 from a failed insert therefore
                // goes to the SQLException branch.
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(exercisesUri,rowID);
                    // Notifies the new row's URI. Cursors registered on the table URI hear it
                    // through descendant matching, so lists refresh after an insert.
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 3:
            case 4:
            {
                rowID=database.insert("routines",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(routinesUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 5:
            case 6:
            {
                rowID=database.insert("routine_exercises",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(routineExercisesUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 7:
            case 8:
            {
                rowID=database.insert("target_goals",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(targetGoalsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 9:
            case 10:
            {
                rowID=database.insert("target_cardio_goals",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(targetCardioGoalsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 11:
            case 12:
            {
                rowID=database.insert("logs",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(logsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 13:
            case 14:
            {
                rowID=database.insert("log_helpers",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(logHelpersUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 15:
            case 16:
            {
                rowID=database.insert("log_cardio_helpers",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(logCardioHelpersUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 17:
            case 18:
            {
                rowID=database.insert("profile",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(profileUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 19:
            case 20:
            {
                rowID=database.insert("progress_vital_weight",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalWeightUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 21:
            case 22:
            {
                rowID=database.insert("progress_vital_bmi",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalBmiUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 23:
            case 24:
            {
                rowID=database.insert("progress_vital_pulse",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalPulseUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 25:
            case 26:
            {
                rowID=database.insert("progress_vital_pressure",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalPressureUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 27:
            case 28:
            {
                rowID=database.insert("progress_vital_glucose",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalGlucoseUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 29:
            case 30:
            {
                rowID=database.insert("progress_vital_bodyfat",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressVitalBodyfatUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 31:
            case 32:
            {
                rowID=database.insert("progress_measurement_neck",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementNeckUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 33:
            case 34:
            {
                rowID=database.insert("progress_measurement_shoulders",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementShouldersUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 35:
            case 36:
            {
                rowID=database.insert("progress_measurement_arms",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementArmsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 37:
            case 38:
            {
                rowID=database.insert("progress_measurement_forearms",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementForearmsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 39:
            case 40:
            {
                rowID=database.insert("progress_measurement_chest",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementChestUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 41:
            case 42:
            {
                rowID=database.insert("progress_measurement_waist",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementWaistUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 43:
            case 44:
            {
                rowID=database.insert("progress_measurement_hips",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementHipsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 45:
            case 46:
            {
                rowID=database.insert("progress_measurement_thighs",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementThighsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 47:
            case 48:
            {
                rowID=database.insert("progress_measurement_calves",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressMeasurementCalvesUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 49:
            case 50:
            {
                rowID=database.insert("progress_benchmark",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressBenchmarkUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 51:
            case 52:
            {
                rowID=database.insert("progress_goal",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressGoalUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 53:
            case 54:
            {
                rowID=database.insert("timer_records",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(timerRecordsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 55:
            case 56:
            {
                rowID=database.insert("image_ver_installed",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(imageVerInstalledUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 57:
            case 58:
            {
                rowID=database.insert("custom_equipment",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(customEquipmentUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 59:
            case 60:
            {
                rowID=database.insert("progress_custom",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressCustomUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 61:
            case 62:
            {
                rowID=database.insert("progress_custom_records",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(progressCustomRecordsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 63:
            {
                // intervals accepts inserts only through its table URI, code 63. The returned row
                // URI intervals/<id> cannot itself be matched by this provider, so passing it back
                // to query, update or delete throws.
                rowID=database.insert("intervals",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(intervalsUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            case 67:
            case 68:
            {
                // routine_folders rows get URIs like routine_folders/<id>, and that form does
                // match code 68 for later reads and writes.
                rowID=database.insert("routine_folders",null,values);
                if(rowID>0){
                    _uri=ContentUris.withAppendedId(routineFoldersUri,rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                }
                else throw new SQLException("Failed to insert row into "+uri);
                break;
            }
            // Unregistered URIs throw before any insert runs, so no row is written.
            default:throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // The URI of the newly inserted row, or an exception. On every path that returns normally
        // this value is non-null.
        return _uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The count comes straight from SQLiteDatabase.delete, which is the number of rows removed
        // and 0 when nothing matched.
        int rowsCount=0;
        switch (uriMatcher.match(uri)){
            case 1:
            {
                // Whole-table form passes the caller's selection through. A null selection deletes
                // every row of the table.
                rowsCount=database.delete("exercises",selection,selectionArgs);
                break;
            }
            case 2:
            {
                // Segment 1 is the digit string accepted by "#". It is placed directly into the
                // WHERE text rather than bound as an argument.
                String id=uri.getPathSegments().get(1);
                // Builds "_id = <id>" and appends the caller's selection in parentheses only when
                // it is non-empty. Example: id 5 with selection "title_exercise = ?" gives "_id =
                // 5 AND (title_exercise = ?)". The parentheses keep an OR inside the selection
                // from escaping the _id restriction.
                rowsCount=database.delete("exercises","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 3:
            {
                // routines follows the same pair of cases as exercises. The odd code deletes by
                // selection alone, and the even code prefixes the _id clause.
                rowsCount=database.delete("routines",selection,selectionArgs);
                break;
            }
            case 4:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("routines","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 5:
            {
                rowsCount=database.delete("routine_exercises",selection,selectionArgs);
                break;
            }
            case 6:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("routine_exercises","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 7:
            {
                rowsCount=database.delete("target_goals",selection,selectionArgs);
                break;
            }
            case 8:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("target_goals","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 9:
            {
                rowsCount=database.delete("target_cardio_goals",selection,selectionArgs);
                break;
            }
            case 10:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("target_cardio_goals","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 11:
            {
                rowsCount=database.delete("logs",selection,selectionArgs);
                break;
            }
            case 12:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("logs","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 13:
            {
                rowsCount=database.delete("log_helpers",selection,selectionArgs);
                break;
            }
            case 14:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("log_helpers","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 15:
            {
                rowsCount=database.delete("log_cardio_helpers",selection,selectionArgs);
                break;
            }
            case 16:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("log_cardio_helpers","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 17:
            {
                rowsCount=database.delete("profile",selection,selectionArgs);
                break;
            }
            case 18:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("profile","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 19:
            {
                // The progress tables from here to progress_custom_records each use this same
                // two-case pattern, with only the table name changing.
                rowsCount=database.delete("progress_vital_weight",selection,selectionArgs);
                break;
            }
            case 20:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_weight","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 21:
            {
                rowsCount=database.delete("progress_vital_bmi",selection,selectionArgs);
                break;
            }
            case 22:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_bmi","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 23:
            {
                rowsCount=database.delete("progress_vital_pulse",selection,selectionArgs);
                break;
            }
            case 24:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_pulse","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 25:
            {
                rowsCount=database.delete("progress_vital_pressure",selection,selectionArgs);
                break;
            }
            case 26:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_pressure","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 27:
            {
                rowsCount=database.delete("progress_vital_glucose",selection,selectionArgs);
                break;
            }
            case 28:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_glucose","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 29:
            {
                rowsCount=database.delete("progress_vital_bodyfat",selection,selectionArgs);
                break;
            }
            case 30:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_vital_bodyfat","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 31:
            {
                rowsCount=database.delete("progress_measurement_neck",selection,selectionArgs);
                break;
            }
            case 32:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_neck","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 33:
            {
                rowsCount=database.delete("progress_measurement_shoulders",selection,selectionArgs);
                break;
            }
            case 34:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_shoulders","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 35:
            {
                rowsCount=database.delete("progress_measurement_arms",selection,selectionArgs);
                break;
            }
            case 36:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_arms","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 37:
            {
                rowsCount=database.delete("progress_measurement_forearms",selection,selectionArgs);
                break;
            }
            case 38:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_forearms","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 39:
            {
                rowsCount=database.delete("progress_measurement_chest",selection,selectionArgs);
                break;
            }
            case 40:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_chest","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 41:
            {
                rowsCount=database.delete("progress_measurement_waist",selection,selectionArgs);
                break;
            }
            case 42:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_waist","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 43:
            {
                rowsCount=database.delete("progress_measurement_hips",selection,selectionArgs);
                break;
            }
            case 44:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_hips","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 45:
            {
                rowsCount=database.delete("progress_measurement_thighs",selection,selectionArgs);
                break;
            }
            case 46:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_thighs","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 47:
            {
                rowsCount=database.delete("progress_measurement_calves",selection,selectionArgs);
                break;
            }
            case 48:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_measurement_calves","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 49:
            {
                rowsCount=database.delete("progress_benchmark",selection,selectionArgs);
                break;
            }
            case 50:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_benchmark","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 51:
            {
                rowsCount=database.delete("progress_goal",selection,selectionArgs);
                break;
            }
            case 52:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_goal","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 53:
            {
                rowsCount=database.delete("timer_records",selection,selectionArgs);
                break;
            }
            case 54:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("timer_records","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 55:
            {
                rowsCount=database.delete("image_ver_installed",selection,selectionArgs);
                break;
            }
            case 56:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("image_ver_installed","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 57:
            {
                rowsCount=database.delete("custom_equipment",selection,selectionArgs);
                break;
            }
            case 58:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("custom_equipment","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 59:
            {
                rowsCount=database.delete("progress_custom",selection,selectionArgs);
                break;
            }
            case 60:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_custom","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 61:
            {
                rowsCount=database.delete("progress_custom_records",selection,selectionArgs);
                break;
            }
            case 62:
            {
                String id=uri.getPathSegments().get(1);
                rowsCount=database.delete("progress_custom_records","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 63:
            {
                // intervals has only this case, so deletions there are limited only by the
                // caller's selection, and a null selection empties the table.
                rowsCount=database.delete("intervals",selection,selectionArgs);
                break;
            }
            case 67:
            {
                rowsCount=database.delete("routine_folders",selection,selectionArgs);
                break;
            }
            case 68:
            {
                String id=uri.getPathSegments().get(1);
                // Same id-plus-selection construction as the other row cases. Here it is reached
                // through code 68.
                rowsCount=database.delete("routine_folders","_id = "+id+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            default:
                // Throws before any delete runs. No notification is sent for an unrecognised URI.
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // Fires for every matched URI, even when rowsCount is 0. Observers of the table or row may
        // therefore requery after a delete that removed nothing.
        getContext().getContentResolver().notifyChange(uri,null);
        // Number of rows removed, as reported by SQLite.
        return rowsCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
        // As in delete, the count comes from SQLiteDatabase.update, the number of rows changed.
        int rowsCount=0;
        switch (uriMatcher.match(uri)){
            case 1:
            {
                // Whole-table form. A null selection applies the values to every row of exercises.
                rowsCount=database.update("exercises",values,selection,selectionArgs);
                break;
            }
            case 2:
            {
                // Example: exercises/3 with selection null updates WHERE "_id = 3". With selection
                // "title_exercise = ?" the clause becomes "_id = 3 AND (title_exercise = ?)", and
                // selectionArgs fill only that placeholder.
                rowsCount=database.update("exercises",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 3:
            {
                rowsCount=database.update("routines",values,selection,selectionArgs);
                break;
            }
            case 4:
            {
                rowsCount=database.update("routines",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 5:
            {
                rowsCount=database.update("routine_exercises",values,selection,selectionArgs);
                break;
            }
            case 6:
            {
                rowsCount=database.update("routine_exercises",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 7:
            {
                rowsCount=database.update("target_goals",values,selection,selectionArgs);
                break;
            }
            case 8:
            {
                rowsCount=database.update("target_goals",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 9:
            {
                rowsCount=database.update("target_cardio_goals",values,selection,selectionArgs);
                break;
            }
            case 10:
            {
                rowsCount=database.update("target_cardio_goals",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 11:
            {
                rowsCount=database.update("logs",values,selection,selectionArgs);
                break;
            }
            case 12:
            {
                rowsCount=database.update("logs",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 13:
            {
                rowsCount=database.update("log_helpers",values,selection,selectionArgs);
                break;
            }
            case 14:
            {
                rowsCount=database.update("log_helpers",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 15:
            {
                rowsCount=database.update("log_cardio_helpers",values,selection,selectionArgs);
                break;
            }
            case 16:
            {
                rowsCount=database.update("log_cardio_helpers",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 17:
            {
                rowsCount=database.update("profile",values,selection,selectionArgs);
                break;
            }
            case 18:
            {
                rowsCount=database.update("profile",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 19:
            {
                // The progress tables below repeat the odd/even update pattern. The odd code is
                // used by selection and the even code adds the _id prefix.
                rowsCount=database.update("progress_vital_weight",values,selection,selectionArgs);
                break;
            }
            case 20:
            {
                rowsCount=database.update("progress_vital_weight",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 21:
            {
                rowsCount=database.update("progress_vital_bmi",values,selection,selectionArgs);
                break;
            }
            case 22:
            {
                rowsCount=database.update("progress_vital_bmi",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 23:
            {
                rowsCount=database.update("progress_vital_pulse",values,selection,selectionArgs);
                break;
            }
            case 24:
            {
                rowsCount=database.update("progress_vital_pulse",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 25:
            {
                rowsCount=database.update("progress_vital_pressure",values,selection,selectionArgs);
                break;
            }
            case 26:
            {
                rowsCount=database.update("progress_vital_pressure",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 27:
            {
                rowsCount=database.update("progress_vital_glucose",values,selection,selectionArgs);
                break;
            }
            case 28:
            {
                rowsCount=database.update("progress_vital_glucose",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 29:
            {
                rowsCount=database.update("progress_vital_bodyfat",values,selection,selectionArgs);
                break;
            }
            case 30:
            {
                rowsCount=database.update("progress_vital_bodyfat",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 31:
            {
                rowsCount=database.update("progress_measurement_neck",values,selection,selectionArgs);
                break;
            }
            case 32:
            {
                rowsCount=database.update("progress_measurement_neck",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 33:
            {
                rowsCount=database.update("progress_measurement_shoulders",values,selection,selectionArgs);
                break;
            }
            case 34:
            {
                rowsCount=database.update("progress_measurement_shoulders",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 35:
            {
                rowsCount=database.update("progress_measurement_arms",values,selection,selectionArgs);
                break;
            }
            case 36:
            {
                rowsCount=database.update("progress_measurement_arms",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 37:
            {
                rowsCount=database.update("progress_measurement_forearms",values,selection,selectionArgs);
                break;
            }
            case 38:
            {
                rowsCount=database.update("progress_measurement_forearms",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 39:
            {
                rowsCount=database.update("progress_measurement_chest",values,selection,selectionArgs);
                break;
            }
            case 40:
            {
                rowsCount=database.update("progress_measurement_chest",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 41:
            {
                rowsCount=database.update("progress_measurement_waist",values,selection,selectionArgs);
                break;
            }
            case 42:
            {
                rowsCount=database.update("progress_measurement_waist",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 43:
            {
                rowsCount=database.update("progress_measurement_hips",values,selection,selectionArgs);
                break;
            }
            case 44:
            {
                rowsCount=database.update("progress_measurement_hips",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 45:
            {
                rowsCount=database.update("progress_measurement_thighs",values,selection,selectionArgs);
                break;
            }
            case 46:
            {
                rowsCount=database.update("progress_measurement_thighs",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 47:
            {
                rowsCount=database.update("progress_measurement_calves",values,selection,selectionArgs);
                break;
            }
            case 48:
            {
                rowsCount=database.update("progress_measurement_calves",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 49:
            {
                rowsCount=database.update("progress_benchmark",values,selection,selectionArgs);
                break;
            }
            case 50:
            {
                rowsCount=database.update("progress_benchmark",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 51:
            {
                rowsCount=database.update("progress_goal",values,selection,selectionArgs);
                break;
            }
            case 52:
            {
                rowsCount=database.update("progress_goal",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 53:
            {
                rowsCount=database.update("timer_records",values,selection,selectionArgs);
                break;
            }
            case 54:
            {
                rowsCount=database.update("timer_records",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 55:
            {
                rowsCount=database.update("image_ver_installed",values,selection,selectionArgs);
                break;
            }
            case 56:
            {
                rowsCount=database.update("image_ver_installed",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 57:
            {
                rowsCount=database.update("custom_equipment",values,selection,selectionArgs);
                break;
            }
            case 58:
            {
                rowsCount=database.update("custom_equipment",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 59:
            {
                rowsCount=database.update("progress_custom",values,selection,selectionArgs);
                break;
            }
            case 60:
            {
                rowsCount=database.update("progress_custom",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 61:
            {
                rowsCount=database.update("progress_custom_records",values,selection,selectionArgs);
                break;
            }
            case 62:
            {
                rowsCount=database.update("progress_custom_records",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            case 63:
            {
                // intervals updates go through code 63 only. Every matching row gets the same
                // values.
                rowsCount=database.update("intervals",values,selection,selectionArgs);
                break;
            }
            case 67:
            {
                rowsCount=database.update("routine_folders",values,selection,selectionArgs);
                break;
            }
            case 68:
            {
                // Row update for routine_folders, built the same way as the other even-code cases.
                rowsCount=database.update("routine_folders",values,"_id = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)?" AND ("+selection+')':""),selectionArgs);
                break;
            }
            default:
                // Throws before the database is touched, so nothing is updated or notified.
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // Notifies the request URI whatever the count. An update through a table URI therefore
        // also reaches cursors registered on that table, whichever rows changed.
        getContext().getContentResolver().notifyChange(uri,null);
        // Number of rows SQLite reports as changed.
        return rowsCount;
    }
}
