package com.brasarex.log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.graphview.DemoLine;
import com.brasarex.graphview.LineGraphView;

import java.io.File;

/**
 * Shows a line graph of one exercise's history, with a spinner to pick the graph type and a button
 * to share a screenshot of it.
 */
public class LogHistoryChart extends Activity {
  /** The name of the exercise the graph is shown for **/
  private String exerciseName = null;
  /** The title of the graph **/
  private TextView titleView;
  /** The requested graph type **/
  private String graphType = null;
  /** Graph type spinner **/
  Spinner graphTypeSpinner;
  /** Is the exercise this graph displays data for a cardio exercise? **/
  Boolean isCardio = null;
  /** Graph placeholder **/
  private LinearLayout graphContainer;
  
  /** Called when the activity is first created **/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.log_history_chart);
    setVolumeControlStream(AudioManager.STREAM_MUSIC); // Bind to music volume
    
    // Initialize gui elements
    this.graphTypeSpinner = (Spinner) findViewById(R.id.btn_log_history_chart_graph_type);
    this.titleView = (TextView) findViewById(R.id.tv_log_history_chart_title);
    this.graphContainer = (LinearLayout) findViewById(R.id.ll_log_history_chart_graph_placeholder);
    
    Bundle extras = getIntent().getExtras();
    
    // Intent extras take precedence. Saved state is read only when the intent carries no extras at
    // all.
    if(extras != null) {
      // Check if we have extras passed in
      if(extras.containsKey("log_history_chart_exercise")) {
        exerciseName = extras.getString("log_history_chart_exercise");
      }
      
      if(extras.containsKey("log_history_chart_graph_type")) {
        graphType = extras.getString("log_history_chart_graph_type");
      }
      
      if(extras.containsKey("log_history_chart_iscardio")) {
        isCardio = extras.getBoolean("log_history_chart_iscardio");
      }
    } else if(savedInstanceState != null) {
      // Check if we were provided saved instance state
      if(savedInstanceState.containsKey("exerciseName")) {
        exerciseName = savedInstanceState.getString("exerciseName");
      }
      
      if(savedInstanceState.containsKey("exerciseGraphType")) {
        graphType = savedInstanceState.getString("exerciseGraphType");
      }
      
      if(savedInstanceState.containsKey("isCardio")) {
        isCardio = savedInstanceState.getBoolean("isCardio");
      }
    }
    
    // Without both the exercise name and the cardio flag, nothing is built and the spinner stays
    // empty.
    if(exerciseName != null && isCardio != null) {
      // We should have the required information to build the chart
      
      this.titleView.setText(exerciseName);
      
      // Populate graph type spinner and its listener
      String lastSavedGraphType = GymUtils.getPreferenceString(this, "key_log_saved_graph_type");
      // Cardio and weight keep separate saved choices because their graph type lists differ.
      String lastSavedCardioGraphType = GymUtils.getPreferenceString(LogHistoryChart.this, 
        "key_log_saved_graph_type_cardio");
      
      ArrayAdapter<CharSequence> adapter = null;
      
      if(isCardio) {
        adapter = ArrayAdapter.createFromResource(
            this, R.array.chart_cardio_array, R.layout.spinner_item);
      } else {
        adapter = ArrayAdapter.createFromResource(
          this, R.array.chart_array, R.layout.spinner_item);
      }
      
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      
      this.graphTypeSpinner.setAdapter(adapter);
      
      // Use the graph type requested by the calling activity if there is one,
      // otherwise fall back to the last saved preference.
      if(graphType != null) {
        // A requested graph type must match a label in the chosen array exactly.
        this.graphTypeSpinner.setSelection(adapter.getPosition(graphType));
      } else {
        if(isCardio && lastSavedCardioGraphType != null) {
          this.graphTypeSpinner.setSelection(adapter.getPosition(lastSavedCardioGraphType));
        } else if(!isCardio && lastSavedGraphType != null) {
          this.graphTypeSpinner.setSelection(adapter.getPosition(lastSavedGraphType));
        }
      }
      
      // Run the setup task once the spinner has been laid out
      graphTypeSpinner.post(new LogHistoryChartSetupTask(this));
      
      // The graph is drawn right away from the current selection. The posted setup task runs
      // later, after layout.
      refreshGraph();
    }
  }
  
  /** Save user interface state **/
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    
    // Only non-null values are stored, which is why onCreate checks each key before reading it.
    if(exerciseName != null) {
      outState.putString("exerciseName", this.exerciseName);
    }
    
    if(graphType != null) {
      outState.putString("exerciseGraphType", this.graphType);
    }
    
    if(isCardio != null) {
      outState.putBoolean("isCardio", this.isCardio);
    }
  }
  
  /** Refresh graph based on spinner value **/
  final void refreshGraph() {
    // Any failure while building leaves the previous graph in place and is logged.
    try {
      LineGraphView graph = buildGraph(graphTypeSpinner.getSelectedItem().toString());
      
      // Remove old graph & add a fresh one
      graphContainer.removeAllViews();
      
      graphContainer.addView(graph);
      
    } catch(Exception e) {
      Log.e("LogHistoryChart", "Could not build graph", e);
    }
  }
  
  /** Build our LineGraphView given a graph type **/
  private LineGraphView buildGraph(String graphType) {
    DemoLine demoGraph = new DemoLine();
    
    return demoGraph.makeGraph(this, exerciseName, isCardio, 
      graphType, 16);
  }
  
  /** Takes a screenshot of the linearlayout graph and opens dialog to share **/
  public void onScreenshotClick(View view) {
    Bitmap bitmap = GymUtils.captureView(this, graphContainer);
    
    // Same naming pattern as log exports, with an EXER_ prefix and a PNG extension.
    String targetFile = "EXER_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + ".png";
    
    String location = GymUtils.getTmpDirectory();
    String targetPath = GymUtils.saveBitmapAsPng(bitmap, location, targetFile);
    
    if(targetPath != null) {
      Uri targetFullPath = Uri.fromFile(new File(targetPath));
      
      GymUtils.shareImage(this, getString(R.string.progress_share_screenshot), targetFullPath);
    } else {
      String targetError = "";
      
      if(targetFile != null && location != null) {
        targetError = location + targetFile;
      }
      
      // The error message includes the intended location so the user can see where the write was
      // attempted.
      GymUtils.showToast(this, getString(R.string.progress_err_sd_card) + " " + targetError);
    }
  }
  
  /** Pass a Brasarex extra back to calling activity to tell parent activities **/
  /** we want to change to the home activity / main activity **/
  public void onHomeClick(View view) {
    Intent i = new Intent();
    i.putExtra("Brasarex", "Brasarex");
    
    setResult(RESULT_OK, i);
   
    finish();
  }
}
