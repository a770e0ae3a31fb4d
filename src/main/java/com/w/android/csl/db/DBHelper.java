/*
 * Manages the app's SQLite database file through SQLiteOpenHelper. The first open creates three
 * tables, and a version change drops and rebuilds them. Each shorter constructor passes a default
 * down the chain (a null factory, then DB_NAME, then VERSION) to the four-argument one.
 * createTable and clear are public, so callers holding a database can also run them directly.
 */
package com.w.android.csl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//初始化表视图类
public class DBHelper extends SQLiteOpenHelper{

		
	private static String DB_NAME = "csl.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, and that erases
	 * every stored row.
	 */
	private static int VERSION = 1;

	public DBHelper(Context context) {
		this(context, null);
	}
	
	
	
	public DBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		this(context, DB_NAME, factory);
	}



	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		this(context, name, factory, VERSION);
	}



	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade keeps no data: all three tables are dropped and recreated empty, whatever
		// oldVersion and newVersion are.
		clear(db);
		createTable(db);
	}
	
	/**
	 * Uses plain CREATE TABLE without IF NOT EXISTS, so calling it on a database that still has
	 * these tables throws; clear has to run first, as onUpgrade does.
	 */
	public void createTable(SQLiteDatabase db) {//创建表
		db.execSQL("CREATE TABLE csl_c(id INTEGER PRIMARY KEY,aqi VARCHAR(10),quality VARCHAR(10),temperature VARCHAR(10),weather VARCHAR(20),pic VARCHAR(100),area  VARCHAR(50),p0 VARCHAR(10),p90 VARCHAR(10),p93 VARCHAR(10),p97 VARCHAR(10),prov VARCHAR(20),lng VARCHAR(20),lat VARCHAR(20),pid INTEGER(3),cid INTEGER(3))");
		db.execSQL("CREATE TABLE csl_user(uid INTEGER PRIMARY KEY,isLogin INTEGER,mkey  VARCHAR(100),phone VARCHAR(20),head VARCHAR(20),name VARCHAR(50),updatetime INTEGER(10),status INTEGER(1),invitecode VARCHAR(50),mycar_id INTEGER(10),l_num VARCHAR(10),bx_date date,ns_date date,xs_date date,brand_id INTEGER(3),car_id INTEGER(10),brandname VARCHAR(50),carname VARCHAR(50),area VARCHAR(10))");
		db.execSQL("CREATE TABLE csl_usercount(uid INTEGER PRIMARY KEY,balance float(9,2),pay float(9,2),point INTEGER)");
		
	}
	public void clear(SQLiteDatabase db){//删除表
		// IF EXISTS lets this run on an empty or partly built database without error.
		db.execSQL("DROP TABLE if exists csl_c");
		db.execSQL("DROP TABLE if exists csl_user");
		db.execSQL("DROP TABLE if exists csl_usercount");
		
	}

}
