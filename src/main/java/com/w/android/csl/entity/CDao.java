/*
 * Caches one row, id 1, in csl_c, holding weather and fuel-price text, and reads it back as a CVo.
 * insert creates that row only when it is absent. The update methods overwrite either the fuel
 * columns or the weather columns of the same row and affect nothing if the row was never inserted,
 * so insert must run first. saveoilInfo and saveweatherInfo re-parse a reply's "data" member as
 * JSON and pass a partly filled CVo to the matching update. Each method opens its own DBHelper and
 * closes the database before returning.
 */
package com.w.android.csl.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.w.android.csl.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CDao {

	private Context cxt;

	public CDao(Context cxt) {
		this.cxt = cxt;
	}

	public void insert(CVo vo) {
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from csl_c where id=1";//判断记录是否存在
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		// An existing row is left untouched, so a second insert never refreshes the data; the
		// update methods handle changes.
		if (count ==0) {//为空
			// The id is fixed at 1 and pic and area are not written, so those two columns stay
			// NULL until updateweather runs.
			String insertsql = "insert into csl_c(id,aqi,quality,temperature,weather,p0,p90,p93,p97,prov,lng,lat,pid,cid)values(1,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// text values are bound as strings, a missing value is stored as "null"
			db.execSQL(insertsql, new Object[] {
					String.valueOf(vo.getAqi()),
					String.valueOf(vo.getQuality()),
					String.valueOf(vo.getTemperature()),
					String.valueOf(vo.getWeather()),
					String.valueOf(vo.getP0()),
					String.valueOf(vo.getP90()),
					String.valueOf(vo.getP93()),
					String.valueOf(vo.getP97()),
					String.valueOf(vo.getProv()),
					String.valueOf(vo.getLng()),
					String.valueOf(vo.getLat()),
					vo.getPid(),
					vo.getCid() });
		}
		db.close();
	}
	public CVo getData(){
		CVo vo=new CVo();
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from csl_c where id=1";
		Cursor cursor = db.rawQuery(sql, null);
		// id is the primary key, so this loop runs at most once. With no row, the CVo is returned
		// as freshly constructed, with none of its fields set here.
		while (cursor.moveToNext()) {
			String aqi=cursor.getString(cursor.getColumnIndex("aqi"));
			vo.setAqi(aqi);
			String quality=cursor.getString(cursor.getColumnIndex("quality"));
			vo.setQuality(quality);
			String temperature=cursor.getString(cursor.getColumnIndex("temperature"));
			vo.setTemperature(temperature);
			String weather=cursor.getString(cursor.getColumnIndex("weather"));
			vo.setWeather(weather);
			String pic=cursor.getString(cursor.getColumnIndex("pic"));
			vo.setPic(pic);
			String area=cursor.getString(cursor.getColumnIndex("area"));
			vo.setArea(area);
			String p0=cursor.getString(cursor.getColumnIndex("p0"));
			vo.setP0(p0);
			String p90=cursor.getString(cursor.getColumnIndex("p90"));
			vo.setP90(p90);
			String p93=cursor.getString(cursor.getColumnIndex("p93"));
			vo.setP93(p93);
			String p97=cursor.getString(cursor.getColumnIndex("p97"));
			vo.setP97(p97);
			String lng=cursor.getString(cursor.getColumnIndex("lng"));
			vo.setLng(lng);
			String lat=cursor.getString(cursor.getColumnIndex("lat"));
			vo.setLat(lat);
			int pid=cursor.getInt(cursor.getColumnIndex("pid"));
			vo.setPid(pid);
			int cid=cursor.getInt(cursor.getColumnIndex("cid"));
			vo.setCid(cid);
		}
		cursor.close();
		db.close();
		return vo;
	}
	public void updateoil(CVo vo){
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only the fuel columns and prov change; the weather columns keep their earlier values.
		String updatesql="UPDATE csl_c set p0=? ,p90=?,p93=?,p97=?,prov=? WHERE  id=1";
		db.execSQL(updatesql, new Object[] {
				String.valueOf(vo.getP0()),
				String.valueOf(vo.getP90()),
				String.valueOf(vo.getP93()),
				String.valueOf(vo.getP97()),
				String.valueOf(vo.getProv()) });
		db.close();
		
	}
	public void updateweather(CVo vo){
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only the weather columns change; the fuel columns keep their earlier values.
		String updatesql="UPDATE csl_c set aqi=? , quality=? ,area=? ,pic=? ,weather=?,temperature=?  WHERE  id=1";
		db.execSQL(updatesql, new Object[] {
				String.valueOf(vo.getAqi()),
				String.valueOf(vo.getQuality()),
				String.valueOf(vo.getArea()),
				String.valueOf(vo.getPic()),
				String.valueOf(vo.getWeather()),
				String.valueOf(vo.getTemperature()) });
		db.close();
		
	}
	
	public void saveoilInfo(JSONObject json) throws JSONException {
		// getString throws JSONException if "data" or any of p0 to p97 is missing, and this
		// happens before updateoil, so a partial reply writes nothing.
		String data = json.getString("data");
		JSONObject dataJson = new JSONObject(data);
		String p0 = dataJson.getString("p0");
		String p90 = dataJson.getString("p90");
		String p93 = dataJson.getString("p93");
		String p97 = dataJson.getString("p97");
		CVo vo = new CVo();
		vo.setP0(p0);
		vo.setP90(p90);
		vo.setP93(p93);
		vo.setP97(p97);
		updateoil(vo);
	}
	public void saveweatherInfo(JSONObject json) throws JSONException {
		String data = json.getString("data");
		JSONObject dataJson = new JSONObject(data);
		String aqi = dataJson.getString("aqi");
		String quality = dataJson.getString("quality");
		String weather= dataJson.getString("weather");
		// For example, day_temperature "25" and night_temperature "18" produce "25℃/18℃".
		String temperature = dataJson.getString("day_temperature")+"℃/"+dataJson.getString("night_temperature")+"℃";
		String pic = dataJson.getString("pic");
		String area = dataJson.getString("area");
		// An empty quality string skips the whole update, so the cached weather stays as it was. A
		// missing key has already thrown above, before any write.
		if(!quality.equals(null)&&!quality.equals("")){
			CVo vo = new CVo();
			vo.setAqi(aqi);
			vo.setQuality(quality);
			vo.setWeather(weather);
			vo.setTemperature(temperature);
			vo.setPic(pic);
			vo.setArea(area);
			updateweather(vo);
		}
	}

	
}
