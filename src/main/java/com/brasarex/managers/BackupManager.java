/*
 * Offers database import and export by sending the user to FileExplore with an action code and
 * then running the matching task on the file name it returns. Code 1000 leads to
 * DatabaseImportTask and 2000 to DatabaseExportTask, and both use request code 2200. A returned
 * Brasarex extra instead closes this screen and passes the same extra on.
 */
package com.brasarex.managers;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.brasarex.R;
import com.brasarex.utilities.FileExplore;

public class BackupManager extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.database_manager);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	public void onExportClick(View view) {
		Intent i = new Intent(this, FileExplore.class);
		
		Bundle b = new Bundle();
		b.putInt("key_action", 2000);
		
		i.putExtras(b);
		startActivityForResult(i, 2200);
	}
	
	public void onImportClick(View view) {
		Intent i = new Intent(this, FileExplore.class);
		
		Bundle b = new Bundle();
		b.putInt("key_action", 1000);
		
		i.putExtras(b);
		startActivityForResult(i, 2200);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Checked before the request code, so any child asking to go home closes this screen as
		// well.
		if ( resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex") ) {
			onHomeClick(new View(this));
		} else if ( requestCode == 2200 && resultCode == RESULT_OK && data != null ) {
			if ( data.hasExtra("key_action") && data.hasExtra("key_result") ) {
				
				// Both extras were checked just above, so the default of 1000 does not apply here.
				int action = data.getIntExtra("key_action", 1000);
				String filename = data.getStringExtra("key_result");
				
				if ( action == 1000 ) {
					new DatabaseImportTask(this, filename).execute(new String[] {});
				} else if ( action == 2000 ) {
					new DatabaseExportTask(this, filename).execute(new String[] {});
				}
			}
		}
	}
	
	public void onHomeClick(View view) {
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, i);
		finish();
	}

}
