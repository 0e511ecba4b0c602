/*
 * A dialog for choosing why an order is refused, using three checkboxes that act as a single
 * choice or a free-text field. onClick leaves exactly the tapped box checked and empties the text
 * field. getResult maps the checked box to its string resource and returns the typed text only
 * when no box is checked.
 */
package cn.evranor.dealer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.evranor.dealer.R;

public class OrderRefuseDialog extends CommonDialog implements 
		android.view.View.OnClickListener{

	private CheckBox  noProductCheck, noClientCheck,noShoperCheck;
	private EditText otherEdt;
	/**
	 * Recomputed on every getResult call, so its initial empty value is never returned.
	 */
	private String result = "";
	
	public OrderRefuseDialog(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = getLayoutInflater().inflate(R.layout.dialog_order_refuse, null);
		
		noProductCheck=(CheckBox)view.findViewById(R.id.order_refuse_reason_on_product_choose);
		noClientCheck=(CheckBox)view.findViewById(R.id.order_refuse_reason_on_client_choose);
		noShoperCheck =(CheckBox)view.findViewById(R.id.order_refuse_reason_on_shoper_choose);
		
		noClientCheck.setOnClickListener(this);
		noShoperCheck.setOnClickListener(this);
		noProductCheck.setOnClickListener(this);
		otherEdt=(EditText)view.findViewById(R.id.order_refuse_reason_edt);
		super.setContent(view, 0);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.order_refuse_reason_on_product_choose:
			// The tapped box is set checked even if the tap just unchecked it, so a box cannot be
			// cleared by tapping it again.
			noProductCheck.setChecked(true);
			noClientCheck.setChecked(false);
			noShoperCheck.setChecked(false);
			otherEdt.setText("");
			break;

		case R.id.order_refuse_reason_on_client_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(true);
			noShoperCheck.setChecked(false);
			otherEdt.setText("");
			break;
			
		case R.id.order_refuse_reason_on_shoper_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(false);
			noShoperCheck.setChecked(true);
			otherEdt.setText("");
			break;
		}
		
	}
	
	public String getResult(){
		// Because a tapped box always stays checked, typed text is returned only if no box was
		// ever tapped. Text typed after a box was chosen is ignored.
		if(noClientCheck.isChecked())
		{
			result = this.getContext().getResources().getString(R.string.order_refuse_no_client);
		}else if(noShoperCheck.isChecked())
		{
			result = this.getContext().getResources().getString(R.string.order_refuse_no_shoper);
		}else if(noProductCheck.isChecked())
		{
			result = this.getContext().getResources().getString(R.string.order_refuse_no_product);
		}
		else
		{
			result = otherEdt.getText().toString();
		}
		
			
		return result;
	}

}
