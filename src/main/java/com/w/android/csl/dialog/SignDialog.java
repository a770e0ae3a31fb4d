/*
 * A dialog in the project's Dialog style whose content, a message text and a close button, is
 * built only when Builder is called. Both views are public so that the caller can set the message
 * and attach a close listener.
 */
package com.w.android.csl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.w.android.csl.R;

public class SignDialog extends Dialog{

	private Context context;
	public TextView signmsg;
	public Button btn_close;
	
	public SignDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }
	
	/**
	 * Must run before signmsg or btn_close is used, because both stay null until this point; the
	 * inflater comes from the context saved by the constructor.
	 */
	public void Builder()
	{
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
 	    View layout = li.inflate(R.layout.pic_dialog_show, null);
 	    //初始化
 	    signmsg = (TextView) layout.findViewById(R.id.signmsg);
 	    btn_close = (Button) layout.findViewById(R.id.btn_close);
 	    //设置规格
        this.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));      
 	    this.setContentView(layout);

	}
}
