/*
 * A dialog for choosing why a purchase order is cancelled, using two checkboxes that act as a
 * single choice or a free-text field. Tapping a box leaves only that box checked and empties the
 * text. getResult returns the matching string resource, or the typed text when neither box is
 * checked.
 */
package cn.evranor.dealer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.evranor.dealer.R;

public class PurchaseOrderCancleDialog extends CommonDialog implements 
		android.view.View.OnClickListener{

	private CheckBox  noProductCheck, noClientCheck;
	private EditText otherEdt;
	private String result = "";
	
	public PurchaseOrderCancleDialog(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = getLayoutInflater().inflate(R.layout.dialog_purchase_order_cancle, null);
		
		noProductCheck=(CheckBox)view.findViewById(R.id.order_cancle_reason_on_product_choose);
		noClientCheck=(CheckBox)view.findViewById(R.id.order_cancle_reason_on_client_choose);
		
		noClientCheck.setOnClickListener(this);
		noProductCheck.setOnClickListener(this);
		otherEdt=(EditText)view.findViewById(R.id.order_cancle_reason_edt);
		super.setContent(view, 0);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.order_cancle_reason_on_product_choose:
			// Forces the tapped box checked, so it cannot be cleared by a second tap, and empties
			// the text field.
			noProductCheck.setChecked(true);
			noClientCheck.setChecked(false);
			otherEdt.setText("");
			break;

		case R.id.order_cancle_reason_on_client_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(true);
			otherEdt.setText("");
			break;
		}
		
	}
	
	public String getResult(){
		// The client box maps to order_cancle_no_client and the product box to
		// order_cancle_no_user. The text field is used only when no box was ever tapped.
		if(noClientCheck.isChecked())
		{
			result = this.getContext().getResources().getString(R.string.order_cancle_no_client);
		}else if(noProductCheck.isChecked())
		{
			result = this.getContext().getResources().getString(R.string.order_cancle_no_user);
		}
		else
		{
			result = otherEdt.getText().toString();
		}
		
			
		return result;
	}

}
