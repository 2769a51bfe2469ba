/*
 * A themed dialog offering two choices, male and female, each shown as a clickable row with an
 * image. It highlights the gender value passed to the constructor and hands clicks on each row to
 * a listener object that receives the dialog itself. The listener given to the constructor is only
 * stored here for other code to use; the dialog never calls it.
 */
package com.ralnozo.yth.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;

public class GenderDialog extends Dialog {
	
	private RelativeLayout male;
	private ImageView maleImage;

	private RelativeLayout female;
	private ImageView femaleImage;
	
	/**
	 * Both click listeners are created while fields are initialised, before the constructor body
	 * runs, so they already exist when onCreate wires them to the rows.
	 */
	private View.OnClickListener maleClickListener = new DialogConfirmClickListener(this);
	private View.OnClickListener femaleClickListener = new DialogCancelClickListener(this);
	GenderSelectListener genderSelectListener;
	int gender;
	
	public GenderDialog(Context context, int gender, GenderSelectListener listener) {
		super(context, R.style.GenderDialog);
		this.gender= gender;
		this.genderSelectListener =listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_dialog);
		initViews();
	}

	private void initViews() {
		this.male =(RelativeLayout)findViewById(R.id.male_relativelayout);
		this.male.setOnClickListener(maleClickListener);
		this.maleImage =(ImageView)findViewById(R.id.male_show_image);
		
		this.female =(RelativeLayout)findViewById(R.id.female_relativelayout);
		this.female.setOnClickListener(femaleClickListener);
		this.femaleImage =(ImageView)findViewById(R.id.female_show_image);
		// Gender 0 marks the female image as selected and 1 the male one, which matches
		// updateGenderText in the settings screen (0 shows 女, 1 shows 男). Any other value leaves
		// both backgrounds as the layout defines them.
		if(gender == 0){
			maleImage.setBackgroundResource(R.drawable.gender_unselect);
			femaleImage.setBackgroundResource(R.drawable.gender_select);
		}else if(gender == 1){
			maleImage.setBackgroundResource(R.drawable.gender_select);
			femaleImage.setBackgroundResource(R.drawable.gender_unselect);
		}
	}
}
