/*
 * Shows a line graph with goal values for one progress type, or two types together such as a
 * paired reading, inside a placeholder layout. onCreate takes six strings (graph type, second
 * type, two goals, unit and foreign key) from the intent extras on first launch or from the saved
 * state after recreation, then hands them to drawGraph, which builds the graph through
 * DemoLineAndGoal and swaps it into the placeholder. The table button opens ProgressTable with
 * request code 1900, and the graph is redrawn whenever that screen returns without a home request.
 * The screenshot button saves the placeholder as a PNG and shares it, and a returned "Brasarex"
 * extra is passed up the stack by finishing this screen the same way.
 */
package com.brasarex.progress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.graphview.DemoLineAndGoal;
import com.brasarex.graphview.LineGraphView;

import java.io.File;

public class LineAndGoalChart extends Activity {

    private LinearLayout graphPlaceholder;
    /**
     * These fields keep the values used for the last draw, so onSaveInstanceState, the table
     * button and the redraw in onActivityResult all reuse the same six strings.
     */
    private String graphType = null;
    private String graphType2 = null;
    private String graphGoal = null;
    private String graphGoal2 = null;
    private String graphUnit = null;
    private String foreignKey = null;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.line_and_goal_chart);
        
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        graphPlaceholder = (LinearLayout) findViewById(R.id.ll_line_and_goal_chart_graph_placeholder);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // All six keys must be present; if any is missing nothing is drawn, every field
                // stays null and the placeholder stays empty.
                if (extras.containsKey("key_graph_type") &&
                    extras.containsKey("key_graph_goal") &&
                    extras.containsKey("key_graph_type2") &&
                    extras.containsKey("key_graph_goal2") &&
                    extras.containsKey("key_graph_unit") &&
                    extras.containsKey("key_foreign_key")) {
                    graphType = extras.getString("key_graph_type");
                    graphType2 = extras.getString("key_graph_type2");
                    graphGoal = extras.getString("key_graph_goal");
                    graphGoal2 = extras.getString("key_graph_goal2");
                    graphUnit = extras.getString("key_graph_unit");
                    foreignKey = extras.getString("key_foreign_key");
                    drawGraph(graphType, graphGoal, graphType2, graphGoal2, graphUnit, foreignKey);
                }
            }
        } else {
            // Saved state uses different key names ("graphType") than the launch extras
            // ("key_graph_type"), matching what onSaveInstanceState writes; a key is absent when
            // its field was null at save time, so that field stays null.
            if (savedInstanceState.containsKey("graphType")) {
            	graphType = savedInstanceState.getString("graphType");
            }
            if (savedInstanceState.containsKey("graphType2")) {
            	graphType2 = savedInstanceState.getString("graphType2");
            }
            if (savedInstanceState.containsKey("graphGoal")) {
            	graphGoal = savedInstanceState.getString("graphGoal");
            }
            if (savedInstanceState.containsKey("graphGoal2")) {
            	graphGoal2 = savedInstanceState.getString("graphGoal2");
            }
            if (savedInstanceState.containsKey("graphUnit")) {
            	graphUnit = savedInstanceState.getString("graphUnit");
            }
            if (savedInstanceState.containsKey("foreignKey")) {
            	foreignKey = savedInstanceState.getString("foreignKey");
            }
            // The view tree is rebuilt on recreation, so the graph must be drawn again from the
            // restored fields.
            drawGraph(graphType, graphGoal, graphType2, graphGoal2, graphUnit, foreignKey);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Null fields are left out, so after restore containsKey is false for them and the field
        // keeps its null default.
        if (graphType != null) {
        	savedInstanceState.putString("graphType", graphType);
        }
        if (graphType2 != null) {
        	savedInstanceState.putString("graphType2", graphType2);
        }
        if (graphGoal != null) {
        	savedInstanceState.putString("graphGoal", graphGoal);
        }
        if (graphGoal2 != null) {
        	savedInstanceState.putString("graphGoal2", graphGoal2);
        }
        if (graphUnit != null) {
        	savedInstanceState.putString("graphUnit", graphUnit);
        }
        if (foreignKey != null) {
        	savedInstanceState.putString("foreignKey", foreignKey);
        }
    }
    
    private void drawGraph(String graphType, String graphGoal, String graphType2, String graphGoal2, String graphUnit, String foreignKey) {
    	try {
            // If makeGraph throws, the catch below is reached before removeAllViews, so any graph
            // already shown stays in place.
            LineGraphView graphView = new DemoLineAndGoal().makeGraph(this, graphType, graphGoal, graphType2, graphGoal2, graphUnit, foreignKey, 16);
            // Clearing first makes a redraw replace the old graph instead of stacking a second one
            // under it.
            graphPlaceholder.removeAllViews();
            graphPlaceholder.addView(graphView);
    	} catch (Exception e) {}
    }
    
    /**
     * Only type, second type, unit and foreign key are passed, which are exactly the four keys
     * ProgressTable requires; the goals are not used by the table.
     */
    public void onTableShowClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(v.getContext(), ProgressTable.class);
        
        bundle.putString("key_graph_type", graphType);
        bundle.putString("key_graph_type2", graphType2);
        bundle.putString("key_graph_unit", graphUnit);
        bundle.putString("key_foreign_key", foreignKey);
        
        intent.putExtras(bundle);
        // Request code 1900 is the one onActivityResult checks to redraw the graph after the table
        // closes.
        startActivityForResult(intent, 1900);
    }
    
    public void onScreenshotClick(View v) {  	
    	Bitmap bitmap = GymUtils.captureView(this, graphPlaceholder);
    	
    	// The name is "PROG_", the compact date of today, an underscore, four random alphanumeric
    	// characters and ".png", so two screenshots on the same day get different names.
    	String imageName = "PROG_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + ".png";
    	
    	String imageDir = GymUtils.getTmpDirectory();
    	String actualPath = GymUtils.saveBitmapAsPng(bitmap, imageDir, imageName);
    	
    	// A null path means the PNG could not be written; the toast appends the intended path, or
    	// nothing when the directory or name is null.
    	if (actualPath == null) {
    		String path = "";
    		if ((imageDir != null) && (imageName != null)) {
    			path = imageDir + imageName;
    		}
    		GymUtils.showToast(this, getString(R.string.progress_err_sd_card) + " " + path);
    	} else {
    		// The saved file is shared as a file Uri with a share-screenshot title.
    		Uri uri = Uri.fromFile(new File(actualPath));   		
        	GymUtils.shareImage(this, getString(R.string.progress_share_screenshot), uri);
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result carrying the "Brasarex" extra means the user asked to go home, so this screen
        // finishes too and passes the request on up the stack.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
            // onHomeClick needs a View argument but never reads it, so a throwaway View is created
            // just to call it.
            onHomeClick(new View(this));
        } else {
            // Any other return from the table redraws the graph, because the records behind it may
            // have changed there.
            if (requestCode == 1900) {
            	drawGraph(graphType, graphGoal, graphType2, graphGoal2, graphUnit, foreignKey);
            }
        }
    }

    /**
     * Finishing with RESULT_OK and the "Brasarex" extra makes each caller that checks this extra
     * finish as well.
     */
    public void onHomeClick(View v) {
    	Intent homeIntent = new Intent();
        homeIntent.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, homeIntent);
        finish();
    }
    
}
