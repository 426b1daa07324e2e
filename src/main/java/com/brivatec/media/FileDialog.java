/*
 * A list activity that browses one folder at a time. showFolder fills entries and the shown names
 * in parallel, and onListItemClick either enters a folder or remembers the tapped file in
 * selectedFile. Four buttons use listeners that share currentPath, selectedFile and fileNameInput
 * with this activity. showSelectLayout and showInputLayout swap the two button bars.
 */
package com.brivatec.media;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brivatec.meguide.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File chooser: picks a file ("选择") or names a new one in the current folder ("新建"), and
 * returns its path as the extra RESULT_PATH with result -1. "START_PATH" gives the first folder.
 */
public class FileDialog extends ListActivity {
	EditText fileNameInput;
	String currentPath;
	File selectedFile;
	private View selectLayout;
	private View inputLayout;
	private List<File> entries = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so leaving by Back reports a cancel with the incoming intent.
		setResult(RESULT_CANCELED, getIntent());
		setContentView(R.layout.file_dialog);
		fileNameInput = (EditText) findViewById(R.id.file_dialog_name);
		selectLayout = findViewById(R.id.file_dialog_select_layout);
		inputLayout = findViewById(R.id.file_dialog_input_layout);
		findViewById(R.id.file_dialog_select).setOnClickListener(new FileSelectClickListener(this));
		findViewById(R.id.file_dialog_new).setOnClickListener(new ClearInputClickListener(this));
		findViewById(R.id.file_dialog_create).setOnClickListener(new ConfirmNameClickListener(this));
		findViewById(R.id.file_dialog_cancel).setOnClickListener(new NavigateClickListener(this));
		showSelectLayout(null);
		String start = getIntent().getStringExtra("START_PATH");
		// Without START_PATH, browsing begins at the external storage root.
		showFolder(start != null ? start : Environment.getExternalStorageDirectory().getPath());
	}

	private void showFolder(String path) {
		File folder = new File(path);
		File[] files = folder.listFiles();
		// listFiles is null for an unreadable path or a non-folder. The alert then leaves
		// currentPath and the shown list on the previous folder.
		if (files == null) {
			new AlertDialog.Builder(this).setTitle("[" + folder.getName() + "] 无法读取")
					.setPositiveButton("OK", new NoOpClickListener(this)).show();
			return;
		}
		currentPath = folder.getPath();
		selectedFile = null;
		// File sorting compares path strings, so upper-case names come before lower-case ones.
		Arrays.sort(files);
		entries.clear();
		List<String> names = new ArrayList<String>();
		// The "../" row sits at index 0 of both lists, so positions keep mapping to entries. A
		// root such as "/" has no parent and gets no such row.
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			names.add("../");
		}
		for (File file : files) {
			entries.add(file);
			names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = entries.get(position);
		// Any tap returns to the select bar and hides the name input, though its text stays.
		showSelectLayout(v);
		if (file.isDirectory()) {
			showFolder(file.getPath());
		} else {
			selectedFile = file;
		}
	}

	void showSelectLayout(View v) {
		inputLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.VISIBLE);
	}

	void showInputLayout(View v) {
		selectLayout.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
	}
}
