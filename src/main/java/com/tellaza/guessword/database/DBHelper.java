/*
 * Keeps the questions in a SQLite table and reads them back as Question objects. SQLiteOpenHelper
 * runs onCreate only when the database file does not exist yet, so the first getReadableDatabase
 * call in query creates the table and loads every asset line, and later opens reuse those rows.
 * Both public queries go through query, which binds one int and maps the six selected columns, by
 * position, onto the Question constructor.
 */
package com.tellaza.guessword.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellaza.guessword.model.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The question table. It is filled on first use from assets/questions.txt, one question a line:
 * group, pic, answer1, answer2, answer3 and explain, separated by tabs.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "guessword.db";
	private static final String COLUMNS = "id, pic, answer1, answer2, answer3, explain";
	private Context context;

	public DBHelper(Context context) {
		// Version 1 with an empty onUpgrade means an edited asset reaches only a database created
		// after the change.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY AUTOINCREMENT, grp INTEGER, pic TEXT,"
				+ " answer1 TEXT, answer2 TEXT, answer3 TEXT, explain TEXT)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("questions.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A limit of -1 keeps trailing empty fields, so a line ending in a tab still gives
				// six; a shorter line throws ArrayIndexOutOfBoundsException and a non-numeric
				// group throws NumberFormatException, either of which ends onCreate.
				String[] fields = line.split("\t", -1);
				ContentValues values = new ContentValues();
				values.put("grp", Integer.parseInt(fields[0]));
				values.put("pic", fields[1]);
				values.put("answer1", fields[2]);
				values.put("answer2", fields[3]);
				values.put("answer3", fields[4]);
				values.put("explain", fields[5]);
				db.insert("question", null, values);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The 40 questions of a group, in order. Groups are numbered from 1. */
	public List<Question> queryGroup(int group) {
		// Rows are inserted in file order into an AUTOINCREMENT key, so ordering by id returns a
		// group as the asset lists it.
		return query("SELECT " + COLUMNS + " FROM question WHERE grp = ? ORDER BY id", group);
	}

	/** Five random questions other than the one with this id. */
	public List<Question> queryRand(int id) {
		return query("SELECT " + COLUMNS + " FROM question WHERE id != ? ORDER BY RANDOM() LIMIT 5", id);
	}

	private List<Question> query(String sql, int arg) {
		List<Question> list = new ArrayList<Question>();
		// id and grp have INTEGER affinity, so SQLite compares the text argument as a number.
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(arg) });
		while (cursor.moveToNext()) {
			list.add(new Question(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return list;
	}
}
