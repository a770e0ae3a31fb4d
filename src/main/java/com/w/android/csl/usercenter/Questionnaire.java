/*
 * Collects five questionnaire answers: sex, work, age, income and the area of interest. Each row,
 * when tapped, opens a single-choice AlertDialog whose pick is written into the row's TextView.
 * All five dialogs share the check flag, so a dialog with no tapped item can still fill in a
 * default. The rows and text views must be looked up by getId after setContentView before the
 * listeners are attached.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.android.csl.R;

//问卷调查界面
public class Questionnaire extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_questionnaire);
		getId();

		imgbtn_back.setOnClickListener(ls);
		ly_chose_sex.setOnClickListener(ls);
		ly_chose_work.setOnClickListener(ls);
		ly_chose_age.setOnClickListener(ls);
		ly_chose_income.setOnClickListener(ls);
		ly_chose_attention.setOnClickListener(ls);
	}

	/**
	 * One listener serves the back button and all five rows, and it dispatches on the clicked
	 * view's id.
	 */
	View.OnClickListener ls = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.imgbtn_questionnaire_back:
				finish();
				break;
			case R.id.ly_chose_sex:
				dialog_chose_Sex();
				break;
			case R.id.ly_chose_work:
				dialog_chose_Work();
				break;
			case R.id.ly_chose_income:
				dialog_chose_Income();
				break;
			case R.id.ly_chose_age:
				dialog_chose_Age();
				break;
			case R.id.ly_chose_attention:
				dialog_chose_Attention();
				break;
			default:
				break;
			}
		}

	};

	public void getId() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_questionnaire_back);
		ly_chose_age = (LinearLayout) findViewById(R.id.ly_chose_age);
		ly_chose_attention = (LinearLayout) findViewById(R.id.ly_chose_attention);
		ly_chose_income = (LinearLayout) findViewById(R.id.ly_chose_income);
		ly_chose_work = (LinearLayout) findViewById(R.id.ly_chose_work);
		ly_chose_sex = (LinearLayout) findViewById(R.id.ly_chose_sex);
		txt_show_sex = (TextView) findViewById(R.id.txt_show_sex);
		txt_show_work = (TextView) findViewById(R.id.txt_show_work);
		txt_show_attention = (TextView) findViewById(R.id.txt_show_attention);
		txt_show_income = (TextView) findViewById(R.id.txt_show_income);
		txt_show_age = (TextView) findViewById(R.id.txt_show_age);

	}

	private ImageButton imgbtn_back;
	private LinearLayout ly_chose_age, ly_chose_attention, ly_chose_income,
			ly_chose_work, ly_chose_sex;
	private TextView txt_show_age, txt_show_attention, txt_show_income,
			txt_show_work, txt_show_sex;
	/**
	 * Shared by all five dialogs. Each dialog clears it as it opens, an item tap sets it to true,
	 * and the OK button reads it and clears it.
	 */
	private Boolean check = false;

	/**
	 * Item 0 is preselected, and tapping an item writes its text at once. If OK is pressed with no
	 * tap, the OK handler writes "男", the first item, so the text matches the preselected radio.
	 */
	public void dialog_chose_Sex() {
		check = false;
		final String[] sex_items = { "男", "女" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择您的性别");
		builder.setSingleChoiceItems(sex_items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped item in sex_items, so 1 gives "女".
						String str = sex_items[which];
						txt_show_sex.setText("" + str);
						check = true;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (check==false) {
					txt_show_sex.setText("男");
				}
				check = false;
			}
		});
		builder.create().show();

	}

	/**
	 * Follows the same pattern as dialog_chose_Sex over six work items. Pressing OK without a tap
	 * writes the first item.
	 */
	public void dialog_chose_Work() {
		check = false;

		final String[] work_items = { "国家机关人员", "专业技术人员", "办事人员和有关人员",
				"商业服务人员", "生产,运输设备操作人员", "其他" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择您的工作");
		builder.setSingleChoiceItems(work_items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = work_items[which];
						txt_show_work.setText("" + str);
						check = true;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (check==false) {
					txt_show_work.setText("国家机关人员");
				}
				check = false;
			}
		});
		builder.create().show();

	}

	/**
	 * Follows the same pattern over income ranges; OK without a tap writes "2千以下".
	 */
	public void dialog_chose_Income() {
		check = false;

		// Java allows the trailing comma and adds no element, so the array has four entries.
		final String[] income_items = { "2千以下", "2千-4千", "4千-6千", "6千以上", };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择您的收入区间（月薪）");
		builder.setSingleChoiceItems(income_items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = income_items[which];
						txt_show_income.setText("" + str);
						check = true;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (check==false) {
					txt_show_income.setText("2千以下");
				}
				check = false;
			}
		});
		builder.create().show();

	}

	/**
	 * Follows the same pattern over age ranges, and OK without a tap writes the first range. The
	 * array's trailing comma also adds no element.
	 */
	public void dialog_chose_Age() {
		check = false;

		final String[] age_items = { "18岁以下", "18-35岁", "35岁-60岁", "60岁以上", };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择您的年龄区间");
		builder.setSingleChoiceItems(age_items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = age_items[which];
						txt_show_age.setText("" + str);
						check = true;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (check==false) {
					txt_show_age.setText("18岁以下");
				}
				check = false;
			}
		});
		builder.create().show();

	}

	/**
	 * Follows the same pattern over six interest areas. Pressing OK without a tap writes "摄影", the
	 * preselected item.
	 */
	public void dialog_chose_Attention() {
		check = false;

		final String[] attention_items = { "摄影", "演艺/娱乐", "美食/菜谱","旅行/攻略","动漫","游戏" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择您关心的领域");
		builder.setSingleChoiceItems(attention_items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = attention_items[which];
						txt_show_attention.setText("" + str);
						check = true;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (check==false) {
					txt_show_attention.setText("摄影");
				}
				check = false;
			}
		});
		builder.create().show();

	}
}
