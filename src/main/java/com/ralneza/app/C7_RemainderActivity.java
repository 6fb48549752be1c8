/*
 * Lets the user enter an amount from the balance passed in as "amount" and "remainder" string
 * extras, capped at the smaller of the two, and returns it to the caller. onCreate parses both
 * extras, stores the cap in avalilable_remainder and shows a matching instruction. The submit
 * handler then checks the typed text against that cap and either shows an error toast or finishes
 * with the entry as a string result.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;

@SuppressLint("Registered")
public class C7_RemainderActivity extends BaseActivity
{
    /**
     * Entry box whose text the submit handler reads and checks on each click.
     */
    private EditText input;
    private float total_amount;
    private float total_remainder;
    /**
     * Largest value the user may enter, set once in onCreate to the lower of total_amount and
     * total_remainder.
     */
    private float avalilable_remainder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7_remainder);
        Intent intent = getIntent();
        // Both extras must be present and hold numeric text, because they are parsed with no
        // guard.
        total_amount = Float.parseFloat(intent.getStringExtra("amount"));
        total_remainder = Float.parseFloat(intent.getStringExtra("remainder"));
        ImageView back = (ImageView)findViewById(R.id.remainder_back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               C7_RemainderActivity.this.finish();
            }
        });
        input = (EditText)findViewById(R.id.remainder_input);
        TextView instruction_text = (TextView)findViewById(R.id.remainder_instruction);
        String all = getString(R.string.remainder_allofyou);
        String can = getString(R.string.remainder_avalilable);
        // Picks the cap. For amount 50 and remainder 80 the else branch runs: the text shows the
        // full balance of 80 followed by the usable 50, and the cap becomes 50. For amount 100 and
        // remainder 30 only the usable 30 is shown, and the cap is 30.
        if(total_amount > total_remainder){
            instruction_text.setText(String.format(can, total_remainder));
            avalilable_remainder = total_remainder;
        }
        else{
            String str = String.format(all,total_remainder);
            str += " ";
            str += String.format(can,total_amount);
            instruction_text.setText(str);
            avalilable_remainder = total_amount;
        }
        Button submit = (Button)findViewById(R.id.remainder_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same error text is used both for unparsable input and for input above the
                // cap.
                String ent = C7_RemainderActivity.this.getBaseContext().getResources().getString(R.string.remainder_error_input);
                ToastView toast;
                // Empty input closes the screen without calling setResult, so the caller gets no
                // "remainder" extra.
                if(!input.getText().toString().equals("")) {
                    // Double.valueOf throws NumberFormatException on text such as "." or "-", which
                    // is reported as an input error.
                    double remainder_result;
                    try {
                        remainder_result = Double.valueOf(input.getText().toString());
                    } catch (NumberFormatException e) {
                        toast = new ToastView(C7_RemainderActivity.this, ent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // The input is a double and the limit a float, so the input is narrowed to float
                    // before comparing. A negative entry passes this check.
                    if ((float) remainder_result > avalilable_remainder) {
                        toast = new ToastView(C7_RemainderActivity.this, ent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else {
                        if (remainder_result == 0){
                            Intent intent = new Intent();
                            // The result is the double's string form, so typing 12.5 returns
                            // "12.5" and typing 0 returns "0.0".
                            intent.putExtra("remainder", String.valueOf(remainder_result));
                            C7_RemainderActivity.this.setResult(Activity.RESULT_OK, intent);
                            C7_RemainderActivity.this.finish();
                            // Called right after finish so the closing uses the push-up animation
                            // and not the default one.
                            C7_RemainderActivity.this.overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
                        }
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("remainder", String.valueOf(remainder_result));
                            C7_RemainderActivity.this.setResult(Activity.RESULT_OK, intent);
                            C7_RemainderActivity.this.finish();
                            C7_RemainderActivity.this.overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
                        }
                    }
                }
                else{
                    C7_RemainderActivity.this.finish();
                    C7_RemainderActivity.this.overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
                }
            }
        });
    }

    /**
     * This screen supplies no title text.
     */
    @Override
    public String getTitleText() {
        return null;
    }
}
