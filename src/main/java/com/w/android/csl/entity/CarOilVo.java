/*
 * Mutable holder for one refuelling record: eight String fields and one int, each with a plain
 * getter and setter. Values such as user_balance and user_use_oil are kept as text, so any
 * arithmetic needs the caller to parse them first, and a malformed value only surfaces there. No
 * checks or conversions happen in this class.
 */
package com.w.android.csl.entity;

public class CarOilVo {
        //加油
		private String img_type;
		public String getImg_type() {
			return img_type;
		}
		public void setImg_type(String img_type) {
			this.img_type = img_type;
		}
		
		private String user_no;
		
		public String getUser_no() {
			return user_no;
		}
		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}
		private String user_balance;
		
		public String getUser_balance() {
			return user_balance;
		}
		public void setUser_balance(String user_balance) {
			this.user_balance = user_balance;
		}
		private String user_fanxian;
		
		public String getUser_fanxian() {
			return user_fanxian;
		}
		public void setUser_fanxian(String user_fanxian) {
			this.user_fanxian = user_fanxian;
		}
		
		private String user_use_balance;
		
		public String getUser_use_balance() {
			return user_use_balance;
		}
		public void setUser_use_balance(String user_use_balance) {
			this.user_use_balance = user_use_balance;
		}
		private String user_use_oil;
		public String getUser_use_oil() {
			return user_use_oil;
		}
		public void setUser_use_oil(String user_use_oil) {
			this.user_use_oil = user_use_oil;
		}
		private String month;
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		private String oil_type;
		public String getOil_type() {
			return oil_type;
		}
		public void setOil_type(String oil_type) {
			this.oil_type = oil_type;
		}
		/**
		 * The only numeric field; it is 0 until set, so an unset value cannot be told apart from a
		 * real 0.
		 */
		private int f_company_id;
		public int getF_company_id() {
			return f_company_id;
		}
		public void setF_company_id(int f_company_id) {
			this.f_company_id = f_company_id;
		}


		
		


}
