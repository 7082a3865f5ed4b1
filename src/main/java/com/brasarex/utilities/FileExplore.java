package com.brasarex.utilities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasarex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File picker that BackupManager starts for a result. With key_action 2000 (export) the user
 * walks to a folder and picks it; with 1000 (import) the user picks a zip file. The result
 * carries key_action and key_result, the absolute path of the chosen folder or file.
 */
public class FileExplore extends ListActivity
{
	private int action;
	private File folder;
	private List<File> entries = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_explore);

		action = getIntent().getIntExtra("key_action", 1000);
		// Only an export picks a folder; an import finishes on a click on a zip file.
		findViewById(R.id.btn_file_explore_select).setVisibility(action == 2000 ? View.VISIBLE : View.GONE);

		showFolder(Environment.getExternalStorageDirectory());
	}

	/* Lists the parent, the sub folders and, for an import, the zip files of the folder */
	private void showFolder(File dir)
	{
		folder = dir;
		entries.clear();
		List<String> names = new ArrayList<String>();

		if (dir.getParentFile() != null)
		{
			entries.add(dir.getParentFile());
			names.add(getString(R.string.file_explore_up));
		}

		File[] files = dir.listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (File file : files)
			{
				if (file.isDirectory())
				{
					entries.add(file);
					names.add(file.getName() + File.separator);
				}
				else if (action == 1000 && file.getName().endsWith(".zip"))
				{
					entries.add(file);
					names.add(file.getName());
				}
			}
		}

		((TextView) findViewById(R.id.tv_file_explore_path)).setText(dir.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		File chosen = entries.get(position);
		if (chosen.isDirectory())
		{
			showFolder(chosen);
		}
		else
		{
			returnResult(chosen);
		}
	}

	/* Export: the folder shown is the one picked */
	public void onSelectClick(View view)
	{
		returnResult(folder);
	}

	private void returnResult(File chosen)
	{
		Intent result = new Intent();
		result.putExtra("key_action", action);
		result.putExtra("key_result", chosen.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
